/*
 * The state is static, plus one tracker in the server that start created last. That server reads
 * _port and _media. Its _m3U8PlaylistTracker is set whenever a /live response is served as a
 * playlist, and it is then used on later /live requests to decrypt segments. handleLiveStream
 * fetches the target with okhttp, then serves either the normalized playlist or the passed-through
 * body.
 */
package lib.httpserver;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.Pair;

import lib.imedia.IMedia;
import lib.utils.UriUtil;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * Serves the one media being played to the device, at the URLs db/Media builds: /file?path= (a local
 * file), /url?path= (a remote URL, by range) and /live?path= (a stream). A /live path that ends with
 * &decode=0 is taken as it is, else it is URL-decoded. HLS playlists are normalized so that every
 * entry comes back through /live, and segments of an AES-128 playlist are decrypted.
 */
public class LocalServer extends HttpServer {
    public static final String TAG = LocalServer.class.getSimpleName();
    public static final String tag = TAG;
    static final String NO_DECODE = "&decode=0";

    public static int BUFFER_MAX = 64 * 1024;
    /**
     * start builds the server on whatever _port holds at that moment.
     */
    public static int _port;
    public static IMedia _media;
    public static LocalServer _localServer;

    public M3U8PlaylistTracker _m3U8PlaylistTracker;

    LocalServer(int port) {
        super(null, null, port);
    }

    /**
     * Stops the server of the media before and serves this one on _port.
     */
    public static synchronized void start(IMedia media) {
        // In this synchronized method, the previous server's connections are closed and it is
        // stopped before _media and _localServer are replaced, so two calls to start cannot
        // interleave.
        if (_localServer != null) {
            _localServer.closeAllConnections();
            _localServer.stop();
        }
        _media = media;
        _localServer = new LocalServer(_port);
    }

    @Override
    Response handleLiveStream(IHTTPSession session) throws IOException {
        String query = session.getQueryParameterString();
        // Everything after the first "path=" is taken, trailing parameters included: for
        // path=abc&decode=0 this gives abc&decode=0, which the next step strips.
        String path = query.substring(query.indexOf("path=") + "path=".length());
        String url = path.endsWith(NO_DECODE)
                ? path.substring(0, path.length() - NO_DECODE.length())
                : UriUtil.decodeUrl(path);
        okhttp3.Response response = httpClient.newCall(createRequest(session, url)).execute();
        String type = response.header("Content-Type", "application/octet-stream");

        M3U8Normalizer normalizer = M3U8Normalizer.Companion.get(_media, response);
        if (normalizer != null) {
            // Each playlist served replaces the tracker, which is built from the playlist url and
            // the normalizer's text.
            _m3U8PlaylistTracker = new M3U8PlaylistTracker(url, normalizer.getM3u8StringWithKey());
            return buildFixedLengthResponse(Status.OK, type, normalizer.getInputStream(), normalizer.getContentLength());
        }

        InputStream stream = response.body().byteStream();
        long length = response.body().contentLength();
        if (_m3U8PlaylistTracker != null) {
            // The request's own path and query identify the segment to the tracker, which returns
            // the stream and length to serve in place of the upstream ones.
            Pair<InputStream, Long> segment = _m3U8PlaylistTracker.decryptInputStreamIfNeeded(
                    session.getUri() + "?" + query, _media, stream, length);
            stream = segment.getFirst();
            length = segment.getSecond();
        }
        stream = new BufferedInputStream(stream, BUFFER_MAX);
        // An upstream 206 is kept, so range requests get partial content back.
        Status status = response.code() == 206 ? Status.PARTIAL_CONTENT : Status.OK;
        // A negative length, which okhttp gives for a body of unknown size, is served chunked.
        Response res = length < 0
                ? buildChunkedResponse(status, type, stream)
                : buildFixedLengthResponse(status, type, stream, length);
        addUpstreamRange(res, response);
        return res;
    }

    @Override
    Response buildChunkedResponse(Status status, String mimeType, InputStream is) {
        // Every chunked response built through this server reads through a BUFFER_MAX buffer; a
        // null stream stays null.
        return super.buildChunkedResponse(status, mimeType, is == null ? null : new BufferedInputStream(is, BUFFER_MAX));
    }
}
