/*
 * Bridges player preparing events to the cast loading dialog: for each media being prepared, it
 * opens the dialog only while a cast device is connected.
 */
package lib.player.fragments

import android.app.Activity

import io.reactivex.functions.Consumer

import lib.imedia.IMedia
import lib.player.casting.CastUtil

internal class PreparingHandler(private val activity: Activity) : Consumer<IMedia> {

    override fun accept(t: IMedia) {
        onMediaPreparing(t)
    }

    private fun onMediaPreparing(media: IMedia) {

        if (CastUtil.isConnected()) {
            CastLoadingFragment.showLoading(activity)
        }
    }
}
