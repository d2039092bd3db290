/*
 * Downloads an M3U or M3U8 playlist with OkHttp and turns it into a list of M3U8Track entries,
 * each a resolved URL with a short description. parse chooses one of two line scanners by the
 * URL's extension. Both scanners call openStream, which fills the shared stream field and may add
 * a Cookie entry to headers for later downloads by the same parser. resolveUrl makes relative
 * entry lines absolute against sourceUrl. parseHlsPlaylist hands the same download to ExoPlayer's
 * HLS parser instead, and the static helpers classify a URL without needing a parser.
 */
package lib.mediafinder;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

 public class M3U8Parser {

    public class M3U8Track {
        public String description;
        public String url;
    }

    /**
     * Shared by every parser instance, so all playlist downloads use one client and its connection
     * pool.
     */
    static OkHttpClient httpClient = new OkHttpClient();
    /**
     * isM3U8 compares these exactly against the extension that MimeTypeMap extracts from the URL.
     */
    static ArrayList<String> mediaExtensions = new ArrayList<String>() {
        {
            add("m3u8"); 
            add("m3u"); 
        }
    };

    /**
     * List.contains is case-sensitive, which is why both spellings of the Apple type are listed.
     */
    static ArrayList<String> mediaMimeTypes = new ArrayList<String>() {
        {
            add("application/x-mpegurl");
            add("application/vnd.apple.mpegurl");
            add("application/vnd.apple.mpegURL");
        }
    };

    URL playlistUrl;
    InputStream stream;
    /**
     * Both scanners fill this list and return it, and each parse call appends to the same list, so
     * a second call returns the earlier entries plus the new ones.
     */
    public List<M3U8Track> tracks = new ArrayList<M3U8Track>();
    /**
     * Starts true and is cleared by parseM3U8Playlist at the first #EXTINF line, which marks a
     * playlist of segments rather than a list of variants.
     */
    public boolean isMaster = true;
    /**
     * Captures the run of digits and x after RESOLUTION=, with optional quotes; for
     * "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360" group 1 is "640x360".
     */
    Pattern resolutionPattern = Pattern.compile(".*RESOLUTION=\"?([\\dx]+)\"?.*");
    
    String sourceUrl;
    /**
     * May be null; openStream creates the map when a cookie arrives, and otherwise writes the
     * cookie into the map the caller passed in.
     */
    Map<String, String> headers;

    public M3U8Parser(String url) {
        sourceUrl = url;
    }

    public M3U8Parser(String url, Map<String, String> headers) {
        sourceUrl = url;
        this.headers = headers;
    }

    /**
     * On any failure the exception is printed and stream is set to an empty stream, so parsing
     * then finds no entries.
     */
    void openStream() {
        try {
            Request request = null;
            
            // Without caller headers the request is a plain GET; with them, the map becomes the
            // request's full header set, including any Cookie saved by an earlier download.
            if (headers == null)
                request = new Request.Builder()
                    .url(sourceUrl)
                    .get()
                    .build();
            else 
                request = new Request.Builder()
                    .url(sourceUrl)
                    .headers(Headers.of(headers))
                    .build();

            // OkHttp's execute blocks until the response arrives, so this cannot run on the
            // Android main thread; a non-2xx status does not throw, and its body is scanned like a
            // playlist.
            Response response = httpClient.newCall(request).execute();

            // keep the response cookie in the headers
            String cookie = response.header("Set-Cookie");
            if (cookie != null) {
                if (headers == null) {
                    headers = new HashMap<String, String>();
                }

                headers.put("Cookie", cookie);
            }

           stream = response.body().byteStream();
        } catch (Exception ex) {
            ex.printStackTrace();
            stream = new ByteArrayInputStream(new byte[0]);
        }
    }

    /**
     * URLs ending in .m3u go to the IPTV scanner; every other URL, including .m3u8, goes to the
     * HLS scanner.
     */
    public List<M3U8Track> parse() {
        if (isIPTV(sourceUrl))
            return parseIptvPlaylist();
        else 
            return parseM3U8Playlist();
    }

    /**
     * Opens a fresh download that replaces stream. Parser errors surface as IOException, while a
     * failed download leaves an empty stream for the parser.
     */
    public HlsPlaylist parseHlsPlaylist() throws IOException {
        openStream();
        return new HlsPlaylistParser().parse(Uri.parse(sourceUrl), stream);
    }

    private List<M3U8Track> parseM3U8Playlist() {
        Log.i("M3U8Parser", "parseM3U8: " + sourceUrl);
        openStream();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            String previousLine = "";
            // Stays false until the first recognised tag, so #EXTM3U and any lines before a tag
            // are skipped.
            boolean isPlaylist = false;

            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXT-X-STREAM") || line.startsWith("#EXT-X-MEDIA")) {
                    // A variant line without RESOLUTION keeps the previous description, so its URL
                    // line inherits the last resolution or #EXTINF text seen.
                    String resolution = parseResolution(line);
                    if (resolution != null)
                        previousLine = resolution;

                    isPlaylist = true;
                }
                else if (line.startsWith("#EXTINF")) {
                    previousLine = line;
                    this.isMaster = false;
                    isPlaylist = true;
                }
                else if ( ! isPlaylist ) {
                    continue;
                }
                else if (line.startsWith("#")) {
                        continue;
                }
                else {
                    // After a tag, any line not starting with # is a URL. For example,
                    // "#EXT-X-STREAM-INF:RESOLUTION=1280x720" followed by "hi/index.m3u8" gives a
                    // track described as 1280x720, with its URL resolved against sourceUrl.
                    M3U8Track track = new M3U8Track();
                    track.url = resolveUrl(line);
                    track.description = previousLine;
                    tracks.add(track);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return tracks;
    }

    /**
     * Same scan as parseM3U8Playlist, except that isMaster is left untouched; the whole #EXTINF
     * line, attributes and channel name included, becomes the description.
     */
    private List<M3U8Track> parseIptvPlaylist() {
        Log.i("M3U8Parser", "parseM3U: " + sourceUrl);
        openStream();
        
        try {
            boolean isPlaylist = false;
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            String previousLine = "";
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXT-X-STREAM") || line.startsWith("#EXT-X-MEDIA")) {
                    String resolution = parseResolution(line);
                    if (resolution != null)
                        previousLine = resolution;

                    isPlaylist = true;
                }
                else if (line.startsWith("#EXTINF")) {
                    previousLine = line;
                    isPlaylist = true;
                }
                else if ( ! isPlaylist ) {
                    continue;
                }
                else if (line.startsWith("#")) {
                    continue;
                }
                else {
                    M3U8Track track = new M3U8Track();
                    track.url = resolveUrl(line);
                    track.description = previousLine;
                    tracks.add(track);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return tracks;
    }

    /**
     * Returns the first capture of resolutionPattern, or null when the line has no RESOLUTION
     * attribute.
     */
    String parseResolution(String previousLine) {
        Matcher matcher = resolutionPattern.matcher(previousLine);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    String resolveUrl(String newTrackUrl) {
        if (newTrackUrl.toLowerCase().startsWith("http"))
            return newTrackUrl;

        if (newTrackUrl.startsWith("/")) {
            // use baseUrl from sourceUrl
            try {
                URI uri = new URI(sourceUrl);
                // getHost leaves out any port, so a port in sourceUrl is not carried over; on a
                // URISyntaxException the line is returned unchanged.
                newTrackUrl = String.format("%s://%s%s", uri.getScheme(), uri.getHost(), newTrackUrl);

                String query = uri.getRawQuery();
                if (query != null && ! query.isEmpty())
                    newTrackUrl += "?" + query;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            String newBaseUrl = sourceUrl.substring(0, sourceUrl.lastIndexOf("/") + 1);
            newTrackUrl = newBaseUrl + newTrackUrl;
        }

        return newTrackUrl;
    }

    /**
     * True when the URL's extension is m3u or m3u8, or when the given MIME type is one of the
     * listed HLS types; either match is enough.
     */
    public static boolean isM3U8(String url, String mimeType) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return mediaExtensions.contains(extension) || mediaMimeTypes.contains(mimeType);
    }

    /**
     * Only the m3u extension counts, so parse never sends an .m3u8 URL to the IPTV scanner.
     */
    public static boolean isIPTV(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return "m3u".equals(extension);
    }
}
