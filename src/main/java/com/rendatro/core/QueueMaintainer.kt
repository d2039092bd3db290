/*
 * Prunes media from the player's current queue and persists each removal. askRemoveOld shows a
 * confirmation dialog whose listener runs removeOld on a background thread, then toasts the count
 * and publishes a playlist-changed event on the UI thread. removeOld and maintainCurrent both pass
 * a playlist and a predicate to maintain, which deletes each matching item from the store, drops
 * it from the in-memory list and then syncs playlists to the server. The two nested filter objects
 * supply those predicates.
 */
package com.rendatro.core

import android.app.Activity
import android.util.Log
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendatro.R
import com.rendatro.db.Media
import com.rendatro.db.Playlist
import lib.player.IPlaylist
import lib.player.Player
import lib.utils.Utils
import java.util.Calendar
import java.util.concurrent.TimeUnit

object QueueMaintainer {

    private val tag = QueueMaintainer::class.java.simpleName

    val TAG: String
        get() = tag

    fun askRemoveOld(activity: Activity) {

        MaterialDialog.Builder(activity)
                .iconRes(R.drawable.ic_delete_black_24dp)
                .title("Remove old items in queue?")
                .positiveText(R.string.yes)
                .onPositive(RemoveOldConfirmListener(activity))
                .show()

    }

    fun removeOld(): Int {

        if (Player.playlist == null)
            return 0

        // Works directly on the in-memory playlist and removes anything dated more than two hours
        // ago, whatever its type.
        return maintain(Player.playlist, OlderThanTwoHoursFilter::isOlderThanTwoHours)

    }

    fun maintainCurrent(): Int {

        if (Player.playlist == null)
            return 0

        val filter: (Media) -> Boolean = StaleStreamFilter::isStaleStream
        // Reloads the playlist from the database by id instead of using the in-memory one; if the
        // load has not finished within five seconds the result may be null, so nothing is removed
        // and the current playlist is left as it was.
        val t = Playlist.get(Player.playlist!!.id())
        t.waitForCompletion(5, TimeUnit.SECONDS)

        val removed = maintain(t.result, filter)

        if (t.result != null)
            Player.SetCurrentPlaylist(t.result)

        return removed
    }

    fun maintain(p: IPlaylist?, filter: (Media) -> Boolean): Int {

        var removed = 0

        try {
            if (p == null)
                return 0

            // filter builds a separate list, so removing from medias() inside forEach does not
            // change the collection being iterated.
            p.medias().filter { filter(it as Media) }
                    .forEach { v ->
                        val t = Playlist.removeMedia(p.id(), v.id())
                        t.waitForCompletion(2, TimeUnit.SECONDS)
                        p.medias().remove(v)
                        removed += 1
                        Log.i(tag, "removed: ${v.date()}: ${v.id()}")
                    }

            // Runs even when no item matched; an exception stops further removals, and the count
            // reached so far is returned.
            PlaylistManager.syncPlaylistsToServer()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return removed
    }

    object StaleStreamFilter {
        fun isStaleStream(m: Media): Boolean {
            val list = arrayOf(
                    "application/x-mpegurl",
                    "application/vnd.apple.mpegurl",
                    "application/vnd.apple.mpegURL",
                    "application/vnd.apple.mpegurl")

            if (list.contains(m.type())
                    || m.isYouTube) {
                if (m.date().time < Calendar.getInstance().time.time - 7200000) // 2 hours
                    return true
            }

            return false
        }
    }

    object OlderThanTwoHoursFilter {
        fun isOlderThanTwoHours(m: Media): Boolean {
            return m.date().time < Calendar.getInstance().time.time - 7200000 // 2 hours
        }
    }

    class RemoveOldConfirmListener(private val activity: Activity) : MaterialDialog.SingleButtonCallback {

        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
            Thread {
                val n = QueueMaintainer.removeOld()
                activity.runOnUiThread {
                    Utils.toast(activity, "$n items removed")
                    Player.OnPlaylistChangedEvents.onNext(Player.playlist)
                }
            }.start()
        }
    }
}
