/*
 * A base dialog fragment whose show adds it through a transaction committed with state loss
 * allowed, so showing after the host has saved its state is not refused.
 */
package lib.player.fragments

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View

open class CustomDialogFragment : DialogFragment() {

    fun requireView(): View = view!!

    /**
     * No try catch wrapper
     */
    override fun show(manager: FragmentManager?, tag: String?) {

        val ft = manager?.beginTransaction()
        ft?.add(this, tag)
        ft?.commitAllowingStateLoss()
    }
}
