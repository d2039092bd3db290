/*
 * Asks for an app rating 10 seconds after playback starts, but only after at least four app opens
 * when no rating was asked or given. The cast target must also be a Chromecast or Fire TV, or the
 * local device playing audio. Each new instance overwrites the shared id, so only the newest
 * instance's delayed check can go on to ask.
 */
package com.rendatro.core

import android.app.Activity

import bolts.Task

import com.rendatro.db.Media
import com.rendatro.utils.AppUtils

import java.util.Random

import lib.app_rating.AppRating
import lib.player.LocalDevice
import lib.player.Player
import lib.player.casting.CastUtil
import lib.utils.ContentTypeResolver

/**
 * Open app rating dialog on play
 */
class AskForRatingOnPlay(val activity: Activity, val media:Media) {
    companion object {
        /**
         * Holds the random id of the most recently created instance; older pending checks see a
         * mismatch and stop.
         */
        var id: Int = 0
        val timeout = 10000L
    }

    var currentId: Int = 0
    init {
        currentId = Random().nextInt()
        id = currentId
    }

    fun start() {
        try {
            // Open counts 0 through 3 stop here.
            if (Settings.getAppOpenCount() < 4)
                return

            if (AppUtils.askedForRating || AppRating.getUserAlreadyRatedApp(activity))
                return

            if (!(CastUtil.isChromeCast(CastUtil.currentConnectableDevice)
                            || CastUtil.isFireTV(CastUtil.currentConnectableDevice)
                            || (CastUtil.currentConnectableDevice is LocalDevice && ContentTypeResolver.isAudio(media.type)))
            ) {
                return
            }

            // After the delay the dialog is shown only if this is still the newest instance and
            // playback is still running.
            Task.delay(timeout).continueWith { t ->
                if (currentId != id) {
                    return@continueWith
                }
                if(Player.IsPlaying()) {
                    AppRating.askForAppRating(activity, false)
                }
            }
        } catch (ignore: Exception) {
        }
    }

}
