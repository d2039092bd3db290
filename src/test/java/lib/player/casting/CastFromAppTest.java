package lib.player.casting;

import static lib.player.casting.CastingRig.discovered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import castdevice.CastDeviceStandIn;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.google.gson.JsonObject;
import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.utils.PlaylistUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import lib.httpserver.LocalServer;
import lib.player.LocalDevice;
import lib.player.Player;
import lib.player.fragments.DevicePickerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Casting from the Queue screen to a device picked in MainActivity's toolbar. */
@RunWith(RobolectricTestRunner.class)
public class CastFromAppTest extends BackendRig {
    CastDeviceStandIn tv;
    HttpServer server;
    MainActivity activity;

    @After
    public void tearDown() throws Exception {
        // Only tests that call serve() create an origin server.
        if (server != null) server.stop(0);
        CastingRig.reset(tv);
        if (LocalServer._localServer != null) LocalServer._localServer.stop();
    }

    void connect(String serviceId, String host) {
        tv = CastingRig.device(serviceId, host);
        activity = connectedApp(tv);
    }

    /** The app on a phone whose Wi-Fi address is this machine, connected through the picker to the stand-in. */
    public static MainActivity connectedApp(CastDeviceStandIn tv) {
        onWifiAtThisMachine();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendRig.startedUser();
        ConnectableDevice device = discovered(tv);
        DevicePickerTest.row(DevicePickerTest.openPicker(activity), tv.getFriendlyName()).performClick();
        // Connection completes asynchronously after the tap, so it is polled.
        waitFor("connected", device::isConnected);
        return activity;
    }

    /** The phone's Wi-Fi address, which the app hands to devices for its own servers, is this machine. */
    static void onWifiAtThisMachine() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The loopback address is what the app later puts into the URLs it hands devices for its
        // own servers.
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** Queues the media and presses its play button on the Queue screen. */
    public static void playFromQueue(MainActivity activity, Media media) throws Exception {
        // The media goes in at index 0 of the player's playlist; the assertion fails if adding
        // takes over ten seconds.
        assertTrue(PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, media, 0).waitForCompletion(10, TimeUnit.SECONDS));
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        // Idling the main looper runs the pending navigation so the Queue fragment's view exists
        // before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recycler_view);
        // Rows are bound after the fragment appears, so the play button is polled for rather than
        // looked up once.
        waitFor("the queue row", () -> list.findViewById(R.id.button_play) != null);
        list.findViewById(R.id.button_play).performClick();
    }

    /**
     * The uri doubles as the media's id, which the tests later compare with what the device plays.
     */
    public static Media media(String uri, String type) {
        Media media = new Media();
        media.id(uri);
        media.type(type);
        media.title("Movie");
        return media;
    }

    @Test
    public void castsAUrlAndALocalFileFollowsAndStopsAndReportsThePlay() throws Exception {
        connect("DLNA", "127.0.0.23");

        // A remote URL: the device fetches it itself; the play goes to the backend's statistics.
        Media remote = media(serve(), "video/mp4");
        playFromQueue(activity, remote);
        // The device's now-playing URL equals the media id, so a remote URL goes to the device
        // unchanged rather than through LocalServer.
        waitFor("playing the URL", () -> Player.state == Player.STATES.Playing && remote.id().equals(tv.getNowPlayingUrl()));
        waitFor("OnPlay on the backend", () -> !BackendRig.backend.getPlays().isEmpty());
        JsonObject play = BackendRig.backend.getPlays().get(0);
        assertEquals("127.0.0.1", play.get("source").getAsString());
        assertTrue(play.get("success").getAsBoolean());
        assertTrue(play.toString(), play.get("device").getAsString().startsWith("DLNA:"));

        // Volume keys of MainActivity, pause from the player bar.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        waitFor("volume up", () -> tv.getVolume() == 0.55);
        activity.findViewById(R.id.fragment_player).findViewById(R.id.button_play).performClick();
        waitFor("paused on the device", () -> tv.getPlayState().equals("PAUSED"));

        // A local file: served by the phone's LocalServer, pulled by the device.
        File file = File.createTempFile("clip", ".mp4", Environment.getExternalStorageDirectory());
        Files.write(file.toPath(), new byte[200_000]);
        Media local = media(file.getAbsolutePath(), "video/mp4");
        playFromQueue(activity, local);
        waitFor("device pulls the file", () -> tv.getMediaBytesFetched() >= 200_000);
        // The device gets a URL on the loopback address and LocalServer._port, because the Wi-Fi
        // address was made loopback.
        assertTrue(tv.getNowPlayingUrl(), tv.getNowPlayingUrl().startsWith("http://127.0.0.1:" + LocalServer._port + "/"));
        waitFor("playing the file", () -> Player.state == Player.STATES.Playing && Player.isQueued(local.id()));

        // The device's state is followed: stopped early on the TV, the unfinished media is loaded again once.
        HttpURLConnection stop = (HttpURLConnection) new URL("http://" + tv.getAddress() + "/AVTransport/control").openConnection();
        stop.setRequestMethod("POST");
        stop.setRequestProperty("SOAPACTION", "\"urn:schemas-upnp-org:service:AVTransport:1#Stop\"");
        assertEquals(200, stop.getResponseCode());
        // The app follows the stopped state and loads the unfinished media again, so the device
        // returns to PLAYING.
        waitFor("played again", () -> tv.getPlayState().equals("PLAYING"));

        // The headset's stop key stops the device.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP)));
        // Either STOPPED or IDLE counts as stopped on the device.
        waitFor("stopped on the device", () -> tv.getPlayState().equals("STOPPED") || tv.getPlayState().equals("IDLE"));
    }

    @Test
    public void aFormatTheDeviceCannotPlayIsWarnedAndPlaysOnThePhone() throws Exception {
        connect("webOS TV", "127.0.0.25");
        // An empty file in the default temp directory is enough, because the warning comes from
        // the media type alone.
        File file = File.createTempFile("clip", ".mkv");
        Media mkv = media(file.getAbsolutePath(), "video/x-matroska");
        playFromQueue(activity, mkv);

        waitFor("warning", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString().equals("Invalid Format"));
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.getContentView().getText().toString(), warning.getContentView().getText().toString().contains("Play MKV Files"));
        // Accepting the warning switches the current device to the phone's LocalDevice.
        warning.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(CastUtil.currentConnectableDevice instanceof LocalDevice);
    }

    String serve() throws Exception {
        // Kept in the field so tearDown stops it.
        server = CastingRig.videoServer("/movie.mp4", 100_000);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/movie.mp4";
    }
}
