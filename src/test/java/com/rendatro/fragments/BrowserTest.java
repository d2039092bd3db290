/*
 * Exercises BrowserFragment through MainActivity under Robolectric: a local HttpServer serves a
 * page, an mp4, an HLS playlist and a png, and the tests type into the address bar and then call
 * the WebViewClient's page-start and resource-request callbacks by hand through load().
 * PageWebView returns an empty Picture from capturePicture and ignores javascript: loads, so the
 * recorded address stays the page's. setUp creates the cast device, the server and a fresh
 * activity before each test, and tearDown stops the server and resets the device. Helpers find the
 * found-media sheet's rows, pick items from a row's popup menu, look up dialog fragments by tag
 * and list the player's queue ids.
 */
package com.rendatro.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.Menu;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.core.Settings;
import com.rendatro.db.Bookmark;
import com.rendatro.db.RedirectAllow;
import com.rendatro.db.User;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import castdevice.CastDeviceStandIn;
import com.connectsdk.device.ConnectableDevice;
import com.rendatro.db.BlockHost;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import lib.downloader.DownLoadManager;
import lib.downloader.Download;
import lib.mediafinder.ContentTypeRequester;
import lib.player.Player;
import lib.player.casting.CastUtil;
import lib.player.casting.CastingRig;
import lib.player.fragments.HostQualityTestFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import rx.Subscription;
import android.graphics.Picture;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.core.BottomSheetMediaFound;
import com.rendatro.db.Media;
import com.rendatro.db.Recent;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The browser as a person uses it from MainActivity: address bar, media found, their actions, options. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserTest.PageWebView.class)
public class BrowserTest extends BackendRig {
    /** As a WebView that loaded the page: it draws it, and running a script keeps its address. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Gives code that captures the page a real, empty Picture.
         */
        @Implementation
        protected Picture capturePicture() { return new Picture(); }

        @Implementation
        protected void loadUrl(String url) {
            // javascript: URLs are dropped, so getLastLoadedUrl and getUrl keep the page's address
            // after the fragment runs a script; any other URL is recorded by the base shadow.
            if (!url.startsWith("javascript:")) super.loadUrl(url);
        }
    }

    /**
     * The TV the casting test connects to; CastingRig resets it after each test.
     */
    CastDeviceStandIn device;
    HttpServer server;
    /**
     * Host and port of the server without a scheme, typed into the bar as a person would.
     */
    String site;

    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        device = CastingRig.device("DLNA", "127.0.0.31"); // a TV on the network
        // Not 127.0.0.1: the app's own server host (R.string.server_host) is always allowed to redirect.
        server = HttpServer.create(new InetSocketAddress("127.0.0.32", 0), 0);
        // Each path answers 200 with a fixed Content-Type, which is how the found-media checks
        // tell the mp4 and the HLS playlist apart from the png.
        serve("/page.html", "text/html", "<html><video src=clip.mp4></video></html>");
        serve("/clip.mp4", "video/mp4", "0000");
        // A minimal HLS playlist: one ten-second segment and an end tag.
        serve("/live.m3u8", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n");
        // The png is requested too but must not be listed; the tests expect two media from three
        // requests.
        serve("/logo.png", "image/png", "0000");
        server.start();
        // Port 0 at creation lets the system pick a free port, which is only read back after
        // start.
        site = "127.0.0.32:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
        CastingRig.reset(device);
    }

    void serve(String path, String type, String body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            // The length given is body.length() in chars; every body here is ASCII, so it matches
            // the bytes written below.
            exchange.sendResponseHeaders(200, body.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body.getBytes());
            }
        });
    }

    /** Types into the address bar and presses Go. */
    WebView go(String typed) {
        activity.auto_complete.setText(typed);
        // IME_ACTION_GO mimics pressing Go on the keyboard; idle() lets the fragment switch finish
        // before the screen is checked.
        activity.auto_complete.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertTrue(screen() instanceof BrowserFragment);
        // Returns the fragment's WebView so callers can drive its shadow's client.
        return ((BrowserFragment) screen()).webView;
    }

    /** What the page's WebViewClient hears while a real WebView loads the page and its resources. */
    void load(WebView web, String... resources) {
        ShadowWebView shadow = shadowOf(web);
        // onPageStarted comes first, as in a real load, then each resource is offered to
        // shouldInterceptRequest; its return value is ignored.
        shadow.getWebViewClient().onPageStarted(web, web.getUrl(), null);
        for (String resource : resources)
            shadow.getWebViewClient().shouldInterceptRequest(web, request("http://" + site + resource));
    }

    static WebResourceRequest request(String url) {
        // A sub-resource GET with no headers, no redirect and no user gesture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    android.support.v4.app.Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void addressBarOpensPagesAndTheMenuActsOnThem() {
        // Queue uses the bar as its filter; the browser takes it back.
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        idle();
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idle();
        WebView web = go(site + "/page.html");
        assertEquals("http://" + site + "/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(R.id.nav_browser, activity.navManager.getCurrentNav());

        go("cats");
        // Text that is not an address becomes a site-search query; the expected URL comes from the
        // same static helper the fragment uses.
        assertEquals(BrowserFragment.getSiteSearchQuery("cats"), shadowOf(web).getLastLoadedUrl());

        shadowOf(activity).clickMenuItem(R.id.action_reload);
        idle();
        // Reload calls the WebView's reload once rather than loading the URL again.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Open with browser and share take the address bar's text, so it is set to the page first.
        activity.auto_complete.setText("http://" + site + "/page.html");
        shadowOf(activity).clickMenuItem(R.id.action_open_with_browser);
        // getNextStartedActivity removes the intent it returns, so the share check below sees the
        // next one.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://" + site + "/page.html", view.getDataString());

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser; the send intent with the text sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://" + site + "/page.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mediaOnAPageAreListedWithTheirTypes() {
        WebView web = go(site + "/page.html");
        load(web, "/logo.png", "/clip.mp4", "/live.m3u8");

        BottomSheetMediaFound sheet = ((BrowserFragment) screen())._bottomSheetMediaFound;
        // Detection finishes in the background, so the sheet's size is polled.
        BackendRig.waitFor("two media found", () -> sheet.getMedias().size() == 2);
        assertTrue(sheet.get_bottomSheet().isShowing());
        RecyclerView list = sheet.get_recyclerView();
        // Measuring and laying out at 1000 by 1000 px creates the row views; before that
        // getChildCount is 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.text_desc)).getText().toString());
        // The HLS playlist is described as application/x-mpegurl although the server sent
        // application/vnd.apple.mpegurl, and the png is absent.
        assertEquals(new HashSet<>(Arrays.asList("video/mp4", "application/x-mpegurl")), shown);
        // Loading a page also records it in Recent.
        BackendRig.waitFor("the page in Recent", () -> Recent.Companion.count() == 1);
    }

    @Test
    public void foundItemActionsCastDownloadQueueTestBlockAndInform() throws Exception {
        // A CopyOnWriteArrayList because completion events may arrive on another thread than the
        // one polling its size.
        List<Download> downloaded = new CopyOnWriteArrayList<>();
        Subscription onDownload = DownLoadManager.CompleteEvents.subscribe(downloaded::add);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network to any code that asks the ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        try {
            BackendRig.startedUser();
            ConnectableDevice tv = CastingRig.discovered(device);
            CastUtil.connect(tv);
            // The connection is awaited before Play so the clip goes to the TV.
            BackendRig.waitFor("the TV connected", tv::isConnected);
            String clipUrl = "http://" + site + "/clip.mp4", liveUrl = "http://" + site + "/live.m3u8";
            load(go(site + "/page.html"), "/clip.mp4", "/live.m3u8");
            BottomSheetMediaFound sheet = ((BrowserFragment) screen())._bottomSheetMediaFound;
            BackendRig.waitFor("two media found", () -> sheet.getMedias().size() == 2);
            // Rows are found by media id, which is the media's URL.
            View clip = row(sheet, clipUrl), live = row(sheet, liveUrl);

            clip.findViewById(R.id.button_play).performClick();
            BackendRig.waitFor("the clip on the TV", () -> clipUrl.equals(device.getNowPlayingUrl()));
            clip.findViewById(R.id.button_options).performClick(); // an mp4's download icon
            BackendRig.waitFor("the clip downloaded", () -> downloaded.size() == 1);
            assertEquals(clipUrl, downloaded.get(0).url);

            pick(live, R.id.action_queue_last);
            // Queue last, first and next act on the same live item in turn; next is checked
            // relative to the clip started above, so the live item must end up right after it.
            BackendRig.waitFor("queued last", () -> queue().indexOf(liveUrl) == queue().size() - 1);
            pick(live, R.id.action_queue_first);
            BackendRig.waitFor("queued first", () -> queue().indexOf(liveUrl) == 0);
            pick(live, R.id.action_queue_next);
            BackendRig.waitFor("queued next", () -> queue().indexOf(liveUrl) == queue().indexOf(clipUrl) + 1);

            pick(live, R.id.action_add_to_playlist);
            assertTrue(dialog("PlaylistPickerFragment").getDialog().isShowing());
            pick(live, R.id.action_test_host);
            View tester = dialog("HostQualityTestFragment").getView();
            tester.findViewById(R.id.button_test).performClick();
            TextView message = tester.findViewById(R.id.text_message);
            // Polled because the host test runs in the background; its message starts with Result
            // once it returns.
            BackendRig.waitFor("the host tested", () -> message.getText().toString().startsWith("Result"));
            // Re-created by the system (a rotation), the dialog still has its address.
            DialogFragment again = (DialogFragment) Fragment.instantiate(activity,
                    HostQualityTestFragment.class.getName(), dialog("HostQualityTestFragment").getArguments());
            // Instantiating from the same arguments mimics the system rebuilding the dialog; the
            // message must still show the server's bare host, taken from the arguments alone.
            again.show(activity.getSupportFragmentManager(), "again");
            assertEquals("127.0.0.32", ((TextView) dialog("again").getView().findViewById(R.id.text_message)).getText().toString());
            pick(live, R.id.action_block_host);
            dialog("BlockHostsFragment").getView().findViewById(R.id.button_block).performClick();
            // Blocking adds the host to ContentTypeRequester's exclusions and stores it as scheme
            // plus host without a port.
            assertTrue(ContentTypeRequester.isHostExcluded(liveUrl));
            assertEquals("http://127.0.0.32", BlockHost.getAll().get(0).host);

            // A plain tap on the row opens a dialog with the media's full URI.
            live.performClick();
            TextView uri = ShadowDialog.getLatestDialog().findViewById(R.id.text_uri);
            assertEquals(liveUrl, uri.getText().toString());
        } finally {
            // Runs even when an assertion fails: stops download events, drops the cast connection
            // and removes the host exclusion, which is static state.
            onDownload.unsubscribe();
            CastUtil.disconnect();
            ContentTypeRequester.EXCLUDE_HOSTS.remove("http://127.0.0.32");
        }
    }

    @Test
    public void browserOptionsAndAllowingABlockedPopup() {
        WebView web = go(site + "/page.html");
        BrowserFragment browser = (BrowserFragment) screen();
        String page = "http://" + site + "/page.html", popup = "http://popup.example.com/ad";
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // Waiting for forceAllowRedirects to reach 0 makes sure the popup below is not let through
        // by the page's own redirect allowance.
        BackendRig.waitFor("the page's redirects spent", () -> browser.forceAllowRedirects == 0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, popup);
        idle();
        // The popup was blocked: the WebView stays on the page and a snackbar offers to allow it.
        assertEquals(page, web.getUrl());
        assertEquals("Popup/Redirect Blocked", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_allow).performClick();
        // Allowing loads the popup and stores the page in RedirectAllow.
        assertEquals(popup, web.getUrl());
        assertTrue(RedirectAllow.exists(page));
        go(site + "/page.html");

        Menu menu = activity.menuManager.getMenu();
        menu.performIdentifierAction(R.id.action_desktop, 0);
        // The desktop item toggles: first press checks it and sets the desktop agent, second press
        // sets another agent.
        assertTrue(menu.findItem(R.id.action_desktop).isChecked());
        assertEquals(BrowserFragment.DESKTOP_USER_AGENT, web.getSettings().getUserAgentString());
        menu.performIdentifierAction(R.id.action_desktop, 0);
        assertNotEquals(BrowserFragment.DESKTOP_USER_AGENT, web.getSettings().getUserAgentString());

        menu.performIdentifierAction(R.id.action_user_agents, 0);
        ListView agents = dialog("UserAgentsFragment").getView().findViewById(R.id.list_view);
        // Row 0's add button picks that user agent; the checks below expect a Windows NT 10.0
        // string that the WebView takes as well.
        agents.getAdapter().getView(0, null, agents).findViewById(R.id.button_add).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(Settings.getUserAgent().contains("Windows NT 10.0"));
        assertEquals(Settings.getUserAgent(), web.getSettings().getUserAgentString());

        menu.performIdentifierAction(R.id.action_create_search_site, 0);
        dialog("SearchSiteEditFragment").getView().findViewById(R.id.button_save).performClick();
        // Saving the default search site stores the current page's bare host, without scheme or
        // port.
        assertEquals("127.0.0.32", Settings.getSiteSearch());

        menu.performIdentifierAction(R.id.action_block_host, 0);
        assertTrue(dialog("BlockHostsFragment").getDialog().isShowing());

        menu.performIdentifierAction(R.id.action_set_home_page, 0); // a Pro feature
        assertTrue(dialog("ProVersionFragment").getDialog().isShowing());
        dialog("ProVersionFragment").dismiss();
        // Pro is switched on only around the home-page dialog and off again in finally, so the
        // bookmark limit below runs as a free user.
        User.setPro(true);
        try {
            menu.performIdentifierAction(R.id.action_set_home_page, 0);
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        } finally {
            User.setPro(false);
        }
        go("cats");
        menu.performIdentifierAction(R.id.action_go_home_page, 0);
        idle();
        // After going elsewhere, Go home page loads the page saved as home.
        assertEquals(page, web.getUrl());

        shadowOf(activity).setCurrentFocus(web); // a touch on the page
        // Each pass bookmarks the current page and then moves to another, so every bookmark has a
        // different URL; Math.min caps the wait at 2, e.g. on the third pass before is 2 and the
        // count must stay 2 while the Pro dialog opens.
        for (String typed : new String[]{"cats", "dogs", null}) { // two pages free, the third asks for Pro
            long before = Bookmark.count();
            menu.performIdentifierAction(R.id.action_bookmark, 0);
            BackendRig.waitFor("a bookmark", () -> Bookmark.count() == Math.min(before + 1, 2));
            if (typed != null) go(typed);
        }
        assertTrue(dialog("ProVersionFragment").getDialog().isShowing());
        assertEquals(2, Bookmark.count());
    }

    /** The found sheet's row of a media, laid out. */
    static View row(BottomSheetMediaFound sheet, String url) {
        RecyclerView list = sheet.get_recyclerView();
        list.measure(0, 0);
        // Lays the sheet out so the rows exist before findViewByPosition; the media's index in
        // getMedias is its adapter position.
        list.layout(0, 0, 1000, 1000);
        for (int i = 0; i < sheet.getMedias().size(); i++)
            if (sheet.getMedias().get(i).id().equals(url))
                return list.getLayoutManager().findViewByPosition(i);
        // The URL is not among the sheet's media.
        throw new AssertionError(url + " not listed");
    }

    /** Opens a row's item menu and picks an item, as a tap does. */
    static void pick(View row, int itemId) {
        row.findViewById(R.id.button_options).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group holding it first; every
        // item with the id is clicked.
        ListView items = popup instanceof ListView ? (ListView) popup : (ListView) ((ViewGroup) popup).getChildAt(0);
        for (int i = 0; i < items.getCount(); i++)
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId)
                items.performItemClick(null, i, i);
        idle();
    }

    DialogFragment dialog(String tag) {
        // idle() first so a dialog just shown is committed before the tag lookup, which gives null
        // if no fragment has that tag.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static List<String> queue() {
        List<String> ids = new ArrayList<>();
        // Player.playlist's medias come back as Object, so each is cast to Media to read its id,
        // the URL.
        for (Object media : Player.playlist.medias())
            ids.add(((Media) media).id());
        return ids;
    }
}
