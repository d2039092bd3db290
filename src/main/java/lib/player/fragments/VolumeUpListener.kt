/*
 * Click handler that calls Player.volumeUpDown(true); its private constructor leaves only the
 * shared instance.
 */
package lib.player.fragments

import android.view.View
import lib.player.Player

internal class VolumeUpListener private constructor() : View.OnClickListener {
    override fun onClick(view: View) {
        Player.volumeUpDown(true)
    }

    companion object {
        val instance = VolumeUpListener()
    }
}
