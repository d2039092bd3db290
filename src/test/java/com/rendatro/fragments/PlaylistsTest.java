/*
 * Tests playlists through the drawer's Playlists screen, the queue's item menu and the playlist
 * items dialog. Each test builds MainActivity, starts a user through BackendRig, and seeds data
 * directly through Playlist and PlaylistUtil, waiting on their results with await before the UI is
 * touched. playlists, items, screen and input open screens, wait for lists to fill and answer
 * MaterialDialog prompts. QueueTest supplies the row helpers, popup items and the positive button.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static com.rendatro.fragments.QueueTest.media;
import static com.rendatro.fragments.QueueTest.popupItem;
import static com.rendatro.fragments.QueueTest.positive;
import static com.rendatro.fragments.QueueTest.row;
import static com.rendatro.fragments.QueueTest.shows;
import static com.rendatro.fragments.QueueTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.adapters.PlaylistsAdapter;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.PlaylistMedia;
import com.rendatro.utils.PlaylistUtil;

import java.util.List;

import lib.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Playlists from the drawer: create, rename, add a media through the picker, view, queue, remove. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest extends BackendRig {

    @Test
    public void createRenameFillViewQueueAndRemoveAPlaylist() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedUser();
        // The queue is itself a stored Playlist, so it appears in the playlists list under its own
        // title.
        Playlist queue = (Playlist) Player.playlist;
        Media alpha = media("alpha.mp4", "Alpha");
        await("queueing", PlaylistUtil.addPlaylistMedia(queue, alpha, 0));

        RecyclerView list = playlists(activity);
        // At first the list holds only the queue.
        assertEquals(List.of(queue.title), titles(list));
        shadowOf(activity).clickMenuItem(R.id.action_create_playlist);
        input("Road trip");
        waitFor("the new playlist", () -> list.getAdapter().getItemCount() == 2);
        // A new playlist is listed ahead of the queue.
        assertEquals(List.of("Road trip", queue.title), titles(list));

        row(list, 0).findViewById(R.id.button_options).performClick();
        popupItem("Rename");
        input("Trip");
        waitFor("the new title", () -> titles(list).get(0).equals("Trip"));
        // The id is kept so Trip's items can be looked up after leaving this screen.
        String trip = ((PlaylistsAdapter) list.getAdapter()).playlists.get(0)._id;

        // The queue's item menu adds Alpha to Trip through the playlist picker.
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        idle();
        // Row 0 of the queue is Alpha, the only queued media.
        row(((QueueFragment) screen(activity))._recycler_view, 0).findViewById(R.id.button_options).performClick();
        popupItem("Add to playlist");
        PlaylistPickerFragment picker = (PlaylistPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("PlaylistPickerFragment");
        waitFor("the picker's playlists", () -> picker.recycler_view.getAdapter() != null);
        // Trip is the picker's first row; its button adds the media to Trip, which is checked
        // through PlaylistMedia.
        row(picker.recycler_view, 0).findViewById(R.id.button_options).performClick();
        waitFor("Alpha in Trip", () -> PlaylistMedia.getList(trip).size() == 1);

        // The Playlists screen is opened again, so this is a fresh list and not the one from
        // before the queue visit.
        RecyclerView shown = playlists(activity);
        row(shown, 0).findViewById(R.id.button_options).performClick();
        popupItem("View items");
        PlaylistMediasFragment items = items(activity);
        assertEquals(List.of("Alpha"), titles(items._recycler_view));
        // The dialog is dismissed and idle() is called so the next tap reaches the playlists
        // screen and not the dialog.
        items.dismiss();
        idle();

        // A tap loads the playlist as the queue.
        boolean playing = Player.IsPlaying(); // something an earlier test cast may still be playing
        row(shown, 0).performClick();
        if (playing) positive(); // the app asks before it replaces what plays
        waitFor("Trip as the queue", () -> screen(activity) instanceof QueueFragment);
        assertEquals("Trip", Player.playlist.title());
        // The drawer's queue item shows which playlist is loaded.
        assertEquals("Queue: Trip", activity._navDrawer.getMenu().findItem(R.id.nav_queue).getTitle().toString());

        RecyclerView last = playlists(activity);
        // Row 1 is the original queue, now second after Trip; removing it asks for confirmation.
        row(last, 1).findViewById(R.id.button_options).performClick();
        popupItem("Remove");
        positive();
        waitFor("the removed playlist gone", () -> shows(last, List.of("Trip")));
        // Once removed, the playlist can no longer be read back and the lookup yields null.
        assertEquals(null, await("the removed playlist", Playlist.get(queue._id)));
    }

    @Test
    public void undoPutsAMediaSwipedOutOfAPlaylistBackInThatPlaylist() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedUser();
        Playlist trip = Playlist.create("Trip");
        await("adding", PlaylistUtil.addPlaylistMedia(trip, media("delta.mp4", "Delta"), 0));
        // The queue size is noted before the swipe, so the undo can be shown to restore Delta to
        // Trip and not to the queue.
        int queued = Player.playlist.medias().size();

        row(playlists(activity), 0).findViewById(R.id.button_options).performClick();
        popupItem("View items");
        PlaylistMediasFragment items = items(activity);
        // onSwiped is called on the fragment's touch callback with LEFT, as a completed swipe
        // would call it, without driving a drag.
        items.touchCallback.onSwiped(items._recycler_view.getChildViewHolder(row(items._recycler_view, 0)), ItemTouchHelper.LEFT);
        idle();
        // The media is removed from Trip at once, before any undo.
        assertEquals(0, PlaylistMedia.getList(trip._id).size());
        // The undo snackbar is inside the dialog's window, so it is found through the dialog and
        // not the activity.
        items.getDialog().findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor("Delta back in Trip", () -> PlaylistMedia.getList(trip._id).size() == 1);
        assertEquals(queued, Player.playlist.medias().size());
    }

    static RecyclerView playlists(MainActivity activity) {
        // Each call opens the screen through the drawer and waits for its adapter, so callers
        // always get a freshly filled list.
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        idle();
        PlaylistsFragment screen = (PlaylistsFragment) screen(activity);
        waitFor("the playlists", () -> screen._recyclerView.getAdapter() != null);
        return screen._recyclerView;
    }

    /** The items dialog, shown once the playlist's lookup ends, with its list filled. */
    static PlaylistMediasFragment items(MainActivity activity) {
        // Both checks are needed: the fragment is added only once the lookup ends, and its list
        // gets an adapter later still.
        waitFor("the playlist's items", () -> activity.getSupportFragmentManager().findFragmentByTag("PlaylistMediasFragment") != null
                && ((PlaylistMediasFragment) activity.getSupportFragmentManager().findFragmentByTag("PlaylistMediasFragment"))._recycler_view.getAdapter() != null);
        return (PlaylistMediasFragment) activity.getSupportFragmentManager().findFragmentByTag("PlaylistMediasFragment");
    }

    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static void input(String text) {
        // idle() first so the prompt is the latest dialog; positive() then submits the text, and
        // the dialog must have closed.
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        positive();
        idle();
        assertTrue(!dialog.isShowing());
    }
}
