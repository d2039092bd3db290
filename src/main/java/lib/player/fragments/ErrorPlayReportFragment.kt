/*
 * A dialog that collects a playback problem report: a worked-before answer from a resource-backed
 * spinner, plus free text. Picking the third answer shows a tip about time-limited video sources.
 * Pressing Report passes both strings to onReport when one is set, then dismisses the dialog
 * regardless.
 */
package lib.player.fragments

import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog

import lib.player.R

import rx.functions.Action2

class ErrorPlayReportFragment : CustomDialogFragment() {

    /**
     * Receives the worked-before answer first, then the typed text.
     */
    var onReport: Action2<String, String>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_error_play_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val spinnerWB = requireView().findViewById<AppCompatSpinner>(R.id.spinner_worked_before)
        val adapterOne = ArrayAdapter.createFromResource(requireActivity(),
                R.array.worked_before_question, android.R.layout.simple_spinner_dropdown_item)
        spinnerWB.adapter = adapterOne

        spinnerWB.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Index 2 is the third entry of worked_before_question, the same array the
                // connection report uses; it also triggers an info dialog that needs an attached
                // activity.
                if (position == 2) {
                    MaterialDialog.Builder(activity!!)
                            .iconRes(R.drawable.ic_info)
                            .title(" ")
                            .content("Some video sources are time-based, meaning they only work for a period of time. For example, resume watching a video hours later may not work. Please go back to the original site to re-add the video.")
                            .show()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        requireView().findViewById<Button>(R.id.button_report).setOnClickListener {

            this@ErrorPlayReportFragment.onReport?.let {

                // Read when the button is pressed, so it reflects the latest spinner choice.
                val workedBefore = requireView().findViewById<AppCompatSpinner>(R.id.spinner_worked_before)
                        .selectedItem
                        .toString()

                val info = requireView().findViewById<EditText>(R.id.text_info).text.toString()

                it.call(workedBefore, info)
            }

            // Dismisses even when no callback is set.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
