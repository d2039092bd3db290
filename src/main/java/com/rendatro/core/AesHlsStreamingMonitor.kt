/*
 * Warns the user to stay on the browser page and reloads that page every 30 seconds while it is
 * being cast as AES-encrypted HLS. A play counts only if it succeeded, the page URL matches the
 * media served by the local server, the player is playing, and the tracked media playlist has a
 * segment with an encryption IV. Play events are debounced and handled on the main thread, where
 * the alert and the timer are set up. The timer thread only posts reloads back to the web view.
 * The timer, the dialog and its URL are shared state, and release cancels the timer and ends the
 * subscription.
 */
package com.rendatro.core

import android.util.Log

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.rendatro.App
import com.rendatro.R
import com.rendatro.events.GoToBrowserEvent
import com.rendatro.fragments.BrowserFragment

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lib.httpserver.LocalServer
import lib.player.Player
import lib.player.casting.CastingEvents
import lib.utils.Utils

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Alert and setup refresh timer for AES-encrypted HLS streaming from BrowserFragment
 *
 */
class AesHlsStreamingMonitor(val browserFragment: BrowserFragment)  {

    /**
     * Null means no refresh is scheduled, so at most one timer runs; clearTimer resets it so a
     * later play can schedule again.
     */
    var timer: Timer? = null
    var alert: MaterialDialog? = null
    /**
     * The page URL the current dialog was built for, compared with the live page URL to decide
     * whether the dialog can be reused.
     */
    private var alertUrl: String? = null
    var compositeSubscription = CompositeSubscription()

    init {
        Log.i(TAG, "init")
        // A burst of play events yields only its last event, three seconds after the burst ends,
        // so rapid retries produce one alert and one timer check.
        compositeSubscription.add(CastingEvents.OnPlay
            .debounce(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<Any?> {
                override fun call(target: Any?) {
                    val result = target as CastingEvents.PlayResult
                    Log.i(TAG, "OnPlay " + result.success)
                    // Failed plays set up neither the alert nor the timer.
                    if (result.success) {
                        alertAesHlsStreaming()
                        setupRefreshPageTimer()
                    }
                }
            }))
    }

    fun alertAesHlsStreaming() {
        try {
            val url = browserFragment.webView.url
            // Pages that fail the check get no dialog and no scheduled dismissal.
            if (isStreamingAesHls(url)) {
                // AES HLS streaming

                val msg = "Video streaming may stop when navigating away from: $url"
                // The dialog is reused while alerts come from the same page, and rebuilt with the
                // new URL when a later alert comes from another page.
                if (alert == null || alertUrl != url) {
                    alert?.dismiss()
                    alertUrl = url
                    alert = MaterialDialog.Builder(browserFragment.webView.context)
                        .iconRes(R.drawable.ic_warn)
                        .title("Stay on web page to continue playing")
                        .content(msg)
                        .positiveText("Back to Page")
                        .onPositive(object : MaterialDialog.SingleButtonCallback {
                            override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                // The button posts navigation only when the web view now shows a
                                // different page; on the same page it just closes the dialog.
                                if (browserFragment.webView?.url != url) {
                                    EventBus.getDefault().post(GoToBrowserEvent(url))
                                }
                            }
                        }).build()
                }
                alert?.let {
                    if (!it.isShowing) {
                        it.show()
                    }
                }

                // Every alert schedules its own dismissal 15 seconds later, even when it reused a
                // dialog that was already showing.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(15000)
                    dismissAlert()
                }
            }
        } catch (ex: Exception){
            // Any failure is shown as a toast and not rethrown.
            Utils.toast(App.Context(), ex.message)
        }
    }

    fun dismissAlert(){
        try {
            alert?.dismiss()
            // Every step shares one empty catch, so a failure here silently skips refocusing the
            // web view.
            browserFragment._bottomSheetMediaFound.dismiss()
            browserFragment.webView?.requestFocus()
        } catch (ex: Exception){
        }
    }

    fun setupRefreshPageTimer() {
        val url = browserFragment.webView.url
        Log.i(TAG, "setupRefreshPageTimer1 $url")
        try {
            if (isStreamingAesHls(browserFragment.webView.url)) {
                // Repeated successful plays while a timer is running do not add a second timer.
                if (timer == null) {
                    timer = Timer(false)
                    // The first reload comes 30 seconds after scheduling and then repeats every 30
                    // seconds, so a play at t=0 reloads at 30, 60, 90 seconds.
                    timer?.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            // Timer ticks run off the main thread, so the work is posted to the
                            // web view's thread. The check is repeated on every tick, so the timer
                            // cancels itself once the page or playback stops qualifying.
                            browserFragment.webView.post(object : Runnable {
                                override fun run() {
                                    if (!isStreamingAesHls(browserFragment.webView.url)) {
                                        clearTimer()
                                        return
                                    }
                                    browserFragment._shouldRequestForMedia = false
                                    browserFragment.webView.keepScreenOn = true
                                    browserFragment.webView.reload()
                                }
                            })
                            Log.i(TAG, "setupRefreshPageTimer2")
                        }
                    }, 30000, 30000)
                }
            } else {
                // A successful play on a page that fails the check cancels any earlier refresh
                // timer.
                clearTimer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun clearTimer() {
        timer?.cancel()
        timer = null
        Log.i(TAG, "clearTimer()")
    }

    /**
     * Clearing the subscription stops all further OnPlay handling, so the monitor never
     * reschedules after this.
     */
    fun release() {
        clearTimer()
        compositeSubscription.clear()
    }

    companion object {
        val TAG: String = AesHlsStreamingMonitor::class.java.simpleName
    }

    /**
     * Returns false when the server or tracker is missing, the served link differs exactly from
     * the given link, nothing is playing, the playlist is not a media playlist, or no segment has
     * an IV. It also returns false after an exception, which is toasted.
     */
    fun isStreamingAesHls(link: String?): Boolean {
        try {
            if (LocalServer._localServer == null)
                return false

            if (LocalServer._localServer._m3U8PlaylistTracker == null)
                return false

            val url = LocalServer._media.link()
            if (url != link || !Player.IsPlaying()) {
                return false
            }

            val playlistSnapshot = LocalServer._localServer._m3U8PlaylistTracker.hlsPlaylist
            if (playlistSnapshot is HlsMediaPlaylist) {
                val segments = playlistSnapshot.segments
                for (segment in segments) {
                    if (segment.encryptionIV != null) {
                        return true
                    }
                }
            }
        } catch (ex: Exception) {
            Utils.toast(App.Context(), ex.message)
        }
        return false
    }
}
