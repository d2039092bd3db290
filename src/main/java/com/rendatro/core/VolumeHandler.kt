/*
 * Maps hardware volume keys to the player's volume on a cast device, returning true only when the
 * key was consumed.
 */
package com.rendatro.core

import android.view.KeyEvent
import lib.player.Player
import lib.player.casting.CastCapability
import lib.player.casting.CastUtil

object VolumeHandler {

    fun handle(keyCode: Int, event: KeyEvent): Boolean {

        // volume keys are only handled when the connected device supports volume control
        if (!CastCapability.supportsVolumeControl(CastUtil.currentConnectableDevice))
            // Returning false leaves the key to the default system handling.
            return false

        if (!Player.IsPlaying())
            return false

        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            Player.volumeUpDown(true)
            return true
        }

        if (event.keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Player.volumeUpDown(false)
            return true
        }

        return false
    }
}
