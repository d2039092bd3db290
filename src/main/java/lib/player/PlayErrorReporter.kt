/*
 * Waits a fixed delay after start is called, then runs onPlay if the player is playing. Otherwise,
 * when the target is Chromecast, Fire TV or the local device, it asks the user whether playback
 * worked and opens a report fragment on No. Each construction overwrites the shared companion id,
 * so only the newest reporter acts when its delay ends.
 */
package lib.player

import android.util.Log
import android.support.v7.app.AppCompatActivity
import bolts.Task
import com.afollestad.materialdialogs.MaterialDialog
import java.util.Random
import lib.player.casting.CastUtil
import lib.player.fragments.ErrorPlayReportFragment
import rx.functions.Action2

class PlayErrorReporter(val activity: AppCompatActivity, val onPlay: Runnable, val onReport: Action2<String, String>) {
    var currentId: Int

    init {
        id = Random().nextInt()
        currentId = id
    }

    companion object {
        /**
         * 35000 milliseconds; readable from anywhere but assignable only inside this class.
         */
        var timeout: Long = 35 * 1000
            private set
        /**
         * Forwards to sessionId, the value every instance compares its currentId against.
         */
        var id: Int
            set(value) {
                sessionId = value
            }
            get() {
                return sessionId
            }
        private var sessionId = 0
    }

    fun start() {
        Task.delay(timeout).continueWith {
            // A reporter created later has replaced id, so this older one stops here and shows
            // nothing.
            if (currentId != id) return@continueWith

            Log.i("PlayErrorReporter", "" + id);

            if (!Player.IsPlaying()) {
                if (!isExternalPlayback())// only report error if using ChromeCast, FireTV or playing on the local device
                    return@continueWith

                // Dialog work is posted to the UI thread because the delay's continuation is not
                // guaranteed to run there.
                activity.runOnUiThread {
                    try {
                        MaterialDialog.Builder(activity)
                                .iconRes(R.drawable.ic_info_outline_black_24dp)
                                .title("Did it play?")
                                .negativeText("No")
                                .positiveText("Yes")
                                .onNegative { _, _ ->
                                    val reportFragment = ErrorPlayReportFragment()
                                    reportFragment.onReport = onReport
                                    reportFragment.show(activity.supportFragmentManager, "ErrorPlayReportFragment")
                                }
                                .show()
                    } catch (ex: Exception) {
                    }
                }
            } else {
                onPlay.run()
            }
        }
    }

    private fun isExternalPlayback(): Boolean {
        return CastUtil.isChromeCast(CastUtil.currentConnectableDevice)
                || CastUtil.isFireTV(CastUtil.currentConnectableDevice)
                || CastUtil.isOnLocalDevice()
    }
}
