/*
 * Drives a SmoothProgressBar from EventBus events: a start event shows and animates the bar, which
 * hides again after a timeout or on a stop event. The instance registers itself on the default bus
 * when built, so unregister must be called to release it.
 */
package com.rendatro.core

import android.view.View
import bolts.Task
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import lib.utils.SmoothProgress.SmoothProgressStartEvent
import lib.utils.SmoothProgress.SmoothProgressStopEvent
import lib.utils.ThreadUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmoothProgressManager(smoothProgressBar: SmoothProgressBar) {

    private var progressBar: SmoothProgressBar = smoothProgressBar

    init {
        progressBar.visibility = View.INVISIBLE
        EventBus.getDefault().register(this)
    }

    var smoothProgressBar: SmoothProgressBar
        get() = progressBar
        set(value) {
            progressBar = value
        }

    fun start(duration: Int = 3000) {
        ThreadUtil.runOnMain {
            progressBar.visibility = View.VISIBLE
            progressBar.progressiveStart()
        }

        // Task.delay completes off the main thread, so stop is posted to the bar's view; with the
        // default 3000 ms the bar hides three seconds after starting.
        Task.delay(duration.toLong()).continueWith {
            progressBar.post { this@SmoothProgressManager.stop() }
        }
    }

    fun stop() {
        ThreadUtil.runOnMain {
            progressBar.progressiveStop()
            progressBar.visibility = View.INVISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SmoothProgressStartEvent) {
        // A visible bar ignores further start events, so overlapping requests keep the first
        // timeout.
        if (progressBar.visibility == View.INVISIBLE)
            start(event.duration)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SmoothProgressStopEvent) {
        stop()
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }
}
