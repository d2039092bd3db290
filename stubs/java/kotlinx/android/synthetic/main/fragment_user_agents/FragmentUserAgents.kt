/*
 * What the Kotlin Android Extensions compiler plugin would have generated for
 * res/layout/fragment_user_agents.xml (kotlinx.android.synthetic.main.fragment_user_agents.*): no
 * plugin makes these under Kotlin 2.x, so they are written out as plain extension properties that
 * look each view up in the fragment's view. Only the views UserAgentsFragment uses.
 */
package kotlinx.android.synthetic.main.fragment_user_agents

import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.ListView
import com.rendatro.R

/**
 * Unlike Kotlin synthetics, nothing is cached and a null fragment view throws at once.
 */
val Fragment.button_custom: Button get() = view!!.findViewById(R.id.button_custom)
val Fragment.button_default: Button get() = view!!.findViewById(R.id.button_default)
val Fragment.list_view: ListView get() = view!!.findViewById(R.id.list_view)
