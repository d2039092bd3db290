/*
 * Dialog that shows the server host stored in Settings, lets it be saved again, and switches
 * User's pro flag with two buttons. Every listener looks up its views again through requireView(),
 * so listeners act only while the fragment's view exists.
 */
package com.rendatro.fragments

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.rendatro.R
import com.rendatro.core.Settings
import com.rendatro.db.User

import lib.utils.Utils

class AdvanceHiddenFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_advance_hidden, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<EditText>(R.id.text_server).setText(Settings.getServerHost())
        // Saves on a click of the field itself, not on text change, so typed edits are stored only
        // when the field is tapped afterwards.
        requireView().findViewById<EditText>(R.id.text_server).setOnClickListener {
            Settings.setServerHost(requireView().findViewById<EditText>(R.id.text_server).text.toString())
        }

        requireView().findViewById<Button>(R.id.button_on).setOnClickListener {
            // Only an exact match with the fixed string turns pro on; any other input does nothing
            // and shows no toast.
            if (requireView().findViewById<EditText>(R.id.text_info).text.toString() == "0000") {
                User.setPro(true)
                Utils.toast(context, "1")
            }
        }

        requireView().findViewById<Button>(R.id.button_off).setOnClickListener {
            User.setPro(false)
            Utils.toast(context, "0")
        }
    }

}
