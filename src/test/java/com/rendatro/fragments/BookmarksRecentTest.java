/*
 * Drives the Bookmarks and Recent screens of MainActivity under Robolectric against the backend
 * rig, seeding two items a few milliseconds apart so the newest-first order is predictable. Both
 * tests share filterOpenRemove: it waits on the adapter's titles and the first laid-out row, types
 * a filter into the address bar, opens a row in BrowserFragment, presses back and removes the top
 * row. open() enters a screen through the drawer, and confirm() taps the latest dialog's positive
 * button. Delete all is then checked by the local count, the placeholder and an unchanged number
 * of text watchers on the address bar; the Bookmarks test also waits for the backend user's list
 * to be empty.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bolts.Task;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.adapters.BookmarksAdapter;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Bookmark;
import com.rendatro.db.Recent;
import com.rendatro.db.User;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Bookmarks and Recent screens: filter by the address bar, open in the browser, remove, delete all. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksRecentTest extends BackendRig {
    static final String BUNNY = "http://127.0.0.1:8090/watch/bunny", SINTEL = "http://127.0.0.1:8090/watch/sintel";

    @Test
    public void bookmarksFilterOpenRemoveAndDeleteAllSyncsTheEmptyList() throws InterruptedException {
        // The user's id keys the backend's users map, which is read at the end to check the synced
        // list.
        String userId = startedUser()._id;
        Bookmark.add(BUNNY, "Big Buck Bunny", null);
        // The newest-first order checked in filterOpenRemove depends on Sintel being strictly
        // newer than Bunny.
        Thread.sleep(5); // newer by the clock
        Bookmark.add(SINTEL, "Sintel", null);
        // Both bookmarks reach the backend before the screen opens, so the later empty-list check
        // shows the delete took effect rather than a list that was never sent.
        await("the whole list synced, as at sign-in", (Task<Boolean>) User.syncBookmarksToServer());
        MainActivity activity = open(R.id.nav_bookmarks);

        filterOpenRemove(activity, R.id.nav_bookmarks);
        assertEquals(1, Bookmark.count());

        // Delete all empties the screen and the user's list on the backend; the reload keeps one filter on the bar.
        int watchers = shadowOf(activity.auto_complete).getWatchers().size();
        // Watchers are counted before Delete all so the last assertion can compare against the
        // same bar.
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        confirm();
        // waitFor polls because the backend list may be emptied after confirm() returns; the local
        // count is asserted only once it has.
        waitFor("the empty list on the backend", () -> backend.getUsers().get(userId).getAsJsonArray("bookmarks").size() == 0);
        assertEquals(0, Bookmark.count());
        waitFor("the placeholder", () -> activity.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE);
        assertEquals(watchers, shadowOf(activity.auto_complete).getWatchers().size());
    }

    @Test
    public void recentFilterOpenRemoveAndDeleteAll() throws InterruptedException {
        // Recent rows are only saved locally: no user is started and no backend state is checked
        // in this test.
        Recent.Companion.save(BUNNY, "Big Buck Bunny", null);
        Thread.sleep(5);
        Recent.Companion.save(SINTEL, "Sintel", null);
        MainActivity activity = open(R.id.nav_recent);

        filterOpenRemove(activity, R.id.nav_recent);
        assertEquals(1, Recent.Companion.count());

        int watchers = shadowOf(activity.auto_complete).getWatchers().size();
        shadowOf(activity).clickMenuItem(R.id.action_remove);
        confirm();
        waitFor("the placeholder", () -> activity.findViewById(R.id.placeholder).getVisibility() == View.VISIBLE);
        assertEquals(0, Recent.Companion.count());
        assertEquals(watchers, shadowOf(activity.auto_complete).getWatchers().size());
    }

    /** Both items listed newest first; the address bar filters them; one opens in the browser and back returns; Sintel is removed. */
    static void filterOpenRemove(MainActivity activity, int nav) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Both conditions are needed because the adapter's list can be filled before any row is
        // laid out, and getChildAt(0) below needs a laid-out row.
        waitFor("both items", () -> "[Sintel, Big Buck Bunny]".equals(titles(list)) && "Sintel".equals(firstRow(list)));
        // A free user's rows bind through the ad rule (AdsAdapter) without an error toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Mixed case checks that the filter ignores case: "bUNNY" still keeps Big Buck Bunny and
        // drops Sintel.
        activity.auto_complete.setText("bUNNY");
        waitFor("the filtered list", () -> "[Big Buck Bunny]".equals(titles(list)) && "Big Buck Bunny".equals(firstRow(list)));
        // The only row is clicked; idle() runs the fragment transaction so the container holds
        // BrowserFragment when it is looked up.
        list.getChildAt(0).performClick();
        idle();
        BrowserFragment browser = (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(BUNNY, browser.urlToLoad);

        // Back must restore the screen that was left (nav), and the list is looked up again
        // instead of reusing the old reference.
        activity.onBackPressed();
        idle();
        assertEquals(nav, activity.navManager.getCurrentNav());
        RecyclerView again = activity.findViewById(R.id.recycler_view);
        waitFor("both items again", () -> "[Sintel, Big Buck Bunny]".equals(titles(again)) && "Sintel".equals(firstRow(again)));
        // Row 0 is Sintel in newest-first order, so removing it leaves only Big Buck Bunny.
        again.getChildAt(0).findViewById(R.id.button_remove).performClick();
        confirm();
        assertEquals("[Big Buck Bunny]", titles(again));
    }

    static MainActivity open(int nav) {
        // setup() takes the activity through create, start and resume; resetting toasts afterwards
        // means the count checked later covers only the opened screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowToast.reset();
        // performIdentifierAction returns true only if the drawer handled the item.
        assertTrue(activity._navDrawer.getMenu().performIdentifierAction(nav, 0));
        idle();
        return activity;
    }

    static String titles(RecyclerView list) {
        // Null while no adapter is set, which makes the waitFor string comparisons false instead
        // of throwing.
        if (list.getAdapter() == null) return null;
        // Reads the adapter's data, not the views, and renders it with List.toString, e.g.
        // "[Sintel, Big Buck Bunny]".
        return ((BookmarksAdapter) list.getAdapter()).bookmarks.stream().map(b -> b.title).collect(Collectors.toList()).toString();
    }

    /** The title the first row shows (a row with an ad while something plays may be the only one on screen). */
    static String firstRow(RecyclerView list) {
        // Null while no row is laid out, so waitFor keeps polling.
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString();
    }

    /**
     * The first idle() lets the dialog appear before it is fetched; the last runs the work its
     * positive button posts.
     */
    static void confirm() {
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
