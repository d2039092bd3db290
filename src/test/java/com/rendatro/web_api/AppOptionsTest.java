/*
 * Checks the options fetched when the app starts. The test waits until App.onEvent has handled
 * this start's event, then reads the sticky AppOptionsEvent from EventBus. It checks that the
 * event holds the same instance App keeps, that the backend received the request, the values from
 * the options file and the app's own fill-ins. It also checks the casting and video-ad settings
 * that onEvent applies. The @Before method clears the two fields onEvent sets so the wait reacts
 * only to this start.
 */
package com.rendatro.web_api;

import static com.rendatro.BackendRig.backend;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.connectsdk.service.CastService;
import com.rendatro.App;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.core.AppOptions;
import com.rendatro.events.AppOptionsEvent;

import java.util.Calendar;
import java.util.TimeZone;

import lib.player.Player;
import lib.videoview.ExoPlayerViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The options App.onCreate fetches with AppApi.getAppOptions, posted sticky and taken by App.onEvent. */
@RunWith(RobolectricTestRunner.class)
public class AppOptionsTest extends BackendRig {

    @Before
    public void forgetEarlierStarts() {
        // Set by App.onEvent (main thread), which has not run yet: the main looper is idled only below.
        Player.VideoViewContainerClass = null;
        ExoPlayerViewActivity.Companion.setShouldShowAd(null);
    }

    @Test
    public void backendOptionsArePostedStickyAndTakenByTheApp() {
        // VideoViewContainerClass becoming non-null is the sign that onEvent has run for this
        // start.
        waitFor("App.onEvent on this start's AppOptionsEvent", () -> Player.VideoViewContainerClass != null);
        AppOptionsEvent event = EventBus.getDefault().getStickyEvent(AppOptionsEvent.class);
        AppOptions options = event.options;

        // From stubs/backend/data/options.json (AppOptions leaves these null)
        assertSame(App.AppOptions, options);
        assertTrue(backend.getRequests().contains("GET /api_app/getAppOptions"));
        assertEquals("about:blank", options.startPage);
        assertEquals("^(about|data|blob):", options.exclusionsPattern);
        // The pattern is anchored at the start, so any address beginning with "blob:" counts as
        // excluded.
        assertTrue(options.isExcluded("blob:http://127.0.0.1/x"));
        // The calendar uses UTC so the year read from contestEndDate doesn't depend on the
        // machine's time zone.
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTime(options.contestEndDate);
        assertEquals(2030, end.get(Calendar.YEAR));
        // App's own fill-ins: an empty adsType takes R.string.ad_type; roku takes its cast app id.
        assertEquals(App.Context().getString(R.string.ad_type), options.adsType);
        assertEquals(App.Context().getString(R.string.google_cast_app_id), options.googleCastAppId);

        // App.onEvent: discovery with that cast app id, video-view ad hooks for a free user.
        assertEquals(options.googleCastAppId, CastService.getApplicationID());
        assertSame(ExoPlayerViewActivity.class, Player.VideoViewContainerClass);
        // getShouldShowAd returns a function, and invoking it must answer true for a user who is
        // not pro.
        assertTrue(ExoPlayerViewActivity.Companion.getShouldShowAd().invoke());
        assertEquals(options.adsShowInVideoViewEveryXMinutes, ExoPlayerViewActivity.Companion.getAdsShowInVideoViewEveryXMinutes());
    }
}
