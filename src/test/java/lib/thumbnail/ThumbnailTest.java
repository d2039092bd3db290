/*
 * Runs with native graphics against a local NanoHTTPD server that serves HLS playlists and
 * placeholder segment bytes. ShadowMediaMetadataRetriever is seeded with solid-colour frames keyed
 * by data source, so the colour a thumbnail ends up with shows which source it was taken from. The
 * first test goes through the real queue screen and the thumbnail files the media point to. The
 * second calls ThumbnailRetriever.requestBitmap directly for the playlist shapes.
 */
package lib.thumbnail;

import static com.rendatro.BackendRig.await;
import static com.rendatro.BackendRig.startedUser;
import static com.rendatro.BackendRig.waitFor;
import static com.rendatro.fragments.QueueTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.rendatro.BackendRig;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.fragments.QueueFragment;
import com.rendatro.utils.PlaylistUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import lib.mediafinder.ContentTypeRequester;
import lib.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The queue shows a frame of a local video and of an HLS stream's first segment, cached as files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTest extends BackendRig {

    @Test
    public void theQueueShowsFramesOfALocalVideoAndAnM3u8() throws Exception {
        // Bound to port 0 so a free port is picked, then read back for the host URL. Every .m3u8
        // gets a finished one-segment playlist naming "seg0.mp4" relative to itself, and anything
        // else gets the bytes "segment" as video/mp4.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                if (session.getUri().endsWith(".m3u8"))
                    return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl",
                            "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.mp4\n#EXT-X-ENDLIST\n");
                return newFixedLengthResponse(Response.Status.OK, "video/mp4", "segment");
            }
        };
        server.start();
        String host = "http://127.0.0.1:" + server.getListeningPort();
        // The frames the decoder would give: red for the local file, blue for the stream's segment.
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), blue = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        blue.eraseColor(0xff0000ff);
        // Every file descriptor data source maps to the key "local file", so the red frame
        // registered under that key is what the retriever gives for the local clip, whatever
        // descriptor it opens.
        DataSource.setFileDescriptorTransform((fd, offset) -> "local file");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("local file"), 1, red);
        // The key is the playlist's relative "seg0.mp4" resolved against the folder of /live.m3u8,
        // so a blue thumbnail means the segment URL was built that way.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(host + "/seg0.mp4"), 1, blue);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        startedUser();
        File clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // The clip is 100 zero bytes, and its frame comes from the red entry above, not from
        // decoding.
        Files.write(clip.toPath(), new byte[100]);
        Media local = media(clip.getPath(), "video/mp4"), live = media(host + "/live.m3u8", "application/vnd.apple.mpegurl");
        Playlist queue = (Playlist) Player.playlist;
        await("queueing", PlaylistUtil.addPlaylistMedia(queue, local, 0));
        // Positions 0 and 1 fix which row is checked for which colour at the end.
        await("queueing", PlaylistUtil.addPlaylistMedia(queue, live, 1));
        // The stream came from a page in the browser, which sets the content type requester up.
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idle();
        activity._navDrawer.getMenu().performIdentifierAction(R.id.nav_queue, 0);
        idle();
        RecyclerView list = ((QueueFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getView().findViewById(R.id.recycler_view);
        row(list, 1);
        // A media counts as cached only when its thumbnail path is set, non-empty and names a
        // non-empty file.
        waitFor("both thumbnails cached", () -> cached(local) && cached(live));

        shows(row(list, 0), Color.RED);
        shows(row(list, 1), Color.BLUE);
        server.stop();
    }

    @Test
    public void aPlaylistWithNoSegmentsHoldsUpNoOtherAndAMasterGivesItsFirstVariantsFrame() throws Exception {
        // /live.m3u8 has a header but no EXTINF entry, so it has no segments. /master.m3u8 names
        // one variant, low/index.m3u8. Any other playlist, here the variant, lists seg0.mp4, which
        // resolves to /low/seg0.mp4.
        NanoHTTPD server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String uri = session.getUri();
                if (!uri.endsWith(".m3u8"))
                    return newFixedLengthResponse(Response.Status.OK, "video/mp4", "segment");
                // A live stream before its first segment; a master naming its variant relative to itself.
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", uri.endsWith("/live.m3u8")
                        ? "#EXTM3U\n#EXT-X-TARGETDURATION:10\n" : uri.endsWith("/master.m3u8")
                        ? "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n"
                        : "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.mp4\n#EXT-X-ENDLIST\n");
            }
        };
        server.start();
        String host = "http://127.0.0.1:" + server.getListeningPort();
        Bitmap blue = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Only /low/seg0.mp4 has a frame, so a blue result proves the variant was resolved
        // relative to the master's folder and its first segment was used.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(host + "/low/seg0.mp4"), 1, blue);
        // The first test gets this set up by opening the browser screen. Here it is initialized
        // directly and disposed once both requests are done.
        ContentTypeRequester.initialize(Media.class);

        assertNull(await("the live stream's frame", ThumbnailRetriever.requestBitmap(host + "/live.m3u8")));
        // (32, 24) is the centre of the 64x48 frame.
        assertEquals(Color.BLUE, await("the master's frame", ThumbnailRetriever.requestBitmap(host + "/master.m3u8")).getPixel(32, 24));
        ContentTypeRequester.dispose();
        server.stop();
    }

    static Media media(String uri, String type) {
        Media m = new Media();
        // uri and link get the same address, and the title shows it too.
        m.uri = m.link = uri;
        m.title = uri;
        m.type = type;
        return m;
    }

    static boolean cached(Media media) {
        return media.thumbnail != null && !media.thumbnail.isEmpty() && new File(media.thumbnail).length() > 0;
    }

    /** Waits (running frames, which Picasso's fit() waits for) until the row's image is mostly the given colour. */
    static void shows(android.view.View row, int color) {
        ImageView image = row.findViewById(R.id.image_thumbnail);
        waitFor("the thumbnail shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!(image.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Only the centre pixel's red and blue channels are compared, each within 40, so
            // scaling can shift values a little. For Color.RED (255, 0, 0) a pixel passes with red
            // above 215 and blue below 40, whatever its green.
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
        });
    }
}
