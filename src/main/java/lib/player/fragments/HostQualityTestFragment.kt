/*
 * A dialog that runs a host quality test for one URL on demand. It first shows the URL's host.
 * Each Test press starts HostQualityTester and shows a spinner. Every message the test emits is
 * written into the text view, and the spinner is hidden when the message stream completes.
 * Subscriptions live in disposables and are cleared when the view is destroyed.
 */
package lib.player.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.github.ybq.android.spinkit.SpinKitView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import lib.player.R
import lib.player.core.HostQualityTester
import lib.utils.UriUtil

/**
 * Takes the URL in its constructor and keeps it in the arguments, so a fragment recreated by the
 * system through the empty constructor has it too.
 */
@SuppressLint("ValidFragment")
class HostQualityTestFragment() : DialogFragment() {

    constructor(url: String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    /**
     * Throws if the fragment was created without the url argument.
     */
    val url: String
        get() = arguments!!.getString("url")!!

    private val disposables = CompositeDisposable()

    val compositeDisposable: CompositeDisposable
        get() = disposables

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_host_quality_test, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.text_message).text = UriUtil.parseHost(url)

        view.findViewById<Button>(R.id.button_test).setOnClickListener {

            view.findViewById<SpinKitView>(R.id.spin_kit_view).visibility = View.VISIBLE

            // A new test starts on every press of the button.
            val response = HostQualityTester.test(url)

            // Each press adds a new subscription beside any earlier ones; all of them end at
            // onDestroyView.
            compositeDisposable.add(

                    response.messages.onBackpressureLatest()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete {

                                this@HostQualityTestFragment.view?.findViewById<SpinKitView>(R.id.spin_kit_view)
                                        ?.visibility = View.INVISIBLE
                            }
                            .subscribe {
                                // Each message overwrites the previous text, so only the latest
                                // one stays visible.
                                this@HostQualityTestFragment.view?.findViewById<TextView>(R.id.text_message)?.text = it
                            }
            )
        }
    }

    override fun onDestroyView() {

        // Stops every running test stream for this view; a recreated view can subscribe again.
        disposables.clear()
        super.onDestroyView()
    }
}
