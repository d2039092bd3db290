/*
 * Produces a thumbnail for an HLS stream in stages. It downloads the playlist, follows the first
 * variant when that playlist is a master, and takes the first segment of the resulting media
 * playlist. It then checks through ContentTypeRequester that the segment is video and extracts a
 * frame from it with Thumbnail.retrieveVideoFrame. Each stage is a Bolts continuation that
 * forwards into the TaskCompletionSource created by getBitmap, so the caller sees one task. A
 * stage that finds nothing completes that task with null, and an exception while reading playlists
 * faults it.
 */
package lib.thumbnail;

import android.graphics.Bitmap;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.iheartradio.m3u8.Encoding;
import com.iheartradio.m3u8.Format;
import com.iheartradio.m3u8.ParsingMode;
import com.iheartradio.m3u8.PlaylistParser;
import com.iheartradio.m3u8.data.MasterPlaylist;
import com.iheartradio.m3u8.data.MediaPlaylist;
import com.iheartradio.m3u8.data.Playlist;
import com.iheartradio.m3u8.data.PlaylistData;
import com.iheartradio.m3u8.data.TrackData;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.mediafinder.ContentTypeRequester;

public class ThumbnailM3U8 {

    final static String TAG = "ThumbnailM3U8";

    public static Task<Bitmap> getBitmap(final String masterPlaylistUrl) {
        Log.i(TAG, "getBitmap: " + masterPlaylistUrl);

        // The caller gets this source's task rather than the background task, because completion
        // happens later inside continuations, after resolvePlaylist has already returned.
        final TaskCompletionSource task = new TaskCompletionSource();
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return resolvePlaylist(masterPlaylistUrl, task);
            }
        });

        return task.getTask();
    }

    private static Object resolvePlaylist(final String masterPlaylistUrl, final TaskCompletionSource task) throws Exception {
        try {
            final InputStream inputStream = new URL(masterPlaylistUrl).openStream();
            // LENIENT mode lets unrecognized tags through instead of failing the parse.
            PlaylistParser parser = new PlaylistParser(inputStream, Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT);
            Playlist playlist = parser.parse();
            if (playlist.hasMasterPlaylist()) {
                final MasterPlaylist masterPlaylist = playlist.getMasterPlaylist();
                // If there are no variants, or the variant is not a media playlist, the returned
                // task completes with a null result.
                if (masterPlaylist.getPlaylists().size() > 0) {
                    // uses the first variant stream of the master playlist
                    PlaylistData variant = masterPlaylist.getPlaylists().get(0);
                    // Variant URIs may be relative, so they are resolved against the master
                    // playlist's URL.
                    String variantUrl = resolveUrl(masterPlaylistUrl, variant.getUri());
                    InputStream is = new URL(variantUrl).openStream();
                    PlaylistParser innerParser = new PlaylistParser(is, Format.EXT_M3U, Encoding.UTF_8, ParsingMode.LENIENT);
                    playlist = innerParser.parse();
                    if (playlist.hasMediaPlaylist()) {
                        getBitmapFromPlaylist(variantUrl, playlist.getMediaPlaylist())
                                .continueWith(new Continuation<Bitmap, Object>() {
                                    @Override
                                    public Object then(Task<Bitmap> task2) throws Exception {
                                        return onVariantBitmap(task, task2);
                                    }
                                });
                    } else {
                        task.setResult(null);
                    }
                } else {
                    task.setResult(null);
                }
            } else if (playlist.hasMediaPlaylist()) {
                getBitmapFromPlaylist(masterPlaylistUrl,  playlist.getMediaPlaylist())
                        .continueWith(new Continuation<Bitmap, Object>() {
                            @Override
                            public Object then(Task<Bitmap> task2) throws Exception {
                                return onMediaBitmap(task, task2);
                            }
                        });
            } else {
                task.setResult(null);
            }
        }
        catch (Exception ex) {
            task.setError(ex);
            ex.printStackTrace();
        }

        return null;
    }

    private static Object onVariantBitmap(TaskCompletionSource task, Task<Bitmap> task2) throws Exception {
        // Bolts getResult returns null for a faulted task, so a failure further down reaches the
        // caller as a null bitmap rather than an error.
        task.setResult(task2.getResult());
        return null;
    }

    private static Object onMediaBitmap(TaskCompletionSource task, Task<Bitmap> task2) throws Exception {
        task.setResult(task2.getResult());
        return null;
    }

    /**
     * The first parameter is the URL the media playlist was read from, either the master URL or
     * the resolved variant URL, and segment URIs are resolved against it.
     */
    static Task<Bitmap> getBitmapFromPlaylist(String masterPlaylistUrl, MediaPlaylist playlist) {
        final TaskCompletionSource task = new TaskCompletionSource();
        List<TrackData> tracks = playlist.getTracks();
        // Only the first segment is checked; an empty playlist gives a null result.
        if (tracks.size() > 0) {
            String videoUrl = resolveUrl(masterPlaylistUrl, tracks.get(0).getUri());
            ContentTypeRequester.isVideo(videoUrl).continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task2) throws Exception {
                    return onVideoCheck(videoUrl, task, task2);
                }
            });
        } else {
            task.setResult(null);
        }
        return task.getTask();
    }

    /**
     * Only a segment reported as video is opened for a frame; otherwise the result is null.
     */
    private static Object onVideoCheck(String videoUrl, TaskCompletionSource task, Task<Boolean> task2) throws Exception {
        if (task2.getResult()) {
            Thumbnail.retrieveVideoFrame(videoUrl).continueWith(new Continuation<Bitmap, Object>() {
                @Override
                public Object then(Task<Bitmap> task3) throws Exception {
                    return forwardBitmap(task, task3);
                }
            });
        }
        else {
            task.setResult(null);
        }
        return null;
    }

    private static Object forwardBitmap(TaskCompletionSource task, Task<Bitmap> task3) throws Exception {
        // As above, a faulted frame task is forwarded as null.
        task.setResult(task3.getResult());
        return null;
    }

    static String resolveUrl(String basePlaylistUrl, String fileUrl) {
        if (fileUrl.startsWith("http")) {
            return fileUrl;
        }
        return getBaseUrl(basePlaylistUrl) + fileUrl;
    }

    static String getBaseUrl(String url) {
        // Keeps everything up to and including the last slash; a string with no slash gives
        // lastIndexOf -1 and so returns an empty string.
        return url.substring(0, url.lastIndexOf("/") + 1);
    }

    static String findTsName(String filename) {
        // Matches the first run of word characters or hyphens ending in ".ts"; dots are not in the
        // class, so "a.b.ts" yields "b.ts", and no match returns null.
        Pattern pattern = Pattern.compile("[\\w_-]+\\.ts");
        Matcher matcher = pattern.matcher(filename);
        if (matcher.find()) {
            return matcher.toMatchResult().group(0);
        }
        return null;
    }

    static String findM3u8Name(String filename) {
        // Same pattern for ".m3u8", e.g. "/live/index.m3u8?t=1" yields "index.m3u8".
        Pattern pattern = Pattern.compile("[\\w_-]+\\.m3u8");
        Matcher matcher = pattern.matcher(filename);
        if (matcher.find()) {
            return matcher.toMatchResult().group(0);
        }
        return null;
    }

}
