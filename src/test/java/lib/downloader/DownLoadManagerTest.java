/*
 * Exercises DownLoadManager against a JDK HttpServer on a free local port that serves a patterned
 * video body and a 404 path. Each test starts a download, subscribes to the manager's progress,
 * complete or error event streams, and unsubscribes after the task ends. The task ends only once
 * callbacks posted to the main looper have run, and waitFor drives the looper for that. setUp
 * opens Sugar and the manager in the order App.onCreate uses and fakes a Wi-Fi connection;
 * tearDown stops the server and closes Sugar.
 */
package lib.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import bolts.Task;

import com.orm.SugarContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {

    HttpServer server;
    /**
     * 50 000 bytes, so the body arrives in several chunks and progress is reported more than once.
     */
    byte[] video = new byte[50000];

    @Before
    public void setUp() throws Exception {
        // The (byte) cast wraps modulo 256, so i * 31 gives a varied pattern in which a dropped or
        // repeated chunk fails the byte comparison.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);

        // Port 0 lets the system pick a free port; url() reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            // Sending the exact length gives the client a Content-Length, which the test expects
            // to end up in bytesTotal.
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.createContext("/missing.mp4", exchange -> {
            // -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();

        // As App.onCreate does; setThreadPoolSize drops the manager built for an earlier test.
        Context context = RuntimeEnvironment.getApplication();
        SugarContext.init(context);
        DownLoadManager.initialize(context);
        // With one pool thread, downloads run one after another.
        DownLoadManager.setThreadPoolSize(1);

        // DownloadUtil passes Settings.downloadOnlyOnWifi(), true by default, which allows Wi-Fi only.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the Wi-Fi-only check pass, so downloads start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Paired with the init in setUp, so each test opens its own database context.
        SugarContext.terminate();
    }

    @Test
    public void startWritesTheFileReportingProgressAndCompletion() throws Exception {
        List<Long> progress = new ArrayList<>();
        List<Download> complete = new ArrayList<>();
        // Subscribing before start means no event from the download is missed.
        Subscription progressSub = DownLoadManager.ProgressEvents.subscribe(d -> progress.add(d.bytesWritten));
        Subscription completeSub = DownLoadManager.CompleteEvents.subscribe(complete::add);

        Task<Download> task = DownLoadManager.start(url("/video.mp4"), "video", true);
        waitFor(task);
        // Unsubscribing keeps events from later tests out of these lists.
        progressSub.unsubscribe();
        completeSub.unsubscribe();

        // The error, if any, becomes the failure message.
        assertFalse("" + task.getError(), task.isFaulted());
        Download download = task.getResult();
        assertEquals(1, complete.size());
        assertSame(download, complete.get(0));
        assertFalse(progress.isEmpty());
        // The last progress event must report the full 50 000 bytes, which shows the final chunk
        // was counted.
        assertEquals(video.length, (long) progress.get(progress.size() - 1));
        assertEquals(video.length, download.bytesTotal);
        // Compares the file on disk byte for byte with what the server sent.
        assertArrayEquals(video, Files.readAllBytes(new File(download.filePath).toPath()));
    }

    @Test
    public void aDownloadIsCompleteOnlyOnceItEnds() throws Exception {
        String url = url("/video.mp4");
        Task<Download> task = DownLoadManager.start(url, "video", true);
        // Checked right after start, before waitFor runs the main looper, when the download cannot
        // have ended yet.
        assertFalse(Download.isComplete(url));
        waitFor(task);
        assertTrue(Download.isComplete(url));
    }

    @Test
    public void notFoundReportsAnError() throws Exception {
        List<DownLoadManager.ErrorDownload> errors = new ArrayList<>();
        Subscription errorSub = DownLoadManager.ErrorEvents.subscribe(errors::add);

        String url = url("/missing.mp4");
        Task<Download> task = DownLoadManager.start(url, "missing", true);
        waitFor(task);
        errorSub.unsubscribe();

        assertTrue(task.isFaulted());
        assertEquals(1, errors.size());
        // The error event carries the failed Download, whose url must be the 404 path.
        assertEquals(url, errors.get(0).download.url);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the callbacks the download posts to the main looper until the task ends, 10 s at most. */
    static void waitFor(Task<?> task) throws InterruptedException {
        // Polls every 10 ms and idles the main looper on each pass, so the callbacks that end the
        // task can run; after 10 s it gives up.
        long deadline = System.currentTimeMillis() + 10000;
        while (!task.isCompleted() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test rather than reading a result from a task that has not finished.
        assertTrue("the download did not end in 10 s", task.isCompleted());
    }
}
