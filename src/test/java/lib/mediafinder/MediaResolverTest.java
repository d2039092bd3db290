/*
 * Resolves URLs to media through MediaResolverFactory against an in-process HttpServer with three
 * fixed responses: a video, an HTML page and an HLS master playlist. ContentTypeRequester is
 * initialized with Media before each test and disposed after. resolve blocks on the resolver's
 * observable for up to ten seconds and collects every media it emits, so each test only compares
 * lists.
 */
package lib.mediafinder;

import static org.junit.Assert.assertEquals;

import com.rendatro.db.Media;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.imedia.IMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * URLs a page loads are resolved to media by asking their server for the content type, and HLS
 * master playlists into their variants.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaResolverTest {

    HttpServer server;
    String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/watch/clip", "video/mp4", new byte[10]);
        serve("/watch/page", "text/html", new byte[10]);
        // The master lists two variants, each with a bandwidth, a resolution and a URI relative to
        // the master's directory.
        serve("/hls/master.m3u8", "application/vnd.apple.mpegurl", ("#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\n"
                + "low/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n"
                + "high/index.m3u8\n").getBytes(StandardCharsets.US_ASCII));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Initialized for each test and disposed in tearDown, so no requester state carries over
        // between tests.
        ContentTypeRequester.initialize(Media.class);
    }

    @After
    public void tearDown() {
        ContentTypeRequester.dispose();
        server.stop(0);
    }

    void serve(String path, String type, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * toList collects every emission until completion, and single() then requires exactly one
     * list. The ten-second timeout turns a resolver that never completes into an error instead of
     * a hang.
     */
    List<IMedia> resolve(String url) {
        return MediaResolverFactory.INSTANCE.create(url, null).resolve(url, null, Media.class)
                .timeout(10, TimeUnit.SECONDS).toList().toBlocking().single();
    }

    @Test
    public void theServersContentTypeMakesAMedia() {
        List<IMedia> found = resolve(baseUrl + "/watch/clip");
        assertEquals(1, found.size());
        assertEquals(baseUrl + "/watch/clip", found.get(0).id());
        assertEquals("video/mp4", found.get(0).type());

        // A text/html answer yields no media at all.
        assertEquals(0, resolve(baseUrl + "/watch/page").size());
    }

    @Test
    public void aMasterPlaylistGivesTheStreamAndEachVariant() {
        List<IMedia> found = resolve(baseUrl + "/hls/master.m3u8");
        // Three entries: the master stream first, then the two variants in playlist order.
        assertEquals(3, found.size());
        assertEquals(M3U8MediaResolver.MASTER_DESCRIPTION, found.get(0).description());
        // The variant's relative URI is resolved against the master's directory: /hls/ plus
        // high/index.m3u8.
        assertEquals(baseUrl + "/hls/high/index.m3u8", found.get(2).id());
        assertEquals("1280x720", found.get(2).description());
    }

    @Test
    public void aYouTubeOrVimeoVideoTheExtractorsCannotReadFindsNothing() {
        // Both resolvers must complete with an empty list rather than fail; an error or timeout
        // makes single() throw.
        assertEquals(0, new YTMediaResolver().resolve("https://www.youtube.com/watch?v=abc", null, Media.class)
                .timeout(10, TimeUnit.SECONDS).toList().toBlocking().single().size());
        assertEquals(0, new VimeoMediaResolver().resolve("https://vimeo.com/123456", null, Media.class)
                .timeout(10, TimeUnit.SECONDS).toList().toBlocking().single().size());
    }
}
