/*
 * Keeps the local playlist store in step with the user's account and the player. At start-up it
 * reads the user's playlist ids, requests each playlist from the web API, and saves each result
 * and its media locally. It then selects the current playlist and may schedule a queue cleanup.
 * Every step is a small Callable or Continuation object chained with Bolts tasks, so most work
 * runs off the caller's thread and callers get a Task back. The remaining helpers append, prepend,
 * delete, reorder, upload, create a default queue, open a picker, and swap a media for a copy with
 * a new uri.
 */
package com.rendatro.core

import android.app.Activity
import android.support.v7.app.AppCompatActivity

import bolts.Continuation
import bolts.Task
import bolts.TaskCompletionSource

import com.rendatro.db.History
import com.rendatro.db.Media
import com.rendatro.db.Playlist
import com.rendatro.db.PlaylistMedia
import com.rendatro.db.User
import com.rendatro.fragments.PlaylistPickerFragment
import com.rendatro.utils.PlaylistUtil
import com.rendatro.web_api.UserApi

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import lib.imedia.IMedia
import lib.player.Player

object PlaylistManager {
    val TAG = javaClass.simpleName

    // region Initialization
    // Fetch playlists from user account
    fun initializePlaylists(): Task<Any?> {
        // The returned task is completed by PlaylistInitializer once the fetch callable returns.
        // That callable only issues the per-playlist requests and does not wait for their results,
        // so the task can finish before any playlist has been saved.
        val completionSource = TaskCompletionSource<Any?>()
        Task.callInBackground(PlaylistFetcher)
            .continueWithTask(PlaylistInitializer(completionSource))
        return completionSource.task
    }

    private object PlaylistFetcher: Callable<Unit> {
        override fun call() {
            fetchUserPlaylists()
        }

        private fun fetchUserPlaylists() {
            val playlistIds = User.getInstance().playlists
            // An empty id list issues no requests, and the initializer still runs.
            if (playlistIds.size > 0) {
                for (playlistId in playlistIds) {
                    // Ids ending in "null" or "undefined" are skipped, so no request is sent for
                    // them.
                    if (playlistId.endsWith("null") || playlistId.endsWith("undefined")) continue
                    // Each playlist's result is handled on its own by PlaylistLoadedHandler as it
                    // arrives.
                    UserApi.getPlaylist(User.id(), playlistId).continueWithTask(PlaylistLoadedHandler)
                }
            }
        }
    }

    private object PlaylistLoadedHandler: Continuation<Playlist?, Task<Void?>?> {
        override fun then(task: Task<Playlist?>): Task<Void?>? {
            return onPlaylistLoaded(task)
        }

        private fun onPlaylistLoaded(task: Task<Playlist?>): Task<Void?>? {
            // A null result ends here, so nothing is saved for that id.
            val playlist = task.result ?: return null
            android.util.Log.d(TAG, playlist._id + ", " + playlist.title)
            Task.callInBackground(MediaSaver(playlist))
            return null
        }
    }

    private class MediaSaver(private val playlist: Playlist): Callable<Unit> {
        override fun call() {
            saveAndAppendMedias()
        }

        fun saveAndAppendMedias() {
            // Positions are filled and media assigned before the playlist is saved, so the saved
            // copy carries them.
            History.fillPositions(playlist.medias)
            Media.assign(playlist.medias)
            playlist.save()
            // Each append is waited on for up to 5 seconds so entries are written in list order. A
            // timeout does not stop the loop; it moves on to the next media.
            for (m in playlist.medias) appendMedia(playlist._id, m).waitForCompletion(5, TimeUnit.SECONDS)
        }
    }

    private class PlaylistInitializer(private val completionSource: TaskCompletionSource<Any?>): Continuation<Unit, Task<Void?>?> {
        override fun then(task: Task<Unit>): Task<Void?>? {
            return onInitialized(task)
        }

        private fun onInitialized(task: Task<Unit>): Task<Void?>? {
            // The result 0 is set right after the current-playlist call is started, not after it
            // or the cleanup finishes.
            PlaylistUtil.setCurrentPlaylist().continueWith(QueueCleanupScheduler)
            completionSource.setResult(0)
            return null
        }
    }

    private object QueueCleanupScheduler: Continuation<Any?, Task<Int>?> {
        override fun then(task: Task<Any?>): Task<Int>? {
            return scheduleQueueCleanup(task)
        }

        private fun scheduleQueueCleanup(task: Task<Any?>): Task<Int>? {
            // Cleanup runs only on the second or later app open with auto-clean on. On the first
            // open the count is 1, so this returns null and nothing is scheduled. Otherwise
            // maintenance starts after a 3000 ms delay.
            if (Settings.getAppOpenCount() > 1 && Settings.getAutoCleanQueue()) {
                return Task.delay(3000).continueWith(QueueMaintainerTask)
            }
            return null
        }
    }

    private object QueueMaintainerTask : Continuation<Void?, Int> {
        override fun then(task: Task<Void?>): Int {
            return maintainQueue(task)
        }

        private fun maintainQueue(task: Task<Void?>): Int {
            // The Int from maintainCurrent becomes the result of the delayed task.
            return QueueMaintainer.maintainCurrent()
        }
    }

    // endregion

    // region CRUD operations of Playlist
    // Append media to playlist
    fun appendMedia(playlistId: String, media: Media): Task<Boolean> {
        val completionSource = TaskCompletionSource<Boolean>()
        // The callable returns at once, and the source is completed later from the existence
        // check. The returned task therefore ends only after Playlist.get has answered.
        Task.callInBackground(MediaAppender(playlistId, media, completionSource))
        return completionSource.task
    }

    private class MediaAppender(private val playlistId: String, private val media: Media, private val source: TaskCompletionSource<Boolean>): Callable<Void?> {
        override fun call(): Void? {
            return appendIfPlaylistExists()
        }

        private fun appendIfPlaylistExists(): Void? {
            Playlist.get(playlistId).continueWith(object : Continuation<Playlist?, Void?> {
                override fun then(task: Task<Playlist?>): Void? {
                    return onPlaylistChecked(task)
                }

                private fun onPlaylistChecked(task: Task<Playlist?>): Void? {
                    // When the playlist is missing nothing is written and the task yields false.
                    if (task.result != null) {
                        PlaylistMedia.append(playlistId, media)
                        source.setResult(true)
                    } else {
                        source.setResult(false)
                    }
                    return null
                }
            })
            return null
        }
    }

    // Prepend media to playlist
    fun prependMedia(playlistId: String, media: Media): Task<Boolean> {
        val completionSource = TaskCompletionSource<Boolean>()
        Task.callInBackground(MediaPrepender(playlistId, media, completionSource))
        return completionSource.task
    }

    private class MediaPrepender(private val playlistId: String, private val media: Media, private val source: TaskCompletionSource<Boolean>):
        Callable<Void?> {
        override fun call(): Void? {
            return prependIfPlaylistExists()
        }

        private fun prependIfPlaylistExists(): Void? {
            Playlist.get(playlistId).continueWith(object : Continuation<Playlist?, Void?> {
                override fun then(task: Task<Playlist?>): Void? {
                    return onPlaylistCheckedForPrepend(task)
                }

                private fun onPlaylistCheckedForPrepend(task: Task<Playlist?>): Void? {
                    // Same rule as append: true only when the playlist exists and the media was
                    // prepended.
                    if (task.result != null) {
                        PlaylistMedia.prepend(playlistId, media)
                        source.setResult(true)
                    } else {
                        source.setResult(false)
                    }
                    return null
                }
            })
            return null
        }
    }

    // Remove playlist and its media entries by id
    fun remove(id: String) {
        // Deleting only the playlist row would leave its media entries behind, so both are
        // removed.
        Playlist.delete(id)
        PlaylistMedia.removeAll(id)
    }

    // Reorder playlist medias
    fun reorderPlaylistMedias(playlistId: String?, medias: List<IMedia>): Task<*> {
        return Task.callInBackground(MediaOrderUpdater(medias, playlistId))
    }

    private class MediaOrderUpdater(private val orderedMedias: List<IMedia>, private val playlistId: String?): Callable<Void?> {
        override fun call(): Void? {
            return updateMediaOrder()
        }

        private fun updateMediaOrder(): Void? {
            val mediaCount = orderedMedias.size
            // Each media's list index becomes its stored order, e.g. the third item gets order 2.
            // A null playlistId is passed through unchanged.
            for (i in 0 until mediaCount) {
                val media = orderedMedias[i]
                PlaylistMedia.updateOrder(playlistId, media.id(), i)
            }
            return null
        }
    }

    // Upload user playlists to the server
    fun syncPlaylistsToServer() {
        // The whole list of full playlists is sent in a single call. The upload task is returned
        // from the continuation, and no caller here waits on it.
        Playlist.getAllFull().continueWith(PlaylistUploader)
    }

    private object PlaylistUploader: Continuation<MutableList<Playlist?>?, Task<Boolean?>?> {
        override fun then(task: Task<MutableList<Playlist?>?>): Task<Boolean?>? {
            return uploadPlaylists(task)
        }

        private fun uploadPlaylists(task: Task<MutableList<Playlist?>?>): Task<Boolean?>? {
            return UserApi.updatePlaylists(User.id(), task.result)
        }
    }

    // Create auto-generated playlist (empty)
    fun createDefaultQueue() {
        val playlist = Playlist.create("Playlist1")
        // The new playlist's id is stored as current before PlaylistUtil.setCurrentPlaylist is
        // called.
        Settings.setCurrentPlaylist(playlist._id)
        PlaylistUtil.setCurrentPlaylist()
    }

    fun showAddToPlaylist(activity: Activity, media: Media) {
        val addToPlaylistFragment = PlaylistPickerFragment(media)
        // The cast requires an AppCompatActivity. Any other Activity throws ClassCastException
        // here.
        val manager = (activity as AppCompatActivity).supportFragmentManager
        addToPlaylistFragment.show(manager, "PlaylistPickerFragment")
    }
    // endregion

    fun replaceMedia(newMedia: Media) {
        // Runs on the IO dispatcher, and no caller waits for it or sees errors.
        GlobalScope.launch(Dispatchers.IO) {
            val oldMedias = Media.getByLink(newMedia.link)
            // A stored media counts as the same item when title, description and type match but
            // the uri differs. For example, two such old copies are both replaced, and
            // newMedia.save runs once per copy.
            oldMedias?.filter { it.title == newMedia.title && it.description == newMedia.description && it.type == newMedia.type && it.uri != newMedia.uri }?.forEach {
                newMedia.save()
                PlaylistMedia.replaceMedia(it.uri, newMedia.uri)
                // Items in the player's in-memory playlist that still carry the old id are pointed
                // at the new id, so the queue matches the store once the old record is deleted.
                Player.playlist?.medias()?.forEach { m ->
                    if (m.id() == it.id()) {
                        m.id(newMedia.id())
                        android.util.Log.i(TAG ,"playlist: ${newMedia.uri}")
                    }
                }
                it.delete()
                android.util.Log.i(TAG ,"Replaced: ${newMedia.uri}")
            }
        }
    }
}
