/*
 * Skips to the next track on click: it calls PlayNext while something is playing, otherwise
 * moveNext.
 */
package lib.player.fragments

import android.view.View
import lib.player.Player

internal class NextListener : View.OnClickListener {
    override fun onClick(view: View) {
        if (Player.IsPlaying()) {
            Player.PlayNext()
        } else {
            Player.moveNext()
        }
    }

    companion object {
        val instance = NextListener()
    }
}
