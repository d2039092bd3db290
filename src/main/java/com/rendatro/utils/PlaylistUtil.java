/*
 * Edits the player's queue: inserting, moving, removing and reordering media, and choosing the
 * current playlist. Inserts go through addPlaylistMedia, which checks the size limit and then, on
 * a background thread, edits the list, adjusts the playing index, stores the change and notifies
 * Player.OnPlaylistChangedEvents. sessionIndex keeps the last insert index so playNextInSession
 * can place successive items one after another. The queue helpers act on the static
 * Player.playlist, cast to Playlist.
 */
package com.rendatro.utils;

import bolts.Task;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.PlaylistManager;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.PlaylistMedia;
import com.rendatro.db.User;
import com.rendatro.events.NavigatingEvent;
import com.rendatro.web_api.UserApi;
import com.orm.query.Select;

import lib.imedia.IMedia;
import lib.player.IPlaylist;
import lib.player.Player;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class PlaylistUtil {

    /**
     * Inserts are refused at 200 items or more, even when the item already exists and would only
     * move.
     */
    final static int maxPlaylistSize = 200;
    /**
     * -1 means no session. Every addPlaylistMedia call overwrites it with its index, so
     * queueFirst, queueNext and queueLast also move the session point.
     */
    public static int sessionIndex = -1;

    /**
     * A null playlist or media, or a full playlist, resolves false with no change. Otherwise the
     * index is recorded and the insert runs in the background.
     */
    public static Task<Boolean> addPlaylistMedia(Playlist playlist, Media media, int ix) {

        if (playlist == null || media == null)
            return Task.forResult(false);

        if (maxPlaylistSize <= playlist.medias().size()) {
            Utils.toast(App.Context(), String.format("maximum of %s exceeded, please remove before adding", maxPlaylistSize));
            return Task.forResult(false);
        }

        PlaylistUtil.sessionIndex = ix;
        return Task.callInBackground(() -> {

            return insertMediaIntoPlaylist(playlist, media, ix);
        });
    }

    /**
     * An existing entry with the same id is removed first, so an insert doubles as a move and
     * never duplicates an id.
     */
    private static Boolean insertMediaIntoPlaylist(Playlist playlist, Media media, int ix) throws Exception {

        int index = -1;
        for (int i = 0; i < playlist.medias.size(); i++) {
            if (playlist.medias.get(i).id().equals(media.id())) {
                index = i;
                playlist.medias.remove(playlist.medias.get(i));
                PlaylistMedia.removeFromPlaylist(playlist._id, media.id());
                break;
            }
        }

        // A negative index goes to the front, and one past the end appends.
        if (ix < 0)
            playlist.medias.add(0, media);
        else if (ix > playlist.medias.size())
            playlist.medias.add(media);
        else
            playlist.medias.add(ix, media);


        // Keeps the playing index on the same item: the moved current item takes its new position,
        // removing an earlier entry shifts it back by one, and an insert at or before it shifts it by one.
        int pos = Math.max(0, Math.min(ix, playlist.medias.size() - 1));
        // Example: items a to e with ix 2 playing c, moving e from 4 to 1 gives a e b c d. Index 4
        // is after ix, so there is no decrement; pos 1 <= 2 raises ix to 3, which is still c.
        if (index == playlist.ix)
            playlist.ix = pos;
        else {
            if (index != -1 && index < playlist.ix)
                playlist.ix--;
            if (pos <= playlist.ix)
                playlist.ix++;
        }

        // Storage follows the position: index 0 prepends, an index at or past the last slot
        // appends, and a middle index appends and then rewrites the full order. Only the first two
        // are waited on.
        if (ix == 0)
            PlaylistManager.INSTANCE.prependMedia(playlist.id(), media).waitForCompletion();
        else if (ix >= playlist.medias.size() - 1) {
            PlaylistManager.INSTANCE.appendMedia(playlist.id(), media).waitForCompletion();
        } else {
            // append, then store the full order so the media sits at its position
            PlaylistManager.INSTANCE.appendMedia(playlist.id(), media).continueWith(task -> {
                PlaylistManager.INSTANCE.reorderPlaylistMedias(playlist.id(), playlist.medias());
                return true;
            });

        }

        // After storage, the media row is saved, the insert is sent to UserApi, and listeners get
        // the changed playlist.
        media.save();
        UserApi.insertPlaylistMedia(User.id(), playlist.id(), media, ix);
        Player.OnPlaylistChangedEvents.onNext(playlist);
        return true;
    }


    /**
     * With no saved id, falls back to the first stored playlist, or creates Playlist1, and saves
     * that id. The task completes after Player.SetCurrentPlaylist, or with null if the id does not
     * load.
     */
    public static Task setCurrentPlaylist() {

        String pid = Settings.getCurrentPlaylist();

        if (pid == null) {
            Playlist pl = Select.from(Playlist.class).first();

            if (pl != null)
                pid = pl._id;
            else
                pid = Playlist.create("Playlist1")._id;

            Settings.setCurrentPlaylist(pid);
        }

        return Playlist.get(pid).continueWithTask(task -> {

            if (task.getResult() != null)
                return Player.SetCurrentPlaylist((IPlaylist) task.getResult());

            return null;
        });

    }


    /**
     * Navigation to the queue screen waits until the playlist has been loaded and set.
     */
    public static void queuePlaylist(Playlist playlist) {
        Settings.setCurrentPlaylist(playlist._id);

        setCurrentPlaylist().continueWithTask(task ->  {
            EventBus.getDefault().post(new NavigatingEvent(R.id.nav_queue));
            return null;
        });
    }

    /**
     * The first call in a session inserts just after the playing item, and each later call goes
     * one further. Example: playing index 3 with no session gives inserts at 4, 5, 6.
     */
    public static void playNextInSession(Media item) {
        if (PlaylistUtil.sessionIndex < 0)
            PlaylistUtil.sessionIndex = Player.playlist.ix();

        addPlaylistMedia((Playlist) Player.playlist, item, ++PlaylistUtil.sessionIndex);
    }


    /**
     * Inserts right after the current item; the toast shows before the background insert finishes.
     */
    public static void queueNext(Media item) {
        int ix = Player.GetMediaIndex(Player.GetCurrentMedia());
        addPlaylistMedia((Playlist) Player.playlist, item, ix +1);
        Utils.toast(App.Context(), "queued next");
    }

    public static void queueFirst(Media item) {
        addPlaylistMedia((Playlist)Player.playlist, item, 0);
        Utils.toast(App.Context(), "queued first");
    }

    public static void queueLast(Media item) {
        // An index equal to the size is not past the end, so it is inserted at the last slot,
        // which appends.
        addPlaylistMedia((Playlist)Player.playlist, item, Player.playlist.medias().size());
        Utils.toast(App.Context(), "queued last");
    }

    /**
     * Refuses while the item is playing. After the search, if the loop index is at or before the
     * player's index, ix is decremented and the playlist saved. The stored link is then deleted
     * and listeners are notified.
     */
    public static boolean removeFromPlaylist(Playlist playlist, String mediaId) {
        if (Player.IsPlaying(mediaId))
            return false;

        int index = 0;
        for (; index < playlist.medias().size(); index++) {
            Media lm = playlist.medias.get(index);
            if (lm.id().equals(mediaId)) {
                playlist.medias().remove(lm);
                break;
            }
        }

        if (index <= Player.playlist.ix()) {
            Player.playlist.ix(playlist.ix()-1);
            playlist.save();
        }

        Playlist.removeMedia(playlist._id, mediaId);

        Player.OnPlaylistChangedEvents.onNext(playlist);

        return true;
    }

    /**
     * Adjusts the drop target against the playing index and stores it as the new ix. A move from
     * after ix to at or before it gives ix+1; from before to at or after gives ix-1; any other
     * move of a non-playing item gives ix. Example: ix 3, moving 5 to 2 stores 4. The order is
     * stored first, then ix is saved once that finishes.
     */
    public static void reorderQueue(Playlist playlist, int fromPosition, int toPosition) {

        int ix = playlist.ix();
        if (fromPosition > ix && toPosition <= ix)
            toPosition = ix+1;
        else if (fromPosition < ix && toPosition >= ix)
            toPosition = ix-1;
        else if (fromPosition != ix)
            toPosition = ix;

        playlist.ix(toPosition);
        PlaylistManager.INSTANCE.reorderPlaylistMedias(playlist._id, playlist.medias()).continueWith(task -> {
            Playlist.saveIx(playlist.id(), playlist.ix());
            return null;
        });
        UserApi.insertPlaylist(User.id(), playlist, 0);

        Player.OnPlaylistChangedEvents.onNext(playlist);
    }
}
