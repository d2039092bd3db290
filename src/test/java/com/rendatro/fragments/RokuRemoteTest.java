/*
 * Opens the remote screen from the drawer once a simulated device at a local address has been
 * discovered. It checks that an on-screen button and a hardware key both reach the device as key
 * presses. It then opens the channel list, taps the third channel and checks that exactly one app
 * launches before the screen returns to the remote. The device is kept in a field so tearDown can
 * reset it after each test.
 */
package com.rendatro.fragments;

import static lib.player.casting.CastingRig.discovered;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import castdevice.CastDeviceStandIn;

import com.rendatro.R;
import com.rendatro.activities.MainActivity;

import java.util.Arrays;

import lib.player.casting.CastingRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.RokuUtil;

/** The Roku remote and its channels, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class RokuRemoteTest {
    CastDeviceStandIn roku;

    @After
    public void tearDown() throws Exception {
        CastingRig.reset(roku);
    }

    @Test
    public void remoteSendsKeysAndChannelsLaunchOne() {
        roku = CastingRig.device("Roku", "127.0.0.21");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device is reported as discovered only after the activity is set up, so the remote
        // screen finds it when it opens.
        discovered(roku);

        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_remote, 0);
        waitFor("remote connects the Roku", RokuUtil.INSTANCE::isConnected);
        assertTrue(screen(activity) instanceof RemoteFragment);
        screen(activity).getView().findViewById(R.id.button_home).performClick();
        // The key goes through the activity's onKeyDown, not a view. The device should record it
        // as "Lit_a" after "Home", and the list comparison also checks that order.
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        waitFor("keys", () -> roku.getKeyPresses().equals(Arrays.asList("Home", "Lit_a")));

        screen(activity).getView().findViewById(R.id.button_channels).performClick();
        // Idling commits the navigation to the channels screen before the instanceof check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof ChannelsFragment);
        RecyclerView channels = screen(activity).getView().findViewById(R.id.recycler_view);
        // Waits for three channel rows to be laid out, because getChildAt(2) below needs the third
        // one.
        waitFor("channel list", () -> channels.getChildCount() == 3);
        channels.getChildAt(2).performClick();
        waitFor("launch", () -> !roku.getLaunchedApps().isEmpty());
        assertEquals(1, roku.getLaunchedApps().size());
        waitFor("back to the remote", () -> screen(activity) instanceof RemoteFragment);
    }

    /**
     * Returns whichever fragment fills the container, so the instanceof checks follow navigation
     * between the remote and the channels.
     */
    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
