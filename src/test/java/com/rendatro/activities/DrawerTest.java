/*
 * Robolectric test that opens MainActivity with storage permissions granted and picks each drawer
 * item in turn through the menu, as a user would. OPENS gives each item's expected result. That is
 * a dialog fragment found by its class-name tag and closed with back, a fragment in the container
 * that is checked and then left with back, or a started activity intent. After every item the
 * container must again hold a visible StartFragment, with nav_start current. The test ends by
 * tapping the browser tile on the Start screen.
 */
package com.rendatro.activities;

import static com.rendatro.BackendRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import com.rendatro.R;
import com.rendatro.fragments.BookmarksFragment;
import com.rendatro.fragments.BrowserFragment;
import com.rendatro.fragments.ChannelsFragment;
import com.rendatro.fragments.CustomSignupFragment;
import com.rendatro.fragments.LocalFilesFragment;
import com.rendatro.fragments.PlaylistsFragment;
import com.rendatro.fragments.ProVersionFragment;
import com.rendatro.fragments.QueueFragment;
import com.rendatro.fragments.RecentFragment;
import com.rendatro.fragments.RemoteFragment;
import com.rendatro.fragments.SearchFragment;
import com.rendatro.fragments.StartFragment;
import com.rendatro.fragments.TroubleshootFragment;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every drawer item opens its screen from MainActivity, and back returns to the Start screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /** Drawer item -> what it opens: a screen in the container, a dialog, or another activity. */
    static final Map<Integer, Class<?>> OPENS = new LinkedHashMap<>();
    static {
        // LinkedHashMap keeps this order, so items are tried top to bottom and Start goes first.
        OPENS.put(R.id.nav_start, StartFragment.class);
        OPENS.put(R.id.nav_browser, BrowserFragment.class);
        OPENS.put(R.id.nav_search, SearchFragment.class);
        OPENS.put(R.id.nav_queue, QueueFragment.class);
        OPENS.put(R.id.nav_playlists, PlaylistsFragment.class);
        OPENS.put(R.id.nav_local_files, LocalFilesFragment.class);
        OPENS.put(R.id.nav_bookmarks, BookmarksFragment.class);
        OPENS.put(R.id.nav_recent, RecentFragment.class);
        OPENS.put(R.id.nav_remote, RemoteFragment.class);
        OPENS.put(R.id.nav_channels, ChannelsFragment.class);
        OPENS.put(R.id.nav_login, CustomSignupFragment.class);
        OPENS.put(R.id.nav_pro_version, ProVersionFragment.class);
        OPENS.put(R.id.nav_help, TroubleshootFragment.class);
        // Activities are checked only by their intent; nothing is built from it, so MainActivity
        // stays on Start.
        OPENS.put(R.id.nav_settings, SettingsActivity.class);
        OPENS.put(R.id.nav_tutorial, TutorialActivity.class);
        OPENS.put(R.id.nav_about, AboutActivity.class);
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndBackReturns() {
        // The user has let the app read the phone's files (else Local Files goes back to Start).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = activity._navDrawer.getMenu();
        // Equal sizes make a new drawer item with no entry here fail the test.
        assertEquals("every drawer item is in the table", OPENS.size(), drawer.size());

        for (Map.Entry<Integer, Class<?>> item : OPENS.entrySet()) {
            // The resource entry name, such as nav_search, labels each assertion message.
            String name = activity.getResources().getResourceEntryName(item.getKey());
            Class<?> opens = item.getValue();
            // Every round must begin on Start, so a round that failed to return also fails the
            // next item.
            assertTrue(name, screen(activity) instanceof StartFragment);

            // As a user picks it: through the NavigationView's listener (NavManager).
            assertTrue(name, drawer.performIdentifierAction(item.getKey(), 0));
            idle();

            // Dialog fragments are tested before plain fragments, since a DialogFragment is also a
            // Fragment and would otherwise take the container branch.
            if (DialogFragment.class.isAssignableFrom(opens)) {
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(opens.getSimpleName());
                assertNotNull(name + " opens " + opens.getSimpleName(), dialog);
                assertTrue(name, dialog.getDialog().isShowing());
                // Back on the dialog itself must dismiss it and remove its fragment.
                dialog.getDialog().onBackPressed();
                idle();
                assertNull(name + " closed by back", activity.getSupportFragmentManager().findFragmentByTag(opens.getSimpleName()));
            } else if (Fragment.class.isAssignableFrom(opens)) {
                Fragment shown = screen(activity);
                assertEquals(name, opens, shown.getClass());
                assertTrue(name, shown.isVisible());
                // The nav manager must record the picked item while its screen is shown.
                assertEquals(name, item.getKey().intValue(), activity.navManager.getCurrentNav());
                // The checks after the branches confirm that this back brings Start back.
                activity.onBackPressed();
                idle();
            } else {
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertNotNull(name + " starts an activity", started);
                assertEquals(name, opens.getName(), started.getComponent().getClassName());
            }
            assertTrue(name + ": back returns to Start, not " + screen(activity), screen(activity) instanceof StartFragment);
            assertEquals(name, R.id.nav_start, activity.navManager.getCurrentNav());
            assertTrue(name, screen(activity).isVisible());
        }

        // The Start screen shows no search row of its own, and its Browser tile opens the browser.
        View start = screen(activity).getView();
        // These views exist in the Start layout but must be hidden; a missing one would throw here
        // rather than fail the assertion.
        for (int id : new int[]{R.id.text_auto_complete, R.id.button_search, R.id.button_config, R.id.recycler_view})
            assertFalse(start.findViewById(id).isShown());
        // The browser tile uses the drawer item's id inside the Start view.
        start.findViewById(R.id.nav_browser).performClick();
        idle();
        assertTrue(screen(activity) instanceof BrowserFragment);
    }

    static Fragment screen(MainActivity activity) {
        // Whatever fragment currently fills the main container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
