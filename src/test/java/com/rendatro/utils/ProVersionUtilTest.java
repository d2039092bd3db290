/*
 * Checks ProVersionUtil's limits for a user who is not pro. After the user starts, the test waits
 * for the billing check and the backend options, then checks the pro flag in the local user, the
 * user object and the backend's record. The first test allows one playlist beyond the default and
 * refuses the next, and refuses a bookmark once the free limit is reached; each refusal shows the
 * ProVersionFragment dialog. The second test adds a bookmark under the limit while no view has
 * focus.
 */
package com.rendatro.utils;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.rendatro.App;
import com.rendatro.BackendRig;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Bookmark;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.fragments.BrowserTest;
import com.rendatro.fragments.ProVersionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** A free user (billing answers no purchase here) is held at the free limits by ProVersionUtil. */
@RunWith(RobolectricTestRunner.class)
public class ProVersionUtilTest extends BackendRig {

    @Test
    public void freeUserIsRefusedAThirdPlaylistAndABookmarkPastTheLimit() {
        User user = startedUser();
        // User.initialize asked billing (BillingUtil.setProIfPurchased) after the backend answered.
        waitFor("the billing check", () -> ShadowLog.getLogsForTag("BillingUtil").stream().anyMatch(l -> l.msg.startsWith("setProIfPurchased")));
        // A non-null startPage marks that the backend options, which carry the free limits, have
        // arrived.
        waitFor("the backend's options", () -> App.AppOptions.startPage != null);
        assertFalse(User.isPro());
        assertFalse(user.pro);
        assertFalse(backend.getUsers().get(user._id).get("pro").getAsBoolean());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Playlists: App's start made the default queue; a second is allowed, a third is not.
        assertEquals(1, Playlist.count());
        // With one playlist a new one is allowed. After Playlist.create the count is two and the
        // check refuses, which also shows the dialog.
        assertTrue(ProVersionUtil.checkCanCreatePlaylist(activity));
        Playlist.create("Second");
        assertFalse(ProVersionUtil.checkCanCreatePlaylist(activity));
        assertNotNull(proDialog(activity));
        proDialog(activity).dismiss();
        // Dismissal commits only once the looper is idled; proDialog then returns null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(proDialog(activity));

        // Bookmarks: at maxFreeBookmarks (options.json: 2) the browser's bookmark action adds none.
        assertEquals(2, App.AppOptions.maxFreeBookmarks);
        Bookmark.add("http://127.0.0.1:8090/a", "A", null);
        Bookmark.add("http://127.0.0.1:8090/b", "B", null);
        WebView page = new WebView(activity);
        // At two bookmarks the call returns false, the count stays at two and the dialog is shown
        // instead.
        assertFalse(ProVersionUtil.createBookmark(activity, page));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Bookmark.count());
        assertNotNull(proDialog(activity));
    }

    @Test
    @Config(shadows = BrowserTest.PageWebView.class)
    public void aBookmarkUnderTheLimitIsAddedWithNoViewFocused() {
        startedUser();
        waitFor("the backend's options", () -> App.AppOptions.startPage != null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No view has focus here, so createBookmark runs on the path where getCurrentFocus is
        // null.
        assertNull(activity.getCurrentFocus());

        assertTrue(ProVersionUtil.createBookmark(activity, new WebView(activity)));
        // The bookmark is saved in the background, so the count is polled rather than asserted.
        waitFor("the bookmark", () -> Bookmark.count() == 1);
    }

    static ProVersionFragment proDialog(MainActivity activity) {
        // Idling first commits any pending show or dismiss. The lookup uses the class's simple
        // name as the tag and yields null when no such fragment exists.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(ProVersionFragment.class.getSimpleName());
        return (ProVersionFragment) f;
    }
}
