/*
 * Runs a whole download from the app's side. A NanoHTTPD server answers every path with the same
 * 30 000-byte body. DownloadUtil starts the download from MainActivity, and the snackbar's action
 * opens DownloadsActivity, which lists the finished file at 100 percent. The second half queues a
 * download through DownloadService, builds that service by hand from its start intent, and checks
 * that its foreground notification opens MainActivity.
 */
package lib.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatro.BackendRig;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Media;
import com.rendatro.utils.DownloadUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import lib.downloader.services.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A media downloaded from this machine into the app folder, listed in DownloadsActivity, and the service's notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    NanoHTTPD server;
    byte[] video = new byte[30000];

    @Before
    public void setUp() throws Exception {
        // The (byte) cast wraps every 256 values, so the body is a repeating 0 to 255 pattern.
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        // serve ignores the path, so both /clip.mp4 and /clip2.mp4 get the same body.
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // A fixed-length response sends Content-Length, so the downloader knows the total
                // size.
                return newFixedLengthResponse(Response.Status.OK, "video/mp4", new ByteArrayInputStream(video), video.length);
            }
        };
        // Port 0 lets the system choose the port, which url() reads back.
        server.start();
        // DownloadUtil downloads on Wi-Fi only by default.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets DownloadUtil's default Wi-Fi-only rule pass.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDownloadLandsInTheAppFolderIsListedAndTheServiceNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity is set up first because downloadAndShow needs a view in its layout to
        // anchor the snackbar.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Media media = new Media();
        media.uri = url("/clip.mp4");
        media.title = "clip";
        media.type = "video/mp4";
        AtomicReference<Download> completed = new AtomicReference<>();
        // Subscribed before the download starts, so the completion event cannot be missed.
        rx.Subscription completion = DownLoadManager.CompleteEvents.subscribe(completed::set);
        DownloadUtil.downloadAndShow(media, activity.findViewById(com.rendatro.R.id.fragment_container));
        // The snackbar's DOWNLOADS opens the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Done when DownLoadManager says so.
        BackendRig.waitFor("the download", () -> completed.get() != null);
        completion.unsubscribe();
        assertTrue(Download.isComplete(media.uri));
        // This test creates one Download at this point, so the first entry is the one just
        // finished.
        Download done = Download.getAll().get(0);
        // The path is the failure message, so a file saved outside the app folder shows where it
        // went.
        assertTrue(done.filePath, done.filePath.startsWith(DownLoadManager.GetAppLocationFolder()));
        assertArrayEquals(video, Files.readAllBytes(new File(done.filePath).toPath()));

        // The snackbar click started DownloadsActivity; the test builds it from that same intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadsActivity.class.getName(), opened.getComponent().getClassName());
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, opened).setup().get();
        ListView list = downloads.findViewById(R.id.list_downloads);
        assertEquals(1, list.getAdapter().getCount());
        // Passing null as convertView makes the adapter inflate a fresh row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(new File(done.filePath).getName(), ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        // A finished download shows 100.0%, with one decimal.
        assertEquals("100.0%", ((TextView) row.findViewById(R.id.text_percentage)).getText().toString());

        // Queued through DownloadService: its notification shows the download and opens the app.
        String path = DownLoadManager.GetAppLocationFolder() + "/downloads/clip2.mp4";
        // An empty header map sends no extra request headers; the file goes under downloads in the
        // app folder.
        DownLoadManager.queueByService(url("/clip2.mp4"), new HashMap<>(), path);
        // Robolectric records started services without running them, so the intent carrying a url
        // extra is picked out of all the services the app started.
        Intent queued = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.hasExtra("url")).findFirst().get();
        // The service is created and given that intent with flags 0 and start id 1, as the system
        // would do.
        DownloadService service = Robolectric.buildService(DownloadService.class, queued).create().startCommand(0, 1).get();
        // Waits until both the file has all 30 000 bytes and the service has posted a foreground
        // notification.
        BackendRig.waitFor("the service's notification", () -> new File(path).length() == video.length
                && shadowOf(service).getLastForegroundNotification() != null);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Destroying the service by hand ends its work, since Robolectric never stops it.
        service.onDestroy();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getListeningPort() + path;
    }
}
