/*
 * What the Kotlin Android Extensions compiler plugin would have generated for
 * res/layout/fragment_channels.xml (kotlinx.android.synthetic.main.fragment_channels.*): no plugin
 * makes these under Kotlin 2.x, so they are written out as plain extension properties that look
 * each view up in the fragment's view. Only the views ChannelsFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_channels

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.rendatro.R

/**
 * Throws when the fragment has no view; the plugin's accessor gives null.
 */
val Fragment.recycler_view: RecyclerView get() = view!!.findViewById(R.id.recycler_view)
