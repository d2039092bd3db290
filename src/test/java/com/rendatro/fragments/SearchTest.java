/*
 * Works the search screen opened from the drawer. The first test turns the site carousel so the
 * centred site becomes the search site and checks the search URL built from the typed words. The
 * second test waits for the trending links from the backend and checks that opening one asks for
 * confirmation before the browser loads it. The third test adds a site through the list and edit
 * dialogs, checks it is selected and shown, then removes it from the row's popup menu. Results are
 * read from the BrowserFragment that fills the container and from the dialog fragments found by
 * tag.
 */
package com.rendatro.fragments;

import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.core.Settings;
import com.rendatro.db.SearchSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Web search with a site from the carousel, trending links from the backend, the search site list and form. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends BackendRig {

    @Test
    public void wordsSearchTheSiteCentredInTheCarousel() throws InterruptedException {
        SearchSite.save("", "Google", null);
        Thread.sleep(5); // listed after Google
        SearchSite.save("twitch.tv/videos", "Twitch", null);
        MainActivity activity = openSearch();
        RecyclerView carousel = activity.findViewById(R.id.recycler_view_site_search);
        assertEquals(2, carousel.getAdapter().getItemCount());

        // The user swipes the carousel one item on: Twitch comes to the centre.
        carousel.scrollBy(carousel.getChildAt(0).getWidth(), 0);
        assertEquals("twitch.tv/videos", Settings.getSiteSearch());

        EditText query = activity.findViewById(R.id.text_auto_complete);
        query.setText("chess");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The search URL puts "site:" plus the centred site's address before the words:
        // "twitch.tv/videos" with "chess" gives q=site:twitch.tv/videos chess, with the space left
        // unencoded.
        assertEquals("https://www.google.com/search?q=site:twitch.tv/videos chess", browser(activity).urlToLoad);
    }

    @Test
    public void trendingLinksFromTheBackendOpenInTheBrowser() {
        MainActivity activity = openSearch();
        RecyclerView links = activity.findViewById(R.id.recycler_view_links);
        // The adapter may still be null until the backend answers, so it is checked before the
        // child count.
        waitFor("the trending links", () -> links.getAdapter() != null && links.getChildCount() > 0);
        assertEquals(4, links.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_trending).getVisibility());
        View vimeo = links.getChildAt(1);
        assertEquals("Vimeo", ((TextView) vimeo.findViewById(R.id.text_title)).getText().toString());

        // Leaving the app is confirmed first.
        vimeo.performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("https://vimeo.com/watch", browser(activity).urlToLoad);
    }

    @Test
    public void aSiteAddedInTheListIsSearchedAndShownUntilRemoved() {
        MainActivity activity = openSearch();
        activity.findViewById(R.id.button_config).performClick();
        idle();
        // dialog() asserts that the fragment with this tag exists and is visible before it is
        // cast.
        SearchSiteListFragment list = (SearchSiteListFragment) dialog(activity, "SearchSiteListFragment");
        list.getView().findViewById(R.id.button_add).performClick();
        idle();

        SearchSiteEditFragment form = (SearchSiteEditFragment) dialog(activity, "SearchSiteEditFragment");
        View v = form.getView();
        ((EditText) v.findViewById(R.id.text_title)).setText("Vimeo");
        EditText url = v.findViewById(R.id.text_url);
        url.requestFocus();
        url.setText("vimeo.com/watch");
        // Leaving the address field fills in the site's icon.
        v.findViewById(R.id.text_thumbnail).requestFocus();
        assertEquals("http://vimeo.com/favicon.ico", ((EditText) v.findViewById(R.id.text_thumbnail)).getText().toString());
        v.findViewById(R.id.button_save).performClick();
        idle();

        // Saving also makes the new site the current search site, and it becomes the only entry in
        // both the list and the carousel.
        assertEquals("vimeo.com/watch", Settings.getSiteSearch());
        assertEquals(1, list.list_view.getAdapter().getCount());
        RecyclerView carousel = activity.findViewById(R.id.recycler_view_site_search);
        assertEquals(1, carousel.getAdapter().getItemCount());
        assertEquals("Vimeo", ((TextView) carousel.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        // The row's menu removes it from the list and the carousel.
        list.list_view.getChildAt(0).findViewById(R.id.button_more).performClick();
        idle();
        // The row menu is the application's latest popup window, whose content view is the
        // ListView of entries.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Remove", menu.getAdapter().getItem(1).toString());
        // Index 1 was just checked to be "Remove"; removing it must empty both the list and the
        // carousel.
        menu.performItemClick(null, 1, 1);
        idle();
        assertEquals(0, list.list_view.getAdapter().getCount());
        assertEquals(0, carousel.getAdapter().getItemCount());
    }

    static MainActivity openSearch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performIdentifierAction returns true only if the drawer handled the item, so a missing
        // search entry fails here.
        assertTrue(activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_search, 0));
        idle();
        return activity;
    }

    /**
     * The tag doubles as the failure message, so a missing or hidden dialog is named in the error.
     */
    static Fragment dialog(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, f != null && f.isVisible());
        return f;
    }

    /**
     * Fails with ClassCastException if the container holds anything but the browser.
     */
    static BrowserFragment browser(MainActivity activity) {
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
