/*
 * Static helpers around the app's embedded HTTP servers. They start LocalServer for a media item,
 * with a per-id throttle and a buffer size, and replace the single subtitle HttpServer. They also
 * pass request headers to HttpServer and build the hosting URL from the phone's Wi-Fi IP. server
 * and lastStartTime are shared static state.
 */
package lib.player;

import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import java.util.Calendar;
import java.util.Map;

import lib.httpserver.HttpServer;
import lib.httpserver.LocalServer;
import lib.imedia.IMedia;
import lib.player.casting.CastUtil;
import lib.player.events.StreamingByPhoneEvent;
import lib.utils.NetworkUtil;
import lib.utils.Utils;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class HttpServerUtil {

    static HttpServer server;

    static final String LOG_TAG = HttpServerUtil.class.getSimpleName();
    static long lastStartTime;

    /**
     * Buffer size given to LocalServer when the media id does not start with a slash; 64 KiB
     * unless changed.
     */
    public static int localServerBufferMax = 64 * 1024;

    public static void start(IMedia media) {
        if (media == null)
            return;

        if (isThrottled(media))
            return;

        // Ids starting with / get a fixed 128 KiB buffer, and all others get localServerBufferMax.
        LocalServer.BUFFER_MAX = media.id().startsWith("/") ? 128*1024 : localServerBufferMax;

        try {
            LocalServer.start(media);

            // For media that is not an image, when casting is not to this device, a
            // StreamingByPhoneEvent is posted five seconds later on a Bolts timer, whether or not
            // the stream is still running.
            if ( ! media.isImage() && ! CastUtil.isOnLocalDevice()) {
                Task.delay(5000).continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        EventBus.getDefault().post(new StreamingByPhoneEvent());
                        return null;
                    }
                });
            }
        } catch (Exception ex) {
            Utils.toast(Player.Context, "could not start httpserver: " + ex.getMessage());
        }
    }

    /**
     * A repeat start for the same id as LocalServer's current media, within 500 ms of the last
     * accepted start, is dropped. With lastStartTime at 1000 and now at 1300, 1500 > 1300, so the
     * start is throttled. lastStartTime stays at 1000, so a call at 1600 passes.
     */
    static boolean isThrottled(IMedia media) {
        long now = Calendar.getInstance().getTimeInMillis();
        if (LocalServer._media != null
            && lastStartTime + 500 > now
            && LocalServer._media.id().equals(media.id()))
        {
            Log.i(LOG_TAG, "throttling: " + media.id());
            return true;
        }

        lastStartTime = now;
        return false;
    }

    /**
     * Any previous server is closed and stopped first, so only one instance is created on port
     * 30158; if construction throws, server stays null and a toast reports the error.
     */
    public static void startSubtitleServer() {
        try {
            if (server != null) {
                server.closeAllConnections();
                server.stop();
                server = null;
            }

            server = new HttpServer(Player.Context, NetworkUtil.getPrivateIpOnWifi(Player.Context), 30158);
        } catch (Exception ex) {
            Utils.toast(Player.Context, "could not start subtitle server: " + ex.getMessage());
        }
    }

    /**
     * A null map leaves the previous HttpServer.requestHeaders in place.
     */
    public static void setRequestHeaders(Map<String, String> headers) {
        if (headers != null)
            HttpServer.requestHeaders = Headers.of(headers);
    }

    public static String getHostingUrl(int port) {
        try {
            String ip = NetworkUtil.getPrivateIpOnWifi(Player.Context);
            return String.format("http://%s:%s", ip, port);
        }
        catch (Exception e) {
            Log.e(LOG_TAG, "getHostingUrl: " + e.getMessage());
            return null;
        }
    }
}
