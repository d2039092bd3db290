/*
 * Drives the queue screen over Player.playlist, cast to Playlist, through MainActivity: media are
 * added with PlaylistUtil and awaited, then the test plays a row, drags and swipes through
 * QueueFragment's touch callback, filters with the address bar, uses the item and screen menus and
 * checks both the rows and the stored playlist. The second test checks that re-adding a queued
 * item at the end keeps ix on the current media. Rows are read through row(), which scrolls, idles
 * and lays out before taking a view holder; shows() turns a mid-update NullPointerException into
 * false so waitFor keeps polling, and popupItem finds the newest window's ListView through
 * WindowManagerGlobal.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.utils.PlaylistUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lib.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The queue screen over the player's playlist, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest extends BackendRig {

    @Test
    public void queueListsPlaysReordersRemovesFiltersAndClears() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedUser();
        Playlist queue = (Playlist) Player.playlist;
        Media alpha = media("alpha.mp4", "Alpha"), beta = media("beta.mp4", "Beta"), gamma = media("gamma.mp3", "Gamma");
        alpha.lastPlayed = beta.lastPlayed = System.currentTimeMillis();
        // Alpha and Beta count as just played and Gamma as played three hours ago (now minus
        // 10,800,000 ms), so remove old, which takes items over two hours old, later drops only
        // Gamma.
        gamma.lastPlayed = alpha.lastPlayed - 3 * 3600_000L;
        // Each is appended at the current size, giving Alpha, Beta, Gamma; await blocks until each
        // add completes.
        for (Media m : new Media[] {alpha, beta, gamma}) await("queueing", PlaylistUtil.addPlaylistMedia(queue, m, queue.medias.size()));
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        idle();
        QueueFragment queueScreen = (QueueFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The drawer item's title carries the playlist's title.
        assertEquals("Queue: " + queue.title, activity._navDrawer.getMenu().findItem(R.id.nav_queue).getTitle().toString());
        RecyclerView list = queueScreen._recycler_view;
        assertEquals(List.of("Alpha", "Beta", "Gamma"), titles(list));

        // Play hands the row's media to the player.
        row(list, 0).findViewById(R.id.button_play).performClick();
        // Either condition counts as the player having taken Alpha: it reports playing it, or
        // holds it as current.
        waitFor("the player to take Alpha", () -> Player.IsPlaying(alpha.id()) || alpha == Player.GetCurrentMedia());
        // Playing rebinds the rows, so the titles are polled until all three are laid out again.
        waitFor("the rows laid out again", () -> shows(list, List.of("Alpha", "Beta", "Gamma")));

        // Drag Beta below Gamma, then swipe Gamma away and undo.
        ItemTouchHelper.Callback touch = queueScreen.touchCallback;
        // onMove moves Beta (position 1) to position 2; clearView ends the drag as a release does,
        // then the stored playlist is polled until position 1 is Gamma.
        touch.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        touch.clearView(list, list.findViewHolderForAdapterPosition(2));
        idle();
        assertEquals(List.of("Alpha", "Gamma", "Beta"), titles(list));
        waitFor("the new order stored", () -> await("stored queue", Playlist.get(queue._id)).medias.get(1).title.equals("Gamma"));
        // Swiping position 1 (Gamma) left removes it and shows a snackbar whose action undoes it.
        touch.onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        idle();
        assertEquals(List.of("Alpha", "Beta"), titles(list));
        View undo = activity.findViewById(android.support.design.R.id.snackbar_action);
        undo.performClick();
        // The queue takes Gamma back in the background, then the list shows it.
        waitFor("undo", () -> shows(list, List.of("Alpha", "Gamma", "Beta")));

        // The address bar filters by title.
        activity.auto_complete.setText("et");
        // Only Beta contains "et", so one row remains.
        waitFor("the filter", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Beta"), titles(list));
        // A drag in the filtered list moves the media in the queue: Beta above Gamma, Alpha still current.
        activity.auto_complete.setText("a");
        // With "a" all three titles match, but the adapter must hold a filtered copy rather than
        // queue.medias itself, so the drag below goes through the copy.
        waitFor("the filtered copy", () -> queueScreen.adapter.medias != queue.medias && shows(list, List.of("Alpha", "Gamma", "Beta")));
        // Moving row 2 (Beta) onto row 1 (Gamma) in the copy must reorder queue.medias too, while
        // ix still points at Alpha.
        touch.onMove(list, list.findViewHolderForAdapterPosition(2), list.findViewHolderForAdapterPosition(1));
        touch.clearView(list, list.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals(List.of("Alpha", "Beta", "Gamma"), queue.medias.stream().map(Media::title).collect(Collectors.toList()));
        assertEquals("Alpha", queue.medias.get(queue.ix).title());
        activity.auto_complete.setText("");
        waitFor("the full list", () -> shows(list, List.of("Alpha", "Beta", "Gamma")));

        // Per-item menu: mark Gamma unplayed; remove old takes the items played over two hours ago.
        gamma.position(5000);
        row(list, 2).findViewById(R.id.button_options).performClick();
        popupItem("Mark as unplayed");
        assertEquals(0, gamma.position());
        shadowOf(activity).clickMenuItem(R.id.action_remove_old);
        positive();
        waitFor("the old items removed", () -> shows(list, List.of("Alpha", "Beta")));

        shadowOf(activity).clickMenuItem(R.id.action_clear_queue);
        positive();
        idle();
        // Clearing empties the adapter, shows the placeholder and stores an empty playlist.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, queueScreen.rootView.findViewById(R.id.placeholder).getVisibility());
        assertEquals(0, await("stored queue", Playlist.get(queue._id)).medias.size());
    }

    @Test
    public void queueingTheCurrentOrAnEarlierItemLastKeepsTheCurrentItem() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        startedUser();
        Playlist queue = (Playlist) Player.playlist;
        Media alpha = media("alpha.mp4", "Alpha"), beta = media("beta.mp4", "Beta"), gamma = media("gamma.mp3", "Gamma");
        for (Media m : new Media[] {alpha, beta, gamma}) await("queueing", PlaylistUtil.addPlaylistMedia(queue, m, queue.medias.size()));
        // ix is set directly so Beta is current without playing anything.
        queue.ix = 1; // Beta is the current item

        // Alpha is moved, not copied: the queue becomes Beta, Gamma, Alpha, so ix must drop from 1
        // to 0 to stay on Beta.
        await("queueing Alpha last", PlaylistUtil.addPlaylistMedia(queue, alpha, queue.medias.size()));
        assertEquals("Beta", queue.medias.get(queue.ix).title());
        // Moving the current item itself to the end gives Gamma, Alpha, Beta, so ix follows it to
        // 2.
        await("queueing Beta last", PlaylistUtil.addPlaylistMedia(queue, beta, queue.medias.size()));
        assertEquals(2, queue.ix);
        assertEquals("Beta", queue.medias.get(queue.ix).title());
    }

    static Media media(String file, String title) {
        Media m = new Media();
        m.uri = "http://127.0.0.1:8090/media/" + file;
        m.link = m.uri;
        m.title = title;
        // The type follows the extension: .mp3 is audio/mpeg, anything else video/mp4.
        m.type = file.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        return m;
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Titles are read from laid-out rows rather than the adapter's data; each row() call
        // scrolls to its position first.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(((TextView) row(list, i).findViewById(R.id.text_title)).getText().toString());
        return titles;
    }

    /** Whether the list shows these titles; not yet while a row is not laid out (the adapter is mid-update). */
    static boolean shows(RecyclerView list, List<String> expected) {
        try {
            return titles(list).equals(expected);
        } catch (NullPointerException midUpdate) {
            return false;
        }
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position); // a row with an ad (while a media plays) may fill the screen
        idle();
        list.measure(0, 0);
        // A 5000 px tall layout leaves room for rows; if the holder is still missing,
        // findViewHolderForAdapterPosition gives null and .itemView throws the
        // NullPointerException that shows() catches.
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an item of the popup menu last shown (a list in a window of its own). */
    static void popupItem(String title) {
        idle();
        // WindowManagerGlobal's private mViews holds the root view of each added window; the last
        // one is the popup just shown.
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        ListView menu = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        // No item has that title.
        throw new AssertionError("no menu item " + title);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, the given view included, or
        // null if there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    static void positive() {
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fails with a clear assertion if no dialog opened, instead of a NullPointerException on
        // the button lookup.
        assertNotNull(dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
