/*
 * Tests the local HTTP server the way a cast device uses it. setUp makes the shadowed Wi-Fi
 * address loopback and picks a port for LocalServer. It also starts a second in-process HttpServer
 * that stands in as the remote origin. Each test builds a Media flagged for the local server,
 * starts the server for it, fetches its play URL with HttpURLConnection, and compares status,
 * headers and bytes with what the origin or the file holds. tearDown stops both servers, so each
 * test starts with neither running.
 */
package lib.httpserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import com.rendatro.db.Media;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lib.player.HttpServerUtil;
import lib.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local server as a cast device reaches it: Media builds the URL, HttpServerUtil starts the
 * server, the test asks like the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServerTest {

    /**
     * Origin for proxied URLs, bound in setUp to a free loopback port; tests add their paths to it
     * with serve or createContext.
     */
    HttpServer source;
    String sourceUrl;
    byte[] video = new byte[1000];

    @Before
    public void setUp() throws Exception {
        // Each byte is (byte) (i * 7), so a slice taken at the wrong offset does not match: byte
        // 100 is 700, which wraps to 188 unsigned (-68 signed), while byte 101 is 707, which wraps
        // to 195.
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 7);

        // The server's address is the phone's Wi-Fi address: this machine here.
        Context context = RuntimeEnvironment.getApplication();
        Player.initialize(context);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The changed info is stored back on the shadow WifiManager so that later
        // getConnectionInfo calls also return the loopback address.
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        // The port is fixed before any start, so the server and the segment URLs the HLS tests
        // build from this field agree on it.
        LocalServer._port = PortFinder.INSTANCE.findPort(18200, 100);

        // Port 0 lets the system choose a free port, and backlog 0 takes the default; the chosen
        // port is read back for sourceUrl.
        source = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        source.start();
        sourceUrl = "http://127.0.0.1:" + source.getAddress().getPort();
    }

    @After
    public void tearDown() {
        source.stop(0);
        // Each test here starts the local server, so _localServer is set by the time this runs.
        LocalServer._localServer.stop();
    }

    /**
     * Registers a fixed 200 response; passing body.length sets Content-Length, and closing the
     * stream ends the exchange.
     */
    void serve(String path, String type, byte[] body) {
        source.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Only configures the connection: the request goes out on the first getResponseCode or
     * getInputStream call. A null range sends no Range header.
     */
    static HttpURLConnection get(String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) connection.setRequestProperty("Range", range);
        return connection;
    }

    /**
     * getInputStream throws for error statuses, so this is only called on responses expected to
     * succeed.
     */
    static byte[] read(HttpURLConnection connection) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * useLocalServer is set so that getPlayUri leads through the local server, which every test
     * here relies on.
     */
    static Media media(String uri) {
        Media media = new Media();
        media.uri = uri;
        media.useLocalServer = true;
        return media;
    }

    @Test
    public void servesAFileFromARangeAndProxiesAUrl() throws Exception {
        // The file goes in external storage, the area the server is expected to serve, unlike the
        // app's own directory checked below.
        File file = File.createTempFile("clip", ".mp4", Environment.getExternalStorageDirectory());
        Files.write(file.toPath(), video);
        Media local = media(file.getAbsolutePath());
        HttpServerUtil.start(local);

        // An open-ended range from byte 100: for 1000 bytes the answer is 206, Content-Range
        // "bytes 100-999/1000" (last index 999, total 1000), and 900 body bytes.
        HttpURLConnection range = get(local.getPlayUri(), "bytes=100-");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 100-999/1000", range.getHeaderField("Content-Range"));
        assertArrayEquals(Arrays.copyOfRange(video, 100, 1000), read(range));

        // Outside shared storage, such as the app's own files, nothing is served.
        File own = new File(RuntimeEnvironment.getApplication().getFilesDir(), "own.mp4");
        Files.write(own.toPath(), video);
        // No new start: the server already running for the first media answers this path too, and
        // refuses it with 404.
        assertEquals(404, get(media(own.getAbsolutePath()).getPlayUri(), null).getResponseCode());

        serve("/clip.mp4", "video/mp4", video);
        Media remote = media(sourceUrl + "/clip.mp4");
        // The proxied answer must keep the origin's status, content type and bytes unchanged.
        LocalServer.start(remote);

        HttpURLConnection proxied = get(remote.getPlayUri(), null);
        assertEquals(200, proxied.getResponseCode());
        assertEquals("video/mp4", proxied.getContentType());
        assertArrayEquals(video, read(proxied));
    }

    @Test
    public void proxiesARangeOfAUrlWithItsWholeSize() throws Exception {
        // Here the origin answers the range itself, with a 900-byte body and total size 1000.
        source.createContext("/seek.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            exchange.getResponseHeaders().add("Content-Range", "bytes 100-999/1000");
            exchange.sendResponseHeaders(206, 900);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video, 100, 900);
            }
        });
        Media remote = media(sourceUrl + "/seek.mp4");
        LocalServer.start(remote);

        HttpURLConnection range = get(remote.getPlayUri(), "bytes=100-");
        assertEquals(206, range.getResponseCode());
        assertEquals("bytes 100-999/1000", range.getHeaderField("Content-Range"));
        // The forwarded Content-Range must carry the total 1000 rather than the 900 bytes actually
        // sent.
        assertArrayEquals(Arrays.copyOfRange(video, 100, 1000), read(range));
    }

    @Test
    public void normalizesAnHlsPlaylistAndDecryptsItsAesSegment() throws Exception {
        // A 16-byte key selects AES-128. The IV bytes 0..15 are the same value written in hex in
        // the playlist's IV attribute.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++) iv[i] = (byte) i;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        serve("/hls/key.bin", "application/octet-stream", key);
        // With PKCS5 padding, 1000 plaintext bytes become 1008 ciphertext bytes (63 blocks of 16),
        // so the segment only matches video after decryption and unpadding.
        serve("/hls/seg0.ts", "video/mp2t", cipher.doFinal(video));
        serve("/hls/index.m3u8", "application/vnd.apple.mpegurl", ("#EXTM3U\n"
                + "#EXT-X-TARGETDURATION:10\n"
                + "#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x000102030405060708090a0b0c0d0e0f\n"
                + "#EXTINF:10.0,\n"
                + "seg0.ts\n"
                + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.US_ASCII));
        Media stream = media(sourceUrl + "/hls/index.m3u8");
        HttpServerUtil.start(stream);

        String playlist = new String(read(get(stream.getPlayUri(), null)), StandardCharsets.US_ASCII);
        // The rewritten segment line points back at the local server, with the absolute origin URL
        // in path and decode=0. The trailing newline checked below makes sure nothing follows on
        // that line.
        String segment = "http://127.0.0.1:" + LocalServer._port + "/live?path=" + sourceUrl + "/hls/seg0.ts&decode=0";
        assertTrue(playlist, playlist.contains(segment + "\n"));
        // The key line is removed because the local server hands out decrypted segments.
        assertFalse(playlist, playlist.contains("#EXT-X-KEY"));

        assertArrayEquals(video, read(get(segment, null)));
    }

    @Test
    public void decryptsEachAesSegmentWithItsOwnIv() throws Exception {
        // The key is shared by both segments; only the last IV byte differs (1, then 2), so a
        // segment decrypted with the other segment's IV fails to match.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        for (int n = 0; n < 2; n++) {
            iv[15] = (byte) (n + 1);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            serve("/ivs/seg" + n + ".ts", "video/mp2t", cipher.doFinal(video));
            // The IV is written as short hex (0x1, 0x2). It must be read as a 128-bit value with
            // leading zeros to equal the iv array built above.
            m3u8.append("#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\",IV=0x" + (n + 1) + "\n#EXTINF:10.0,\nseg" + n + ".ts\n");
        }
        serve("/ivs/key.bin", "application/octet-stream", key);
        serve("/ivs/index.m3u8", "application/vnd.apple.mpegurl", (m3u8 + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.US_ASCII));
        Media stream = media(sourceUrl + "/ivs/index.m3u8");
        HttpServerUtil.start(stream);

        // The playlist is fetched before any segment, as in the test above; its text is not
        // checked here.
        read(get(stream.getPlayUri(), null));
        for (int n = 0; n < 2; n++) {
            String segment = "http://127.0.0.1:" + LocalServer._port + "/live?path=" + sourceUrl + "/ivs/seg" + n + ".ts&decode=0";
            assertArrayEquals(video, read(get(segment, null)));
        }
    }
}
