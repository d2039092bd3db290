/*
 * Collects a bug report (title, details and email) in a dialog and sends it, with appended debug
 * info, to a feedback address through Server.emailAdmin. onViewCreated wires the submit button to
 * submit(). submit() either sends the report and closes the dialog, or leaves it open and turns
 * the field hints red.
 */
package com.rendatro.fragments

import android.app.ProgressDialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.rendatro.R
import com.rendatro.utils.AppUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lib.debug.Server
import lib.utils.Utils

class BugReportFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bug_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.button_submit).setOnClickListener {
            submit()
        }
    }

    fun submit() {
        val title = requireView().findViewById<EditText>(R.id.text_title)
        val info = requireView().findViewById<EditText>(R.id.text_info)
        val email = requireView().findViewById<EditText>(R.id.text_email)

        // All three fields must hold non-whitespace text; if any is blank, nothing is sent and the
        // dialog stays open.
        if (!title.text.isBlank() && !info.text.toString().isBlank() && !email.text.isBlank()) {

            // Each field is preceded by a line break marker and a newline, giving three lines.
            val msg = "<br/>" + requireView().findViewById<EditText>(R.id.text_title).text.toString() +
                    "\n<br/>" + requireView().findViewById<EditText>(R.id.text_info).text.toString() +
                    "\n<br/>" + requireView().findViewById<EditText>(R.id.text_email).text

            Server.emailAdmin(getString(R.string.feedback_email), "Bug Report From ${getString(R.string.app_name)}", msg + AppUtils.createDebugInfo())

            // The progress dialog appears only after emailAdmin returns, and closes after a fixed
            // 2000 ms delay.
            val dialog = ProgressDialog(activity)
            dialog.setTitle("sending...")
            dialog.show()
            // Captured before dismiss() detaches the fragment, after which activity would return
            // null.
            val owner = activity
            GlobalScope.launch(Dispatchers.Main) {
                delay(2000)
                // A destroyed activity has taken the dialog's window with it.
                if (owner?.isDestroyed == false) dialog.dismiss()
            }

            Utils.toast(context, "Thanks for contacting us!")

            // Closes this fragment, while the progress dialog stays on the activity until the
            // delayed dismissal.
            dismiss()

        } else {
            // Hints show only in empty fields, so a field holding just spaces fails the check
            // without visibly turning red.
            requireView().findViewById<EditText>(R.id.text_title).setHintTextColor(resources.getColor(R.color.holo_red_dark))
            requireView().findViewById<EditText>(R.id.text_info).setHintTextColor(resources.getColor(R.color.holo_red_dark))
            requireView().findViewById<EditText>(R.id.text_email).setHintTextColor(resources.getColor(R.color.holo_red_dark))
        }

    }

}
