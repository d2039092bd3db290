/*
 * Holds the setup and teardown steps the casting tests share. A test starts a CastDeviceStandIn
 * with device, which also points the connectsdk.devices property at it. It then either builds
 * MainActivity or calls startApp, which initialises Player, PlayerService, CastUtil and
 * DiscoveryUtil and scans the services in SCAN, and discovered waits until CastUtil knows the
 * device by IP. videoServer supplies media to play, and offMain runs blocking player queries.
 * reset undoes the static state afterwards: playback, connection, discovery, pending looper work,
 * the device and the property.
 */
package lib.player.casting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import castdevice.CastDeviceStandIn;

import com.rendatro.BackendRig;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import lib.player.Player;
import lib.player.PlayerService;
import lib.player.Playlist;

/** What the casting tests share: a stand-in device, the app's start-up sequence, waiting. */
public final class CastingRig {
    /** The services App.setupCasting scans for when none were chosen. */
    static final List<Class<? extends DeviceService>> SCAN = Arrays.asList(CastService.class, FireTVService.class,
            RokuService.class, DLNAService.class, WebOSTVService.class, NetcastTVService.class, AirPlayService.class);

    private CastingRig() {
    }

    /** A started stand-in on host (port 0), named in connectsdk.devices before discovery starts. */
    public static CastDeviceStandIn device(String serviceId, String host) {
        DiscoveryManager.getInstance().getAllDevices().clear(); // none left over from an earlier test's discovery
        CastDeviceStandIn device = new CastDeviceStandIn(serviceId, host, 0, serviceId + " Stand-in");
        device.start();
        // getAddress is read after start, since port 0 is resolved only once the device has bound.
        System.setProperty("connectsdk.devices", device.getAddress());
        return device;
    }

    /** App.initPlayer / setupCasting / startDiscovery, as far as those classes are built. */
    public static void startApp(Context context) {
        Player.initialize(context);
        PlayerService.initialize(context);
        // A fresh playlist, so media queued by an earlier test do not carry over.
        Player.playlist = new Playlist();
        CastUtil.initialize(context);
        DiscoveryUtil.initialize(context, SCAN);
        // Discovery is initialised with SCAN and then registered and started with the same list.
        DiscoveryUtil.registerThenStart(SCAN);
    }

    public static ConnectableDevice discovered(CastDeviceStandIn device) {
        String ip = device.getAddress().substring(0, device.getAddress().lastIndexOf(':'));
        BackendRig.waitFor("discovery of " + ip, () -> CastUtil.hasDevice(ip));
        return CastUtil.getConnectableDevice(ip);
    }

    /** Idles the main looper (where the ConnectSDK replacement answers) until the condition holds. */
    /** Runs a call that blocks on main-looper answers on another thread, idling the main looper meanwhile. */
    /** Starts a server on this machine that hands out size bytes of video/mp4 at path; the caller stops it. */
    public static HttpServer videoServer(String path, int size) throws IOException {
        // Port 0 lets the OS choose a free port, which callers read back from getAddress; backlog
        // 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // The length is declared up front, so the body must be exactly size bytes; the whole
            // zero-filled array is allocated and written at once.
            exchange.sendResponseHeaders(200, size);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[size]);
            }
        });
        server.start();
        return server;
    }

    /**
     * FutureTask runs the call on a new thread while waitFor idles the main looper, so a call that
     * needs main-looper answers can finish; get returns its value or rethrows its failure wrapped
     * in ExecutionException.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        BackendRig.waitFor("background call", task::isDone);
        return task.get();
    }

    /** Stops playback and discovery, disconnects and forgets the devices the app's statics hold. */
    public static void reset(CastDeviceStandIn device) throws Exception {
        // Playback stops while still connected, then the connection closes, then discovery stops;
        // idling the looper runs callbacks these posted before the device itself is stopped. A
        // null device is allowed for tests that failed before creating one.
        Player.Stop().waitForCompletion();
        CastUtil.disconnect();
        DiscoveryManager.getInstance().stop();
        DiscoveryManager.getInstance().getAllDevices().clear();
        shadowOf(Looper.getMainLooper()).idle();
        if (device != null)
            device.stop();
        System.clearProperty("connectsdk.devices");
    }
}
