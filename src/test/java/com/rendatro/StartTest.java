/*
 * Robolectric test that, before the class runs, starts a BackendStandIn and one CastDeviceStandIn
 * per DEVICES row, then launches MainActivity against them. It waits for the user, the app options
 * and device discovery, and lets the main looper settle. It then draws the window into a PNG and
 * prints the shown texts, the discovered device names, the bar visibility and the visible menu
 * titles. Last, it asserts the fragments and the navigation state. It doesn't extend BackendRig,
 * so it binds the backend port once, without retrying.
 */
package com.rendatro;

import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStandIn;

import castdevice.CastDeviceStandIn;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.User;
import com.rendatro.fragments.CustomPlayerBarFragment;
import com.rendatro.fragments.StartFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lib.player.casting.CastUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q -B test -Dtest=StartTest): the backend and the seven cast device
 * stand-ins on this machine, then App and MainActivity under Robolectric; writes
 * target/screens/start.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartTest {
    /** server_host, and the default cast devices of the README (CastDeviceStandIn's own defaults). */
    static final int BACKEND_PORT = 8090;
    /**
     * Each row is a type name, a host and a port. The name also starts each device's friendly
     * name, and the first row's host is the one the test waits to see discovered.
     */
    static final String[][] DEVICES = {
        {"Roku", "127.0.0.1", "8060"}, {"DLNA", "127.0.0.2", "49152"}, {"Chromecast", "127.0.0.3", "8009"},
        {"AirPlay", "127.0.0.4", "7000"}, {"DIAL", "127.0.0.5", "56789"}, {"webOS TV", "127.0.0.6", "3000"},
        {"Netcast TV", "127.0.0.7", "8080"}};

    static BackendStandIn backend;
    /**
     * Filled as each device starts, so stopStandIns stops only the ones that came up.
     */
    static final List<CastDeviceStandIn> devices = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() {
        backend = new BackendStandIn("127.0.0.1", BACKEND_PORT);
        // Started before any activity is built, because the test then waits for the user and the
        // options the app gets from it.
        start("backend", backend::start);
        for (String[] d : DEVICES) {
            CastDeviceStandIn device = new CastDeviceStandIn(d[0], d[1], Integer.parseInt(d[2]), d[0] + " Stand-in");
            start(d[0], device::start);
            devices.add(device);
        }
    }

    /**
     * On a RuntimeException it stops everything already started, then rethrows with the name and,
     * when there is a cause, the cause's message and a hint about the port.
     */
    static void start(String what, Runnable start) {
        try {
            start.run();
        } catch (RuntimeException e) {  // e.g. the port is busy
            stopStandIns();
            throw new IllegalStateException(what + " stand-in: " + e.getMessage()
                    + (e.getCause() != null ? " (" + e.getCause().getMessage() + ": is the port busy?)" : ""), e);
        }
    }

    @AfterClass
    public static void stopStandIns() {
        // Emptying the list keeps a second call from stopping the same devices again.
        devices.forEach(CastDeviceStandIn::stop);
        devices.clear();
        if (backend != null)
            backend.stop();
    }

    @Test
    public void startReachesTheStartScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so the waits below run
        // against a resumed screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // App.onCreate has run against the stand-ins: its user made on the backend, the backend's
        // options taken (options.json names a contest end date; the defaults have none), the
        // Roku found by discovery.
        waitFor("the user on the backend", () -> backend.getUsers().containsKey(User.getInstance()._id));
        waitFor("the app options", () -> App.AppOptions.contestEndDate != null);
        waitFor("the Roku", () -> CastUtil.hasDevice("127.0.0.1"));
        // More idling after the waits lets work they set off finish before the screen is drawn.
        settle();

        View decor = activity.getWindow().getDecorView();
        File png = new File("target/screens/start.png");
        // Creates target/screens if needed.
        png.getParentFile().mkdirs();
        // The qualifiers give a screen of 411 by 891 dp at xxhdpi's factor of 3, which is 1233 by
        // 2673 pixels; the bitmap takes whatever size the decor view was laid out to.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels here because the class runs in NATIVE graphics mode.
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Screen (" + png + "):");
        printTexts(decor, "  ");
        // Names are sorted so the printed list doesn't depend on discovery order.
        System.out.println("  devices found: " + DiscoveryManager.getInstance().getAllDevices().values().stream()
                .map(ConnectableDevice::getFriendlyName).sorted().collect(Collectors.joining(", ")));
        System.out.println("  player bar: " + (activity.findViewById(R.id.fragment_player).isShown() ? "shown" : "hidden")
                + ", ad bar: " + (activity.findViewById(R.id.ad_container).isShown() ? "shown" : "hidden"));
        Menu menu = toolbar.getMenu();
        // Hidden menu items still count in size(), so visibility is checked item by item.
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                System.out.println("  menu: " + menu.getItem(i).getTitle());

        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The container must hold the start screen, and the nav manager must agree that nav_start
        // is current.
        assertTrue("start screen: " + screen, screen instanceof StartFragment);
        assertTrue(screen.isVisible());
        assertTrue(screen.getView().isShown());
        assertEquals(R.id.nav_start, activity.navManager.getCurrentNav());
        Fragment playerBar = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_player);
        assertTrue("player bar: " + playerBar, playerBar instanceof CustomPlayerBarFragment);
        assertNotNull(playerBar.getView());
        assertTrue(toolbar.isShown());
        // A laid-out window has a positive size; createBitmap above would already have thrown for
        // a zero one.
        assertTrue(decor.getWidth() > 0 && decor.getHeight() > 0);
        assertFalse(activity.isFinishing());
    }

    /** Every shown TextView (buttons and the address bar too) and the toolbar's title. */
    static void printTexts(View view, String indent) {
        // Hidden views are skipped together with their subtree, since isShown is false for every
        // descendant of a hidden view.
        if (!view.isShown())
            return;
        // A Toolbar is also a ViewGroup, so its children are still walked after its title is
        // printed.
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null)
            System.out.println(indent + "title: " + ((Toolbar) view).getTitle());
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint; a view with neither prints nothing, and an empty field with a
            // hint prints its hint after "(hint)".
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(hint) " + text.getHint() : "";
            if (!shown.isEmpty())
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        // Children get the same indent, so the output is a flat list in child order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i), indent);
    }

    /** Lets background work started by the start finish: idles for a while. */
    static void settle() throws InterruptedException {
        // 25 rounds of an idle plus a 20 ms sleep give background threads at least half a second
        // to post back.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
