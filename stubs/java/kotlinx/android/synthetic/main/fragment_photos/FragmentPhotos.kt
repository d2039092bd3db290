/*
 * What the Kotlin Android Extensions compiler plugin would have generated for
 * res/layout/fragment_photos.xml (kotlinx.android.synthetic.main.fragment_photos.*): no plugin
 * makes these under Kotlin 2.x, so they are written out as plain extension properties that look
 * each view up in the fragment's view. Only the views LocalPhotosFragment uses.
 *
 * LocalPhotosFragment reads recycler_view both as a view and as null once its view is destroyed,
 * as the plugin's accessors allow: so this one is, like theirs, null when the fragment has no view,
 * and of a platform type (Class.cast is a Java call), which takes both `.` and `?.`.
 */
package kotlinx.android.synthetic.main.fragment_photos

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.rendatro.R

val Fragment.recycler_view get() = RecyclerView::class.java.cast(view?.findViewById<View>(R.id.recycler_view))
