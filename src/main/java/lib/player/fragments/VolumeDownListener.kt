/*
 * Click handler that calls Player.volumeUpDown(false); its private constructor leaves only the
 * shared instance.
 */
package lib.player.fragments

import android.view.View
import lib.player.Player

internal class VolumeDownListener private constructor() : View.OnClickListener {
    override fun onClick(view: View) {
        Player.volumeUpDown(false)
    }

    companion object {
        val instance = VolumeDownListener()
    }
}
