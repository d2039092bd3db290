/*
 * A dialog fragment that inflates the error-send layout and clears the shared isShowing flag when
 * it is destroyed.
 */
package com.rendatro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rendatro.R
import lib.player.fragments.CustomDialogFragment

class ErrorSendFragment: CustomDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_error_send, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances. This class only ever sets it
         * to false, in onDestroy.
         */
        var isShowing = false
    }
}
