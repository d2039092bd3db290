/*
 * Checks, against the in-process backend that BackendRig exposes, the account the app creates at
 * first start and the data it later syncs up. startedUser() gives the user the app made, and the
 * tests read the backend's users, playlists and request log to see what arrived. Uploads run in
 * the background, so waitFor polls the backend, and await returns a Task's result.
 */
package com.rendatro.db;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bolts.Task;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendatro.BackendRig;
import com.rendatro.core.PlaylistManager;
import com.rendatro.utils.PlaylistUtil;


import lib.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account App.onCreate makes on the backend, and playlists and bookmarks synced up to it. */
@RunWith(RobolectricTestRunner.class)
public class UserSyncTest extends BackendRig {

    @Test
    public void firstStartCreatesTheUserOnTheBackendAndTheNextStartReadsItBack() {
        User first = startedUser();
        // Users on the backend are keyed by the user's _id, and the stored key must match the
        // local one.
        JsonObject onBackend = backend.getUsers().get(first._id);
        assertEquals(first.key, onBackend.get("key").getAsString());

        // Next launch: no user in memory, the stored row is there.
        User.setInstance(null);
        User again = await("User.initialize on the next start", User.initialize());

        assertEquals(first._id, again._id);
        assertEquals(first.key, again.key);
        assertTrue(again.initialized);
        assertEquals(first._id, User.getUser()._id);
        // Requests are logged as "METHOD path"; this one shows that the second start asked the
        // backend for the user.
        assertTrue(backend.getRequests().contains("POST /api_user/getUser"));
    }

    @Test
    public void playlistsAndBookmarksSyncUpToTheBackend() {
        String userId = startedUser()._id;
        // The player's current playlist is the queue, which the app keeps as a Playlist row.
        Playlist queue = (Playlist) Player.playlist;

        // Queued into the current playlist: PlaylistUtil sends the media to the user's playlist.
        Media song = media("http://127.0.0.1:8090/media/song.mp3", "Song");
        // Inserting at medias().size() appends the song at the end of the queue.
        assertTrue(await("queueing", PlaylistUtil.addPlaylistMedia(queue, song, queue.medias().size())));
        // mediaIds returns "" until the playlist arrives, so the poll keeps going instead of
        // failing on a missing playlist.
        waitFor("the queued media on the backend", () -> mediaIds(playlistOnBackend(userId, queue._id)).contains(song.uri));

        // A playlist made on the phone goes up with the whole list (queue cleared, queue maintenance, sign-up).
        Playlist trip = Playlist.create("Road trip");
        Media film = media("http://127.0.0.1:8090/media/film.mp4", "Film");
        assertTrue(await("append", PlaylistManager.INSTANCE.appendMedia(trip._id, film)));
        // A new playlist has no upload of its own on append, so the full sync is started here.
        PlaylistManager.INSTANCE.syncPlaylistsToServer();
        waitFor("the new playlist on the backend", () -> mediaIds(playlistOnBackend(userId, trip._id)).contains(film.uri));
        assertEquals("Road trip", playlistOnBackend(userId, trip._id).get("title").getAsString());

        // Bookmarks go up as the user's list.
        Bookmark.add("http://127.0.0.1:8090/watch/bunny", "Bunny", null);
        // The cast to Task<Boolean> lets await return whether the sync succeeded.
        assertTrue(await("bookmark sync", (Task<Boolean>) User.syncBookmarksToServer()));
        JsonElement bookmarks = backend.getUsers().get(userId).get("bookmarks");
        assertEquals(1, bookmarks.getAsJsonArray().size());
        JsonObject b = bookmarks.getAsJsonArray().get(0).getAsJsonObject();
        // A bookmark's _id on the backend is its URL.
        assertEquals("http://127.0.0.1:8090/watch/bunny", b.get("_id").getAsString());
        assertEquals("Bunny", b.get("title").getAsString());
    }

    static Media media(String uri, String title) {
        Media m = new Media();
        m.uri = uri;
        m.link = uri;
        m.title = title;
        // The type is chosen by extension: "song.mp3" gets audio/mpeg, and anything else, such as
        // "film.mp4", gets video/mp4.
        m.type = uri.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        return m;
    }

    static JsonObject playlistOnBackend(String userId, String playlistId) {
        // Scans the user's playlists on the backend for a matching _id and returns null when none
        // matches.
        for (JsonObject p : backend.getPlaylists(userId))
            if (playlistId.equals(p.get("_id").getAsString())) return p;
        return null;
    }

    static String mediaIds(JsonObject playlist) {
        // A playlist that is absent or has no media list yields an empty string.
        if (playlist == null || !playlist.has("medias")) return "";
        StringBuilder ids = new StringBuilder();
        // The media ids are joined with spaces, so a test can check for one with contains.
        for (JsonElement m : playlist.getAsJsonArray("medias")) ids.append(m.getAsJsonObject().get("_id").getAsString()).append(' ');
        return ids.toString();
    }
}
