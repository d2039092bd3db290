/*
 * Runs one repeating timer that asks AdsUtil to show an interstitial while the player is playing
 * and CastUtil.isOnLocalDevice() is false, and never starts it for pro users. start replaces any
 * existing timer and stop cancels and clears it, while resume delays the first tick by one
 * interval.
 */
package com.rendatro.ads

import android.app.Activity
import android.util.Log
import com.rendatro.App
import com.rendatro.db.User
import java.util.Timer
import java.util.TimerTask
import lib.player.Player
import lib.player.casting.CastUtil

object AdsManager {

    var timer: Timer? = null

    fun start(activity: Activity, delay: Long = 0) {
        if (User.isPro() || !Player.IsPlaying() || CastUtil.isOnLocalDevice() ) {
            return
        }

        Log.i("AdsManager", "start")

        timer?.cancel()

        // The period is twice the configured interval, so 30 secs gives 60000 ms, and both
        // conditions are checked again on every tick.
        val period = App.AppOptions.adsShowInterstitialEveryXSecs * 2 * 1000L
        timer = Timer(false).also {
            it.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if(Player.IsPlaying() && !CastUtil.isOnLocalDevice()) {
                        AdsUtil.showInterstitialIfNeeded(activity)
                    }
                }
            }, delay, period )
        }
    }

    fun resume(activity: Activity) {
        start(activity, App.AppOptions.adsShowInterstitialEveryXSecs * 1000L)
    }

    fun stop() {
        timer?.cancel()
        timer = null

        Log.i("AdsManager", "stop")
    }
}
