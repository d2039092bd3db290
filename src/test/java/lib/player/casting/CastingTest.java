package lib.player.casting;

import static lib.player.casting.CastingRig.discovered;
import static lib.player.casting.CastingRig.offMain;
import static com.rendatro.BackendRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import castdevice.CastDeviceStandIn;

import com.connectsdk.device.ConnectableDevice;
import com.rendatro.db.Media;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.httpserver.LocalServer;
import lib.player.Player;
import lib.player.PlayerUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class CastingTest {
    CastDeviceStandIn device;
    HttpServer server;
    Disposable subscription;

    /**
     * Static because it lives for the whole class, started in backendDown and stopped in
     * stopGateway.
     */
    static HttpServer gateway;

    @BeforeClass
    public static void backendDown() throws Exception {
        // Earlier classes' starts left their port in this JVM; a new process starts with none.
        LocalServer._port = 0;
        // The backend's address answers, but the backend behind it is stopped.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        gateway.createContext("/", exchange -> {
            // Length -1 sends the 502 with no body; close then ends the exchange.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    @After
    public void tearDown() throws Exception {
        // Only the discovery test subscribes.
        if (subscription != null)
            subscription.dispose();
        if (server != null)
            server.stop(0);
        CastingRig.reset(device);
        if (LocalServer._localServer != null)
            LocalServer._localServer.stop();
    }

    @Test
    public void discoveryReportsTheStandIn() {
        device = CastingRig.device("Roku", "127.0.0.1");
        // A copy-on-write list, so that events added from another thread and reads from the
        // polling test thread do not conflict.
        List<ConnectableDevice> changed = new CopyOnWriteArrayList<>();
        subscription = DiscoveryUtil.OnDevicesChanged.subscribe(changed::add);

        CastingRig.startApp(RuntimeEnvironment.getApplication());

        waitFor("OnDevicesChanged", () -> !changed.isEmpty());
        assertEquals("Roku Stand-in", changed.get(0).getFriendlyName());
        assertTrue(CastUtil.hasRokuService(changed.get(0)));
    }

    @Test
    public void playsPausesSeeksOnRokuAndDlna() throws Exception {
        String url = serveMovie(300_000);
        for (String[] d : new String[][]{{"Roku", "127.0.0.1"}, {"DLNA", "127.0.0.2"}}) {
            device = CastingRig.device(d[0], d[1]);
            CastingRig.startApp(RuntimeEnvironment.getApplication());
            ConnectableDevice connectable = discovered(device);
            CastUtil.connect(connectable);
            waitFor("connection", connectable::isConnected);

            Media media = CastFromAppTest.media(url, "video/mp4");
            List<CastingEvents.PlayResult> played = new CopyOnWriteArrayList<>();
            // Subscribed before Play so the OnPlay event is not missed; unsubscribed after the
            // first result.
            Subscription onPlay = CastingEvents.OnPlay.subscribe(played::add);
            Player.Play(media);
            waitFor("OnPlay", () -> !played.isEmpty());
            onPlay.unsubscribe();
            assertTrue(played.get(0).success);
            waitFor("Playing", () -> Player.state == Player.STATES.Playing);
            assertEquals(url, device.getNowPlayingUrl());
            waitFor("media fetch", () -> device.getMediaBytesFetched() == 300_000);
            assertTrue(offMain(Player.mediaPlayer::isPlaying));

            Player.pause();
            waitFor("pause on " + d[0], () -> device.getPlayState().equals("PAUSED"));
            assertFalse(offMain(Player.mediaPlayer::isPlaying));
            Player.Play();
            waitFor("resume on " + d[0], () -> device.getPlayState().equals("PLAYING"));
            assertTrue(offMain(Player.mediaPlayer::isPlaying));

            // 120,000 ms, which is two minutes into the media.
            Player.Seek(120_000);
            if (d[0].equals("Roku")) { // ECP has no seek: the app steps forward instead (and RokuService has no VolumeControl)
                waitFor("Fwd key", () -> device.getKeyPresses().contains("Fwd"));
            } else {
                waitFor("seek", () -> device.getPositionMs() >= 120_000);
                Player.volumeUpDown(true);
                waitFor("volume up", () -> device.getVolume() == 0.55);
            }
            CastingRig.reset(device);
        }
        device = null;
    }

    @Test
    public void withoutTheBackendAPhoneFileIsServedOnTheDefaultPort() throws Exception {
        // The app never gets its options (see backendDown).
        CastFromAppTest.onWifiAtThisMachine();
        device = CastingRig.device("DLNA", "127.0.0.2");
        CastingRig.startApp(RuntimeEnvironment.getApplication());
        ConnectableDevice connectable = discovered(device);
        CastUtil.connect(connectable);
        waitFor("connection", connectable::isConnected);

        // In external storage, where LocalServer serves files from.
        File file = File.createTempFile("clip", ".mp4", Environment.getExternalStorageDirectory());
        Files.write(file.toPath(), new byte[100_000]);
        Media media = CastFromAppTest.media(file.getAbsolutePath(), "video/mp4");
        // How PlayUtil sends a phone file to a connected device.
        PlayerUtil.INSTANCE.playThroughPhone(media);
        // An exact count: the device must pull the whole 100,000-byte file through the phone's
        // server.
        waitFor("the device pulls the file", () -> device.getMediaBytesFetched() == 100_000);
    }

    /** A local HTTP server handing out a body of the given size; returns its url. */
    String serveMovie(int size) throws Exception {
        server = CastingRig.videoServer("/movie.mp4", size);
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/movie.mp4";
    }
}
