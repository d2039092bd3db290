/*
 * A dialog that collects a connection problem report: a receiver device and a worked-before answer
 * from two resource-backed spinners, plus free text. Choosing the third worked-before entry pops
 * up a tip about restarting. The Report button hands the three strings to onReport, if one is set,
 * and then closes the dialog either way.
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

import rx.functions.Action3

class ErrorConnectionReportFragment : CustomDialogFragment() {

    /**
     * Called with the device choice, the worked-before answer and the typed text, in that order.
     * When it is null, the button only dismisses the dialog.
     */
    var onReport: Action3<String, String, String>? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_error_connection_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val spinnerWB = requireView().findViewById<AppCompatSpinner>(R.id.spinner_worked_before)
        val adapterOne = ArrayAdapter.createFromResource(requireActivity(),
                R.array.worked_before_question, android.R.layout.simple_spinner_dropdown_item)
        spinnerWB.adapter = adapterOne
        val spinnerAC = requireView().findViewById<AppCompatSpinner>(R.id.spinner_devices)
        val adapterTwo = ArrayAdapter.createFromResource(requireActivity(),
                R.array.casting_devices_question, android.R.layout.simple_spinner_dropdown_item)
        spinnerAC.adapter = adapterTwo

        spinnerWB.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

                // Index 2 is the third entry of worked_before_question; the other entries do
                // nothing here.
                if (position == 2) {

                    // activity!! throws if the fragment is detached when the selection arrives.
                    MaterialDialog.Builder(activity!!)
                            .iconRes(R.drawable.ic_info)
                            .title(" ")
                            .content("Most connection problems can be resolved by restarting the streaming receiver and phone/tablet.")
                            .show()
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }
        requireView().findViewById<Button>(R.id.button_report).setOnClickListener {

            this@ErrorConnectionReportFragment.onReport?.let {

                // Values are read at click time from the spinners' current selections, using
                // toString on each array item.
                val appName = requireView().findViewById<AppCompatSpinner>(R.id.spinner_devices)
                        .selectedItem
                        .toString()
                val workedBefore = requireView().findViewById<AppCompatSpinner>(R.id.spinner_worked_before)
                        .selectedItem
                        .toString()
                val info = requireView().findViewById<EditText>(R.id.text_info).text.toString()

                it.call(appName, workedBefore, info)
            }

            // Runs whether or not a callback was set.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
