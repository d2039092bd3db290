/*
 * Shows a loading dialog while media is being prepared for a cast device, and is driven by three
 * event streams. The companion's register subscribes a PreparingHandler to the player's preparing
 * events, and that handler calls showLoading. The shared isShowing flag, which is set while a
 * dialog view exists, stops a second dialog from opening. Once shown, the dialog replaces its text
 * with each casting message. It closes itself 7 seconds after a successful play, or after 30
 * seconds in any case.
 */
package lib.player.fragments

import android.app.Activity
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import bolts.Continuation
import bolts.Task

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import lib.player.Player
import lib.player.R
import lib.player.casting.CastingEvents
import lib.utils.SmoothProgress.SmoothProgressStopEvent

import org.greenrobot.eventbus.EventBus

import rx.subscriptions.CompositeSubscription

class CastLoadingFragment : CustomDialogFragment() {

    /**
     * Holds the RxJava 1 subscriptions of the current view; the RxJava 2 ones go in disposables.
     * Both are cleared, not disposed, in onDestroyView, so a recreated view can add to them again.
     */
    private val subscriptions = CompositeSubscription()

    private val disposables = CompositeDisposable()

    val compositeSubscription: CompositeSubscription
        get() = subscriptions

    val compositeDisposable: CompositeDisposable
        get() = disposables

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        isShowing = true

        EventBus.getDefault().post(SmoothProgressStopEvent())

        // This is a 30 second fallback, so the dialog closes even if no successful play event ever
        // arrives.
        dismissOn(30000)

        return inflater.inflate(R.layout.fragment_castloading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        disposables.add(
                CastingEvents.OnPlayMessages.onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The view is looked up on every message, and the safe calls skip
                            // messages that arrive after the view is gone.
                            this@CastLoadingFragment.view?.findViewById<TextView>(R.id.text_message)
                                    ?.text = it
                        }
        )

        subscriptions.add(
                CastingEvents.OnPlay.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe {
                            if (it.success) {
                                // This is a shorter 7 second timer. Whichever timer fires first
                                // dismisses the dialog, and the isAdded check makes a later one do
                                // nothing once the dialog has been removed.
                                dismissOn(7000)
                            }
                        }
        )
    }

    fun dismissOn(delay: Long) {
        Task.delay(delay).continueWith(Continuation<Void, Unit> {
            if (isAdded) {
                dismiss()
            }
        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun onDestroyView() {

        // Resetting the flag lets showLoading open a new dialog once this view has been torn down.
        isShowing = false

        super.onDestroyView()

        subscriptions.clear()

        disposables.clear()
    }

    companion object {

        /**
         * Shared by all instances; it is true from view creation until view destruction.
         */
        var isShowing = false

        private val globalDisposables = CompositeDisposable()

        val compositeDisposable: CompositeDisposable
            get() = globalDisposables

        /**
         * Each call adds one more subscriber, and unregister clears all of them. The handler keeps
         * a reference to the activity until then.
         */
        fun register(activity: Activity) {

            globalDisposables.add(
                    Player.OnPreparingEvents
                            .onBackpressureDrop()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PreparingHandler(activity))
            )
        }

        fun unregister() {
            globalDisposables.clear()
        }

        internal fun showLoading(activity: Activity) {

            if (isShowing) return

            // Activities that are not AppCompatActivity get no dialog, since showing one needs the
            // support fragment manager.
            if (activity is AppCompatActivity) {

                CastLoadingFragment()
                        .show(activity.supportFragmentManager, "CastLoadingFragment")
            }
        }
    }
}
