/*
 * Runs a local NanoHTTPD server that hands media to a local client. It serves files from shared
 * storage under "/file" and, for every other path, fetches a remote URL with a shared OkHttp
 * client and streams the upstream body back. serve() publishes each request to OnServeEvent and
 * then dispatches by URI: "/file" goes to handleFile, "/url" to handleRangeRequest, and anything
 * else to handleLiveStream, which delegates to handleFixLengthRequest. Upstream requests come from
 * createRequest, which resolves the target with resolveUrl and forwards the client's Range header,
 * merged into the static requestHeaders when those are set. The static httpClient and baseUrl are
 * shared by every instance, so the last absolute URL seen by any server decides how later relative
 * requests resolve.
 */
package lib.httpserver;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.utils.FileUtil;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

import rx.subjects.PublishSubject;

public class HttpServer extends NanoHTTPD {
    public static final String TAG = HttpServer.class.getSimpleName();
    /**
     * Static, so one subscriber sees requests from every server instance; serve() emits "uri
     * query" before any handler runs, on the thread serving that request.
     */
    public static PublishSubject<String> OnServeEvent = PublishSubject.create();
    /**
     * Shared by all instances; resetClient() replaces it, cancelling whatever the previous client
     * was doing.
     */
    static OkHttpClient httpClient;
    /**
     * Directory part of the last valid "path" URL, written by resolveUrl and used to complete
     * later requests that carry no valid path.
     */
    static String baseUrl;
    /**
     * When non-null, createRequest builds every upstream request from these headers through
     * buildHeaders instead of from the fixed Accept defaults.
     */
    public static Headers requestHeaders;
    /**
     * Total resource size derived by the latest handleRangeRequest, taken from Content-Range or
     * Content-Length.
     */
    long contentLength;
    Context context;
    boolean ready;

    public HttpServer(Context context, String
            hostname, int port) {
        // Any exception from prepare() or start() skips the rest of the sequence and is only
        // logged, so the constructor still returns normally.
        super(hostname, port);
        this.context = context;

        try {
            prepare();
            // 5000 ms is the socket read timeout; true makes the listener a daemon thread, so it
            // does not keep the process alive.
            start(5000, true);
            resetClient();
            Log.i(TAG, String.format("Server Running: //%s:%s", hostname, port));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
    }

    /**
     * Empty hook run before start(); an override that throws stops the server from starting.
     */
    void prepare() throws Exception {
    }


    /**
     * Cancels queued and running calls and evicts pooled connections of the old client before
     * building a new one, so stale connections are not reused.
     */
    void resetClient() {
        if(httpClient != null) {
            try {
                httpClient.dispatcher().cancelAll();
                httpClient.connectionPool().evictAll();
                httpClient = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();

        // These limits govern calls queued with enqueue(); the handlers here use execute(), which
        // runs on the serving thread.
        httpClient.dispatcher().setMaxRequests(2);
        httpClient.dispatcher().setMaxRequestsPerHost(1);
    }

    @Override
    public Response serve(IHTTPSession session) {
        try {
            String requestKey = session.getUri() + " "+ session.getQueryParameterString();
            Log.i(TAG, "HTTP_SERVER: " + requestKey);

            if(session.getHeaders().containsKey("range")) {
                Log.i(TAG, "HTTP_SERVER range: " + session.getHeaders().get("range"));
            }
            OnServeEvent.onNext(requestKey);

            // Exact match on the path only; the query string plays no part in routing.
            switch (session.getUri()) {
                case "/file":
                    return handleFile(session);
                case "/url":
                    return handleRangeRequest(session);
                default:
                    return handleLiveStream(session);
            }

        } catch (Exception e) {
            // Any handler exception is logged and serve() returns null instead of an error
            // response.
            Log.e(TAG, "ERROR: " + e.getMessage());
        }
        return null;
    }

    /**
     * Forwards the client's Range upstream, then builds its own 206 headers from the total size
     * the upstream reports.
     */
    Response handleRangeRequest(IHTTPSession session)
            throws IOException, InterruptedException {
        Log.i(TAG, "HTTP_SERVER: handleRangeRequest");
        Response res = null;

        // Used only for the ETag; createRequest resolves the URL again itself because it is passed
        // null.
        String url = resolveUrl(session);
        Request request = createRequest(session, null);

        String rangeStr = session.getHeaders().get("range");
        Log.i(TAG, "handleRangeRequest newCall execute: " + request.url());
        okhttp3.Response response = httpClient.newCall(request).execute();
        Log.i(TAG, "handleRangeRequest status code: " + response.code());
        String type = response.header("content-type");
        String sLength = response.header("content-length");
        Log.i(TAG, String.format("handleRangeRequest: type: %s, length: %s", type, sLength));
        try {
            // Hex of String.hashCode over URL plus upstream length, so it stays the same while
            // neither changes.
            String etag = Integer.toHexString((url + sLength).hashCode());
            long startFrom = 0;
            long endAt = -1;
            // "bytes=100-199" gives startFrom 100, endAt 199; "bytes=100-" sets startFrom 100,
            // then parseLong("") throws and endAt stays -1; "bytes=-500" has minus at 0, so
            // nothing is parsed and the whole resource is described.
            if (rangeStr != null) {
                if (rangeStr.startsWith("bytes=")) {
                    rangeStr = rangeStr.substring("bytes=".length());
                    int minus = rangeStr.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(rangeStr.substring(0, minus));
                            endAt = Long.parseLong(rangeStr.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            String sRange = response.header("content-range");
            // For a 206 carrying "bytes 100-199/1000" the total is 1000; a "*" total or a non-206
            // answer falls back to Content-Length. A missing length makes parseLong throw, and the
            // catch below returns null.
            long size = this.contentLength = (response.code() == 206 && sRange != null && sRange.contains("/") && !sRange.endsWith("*"))
                    ? Long.parseLong(sRange.substring(sRange.lastIndexOf('/') + 1).trim()) : Long.parseLong(sLength);
            if (rangeStr != null && startFrom >= 0) {
                // A start at or past the total cannot be served, so a bodiless 416 is sent.
                if (startFrom >= size) {
                    res = Response.newFixedLengthResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", "");
                    res.addHeader("Content-Range", "bytes 0-0/" + size);
                    res.addHeader("ETag", etag);
                } else {
                    if (endAt < 0) {
                        endAt = size - 1;
                    }
                    // For 100-199 this gives 100 bytes; an end before the start goes negative and
                    // is clamped to 0.
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    // The upstream body is passed through unchanged, relying on the upstream
                    // having applied the forwarded Range so that it begins at startFrom.
                    res = Response.newFixedLengthResponse(Status.PARTIAL_CONTENT, type, response.body().byteStream(), newLen);

                    res.addHeader("access-control-allow-origin", "*");
                    res.addHeader("Accept-Ranges", "bytes");
                    res.addHeader("content-type", type);
                    res.addHeader("Connection", "keep-alive");
                    res.addHeader("Content-Length", "" + newLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + size);
                    res.addHeader("ETag", etag);
                    Log.i(TAG, String.format("PARTIAL_CONTENT Repsonse: length: %s, range: %s", newLen, startFrom + "-" + endAt + "/" + size));
                }
            } else {
                if (etag.equals(response.headers().get("if-none-match"))) {
                    res = Response.newFixedLengthResponse(Status.NOT_MODIFIED, type, "");
                    Log.i(TAG, "NOT_MODIFIED Repsonse: type: " + type);
                } else {
                    // With no Range, the whole upstream body is relayed with the total size as its
                    // length.
                    res = buildFixedLengthResponse(Status.OK, type, response.body().byteStream(), size);
                    res.addHeader("Content-Length", "" + size);
                    res.addHeader("ETag", etag);
                    Log.i(TAG, String.format("OK Repsonse: length: %s", size));
                }

            }
        } catch (Exception e) {
            // Parse failures and any other error while building the response yield null.
            return null;
        }
        return res;

    }

    /**
     * Adds the CORS and Accept-Ranges headers shared by fixed-length relays.
     */
    Response buildFixedLengthResponse(Status status, String type, InputStream is, long len){
        Response res = Response.newFixedLengthResponse(status, type, is, len);
        res.addHeader("access-control-allow-origin", "*");
        res.addHeader("Accept-Ranges", "bytes");
        res.addHeader("content-type", type);
        return res;
    }

    Response textResponse(String text){
        return Response.newFixedLengthResponse(Status.OK, "text/plain", text);
    }


    /**
     * Mirrors the upstream status only as 206 or 200, so any other upstream code is reported as
     * 200. A missing Content-Length makes parseLong throw, which serve() catches.
     */
    Response handleFixLengthRequest(IHTTPSession session, String url) throws IOException {
        Request request = createRequest(session, url);
        Util.INSTANCE.printHeaders(TAG, request.headers());
        Log.i(TAG, "handleFixLengthRequest newCall execute: " + request.url());

        okhttp3.Response response = httpClient.newCall(request).execute();
        Log.i(TAG, "handleRangeRequest status code: " + response.code());
        String type = response.header("Content-Type");
        String sLength = response.header("Content-Length");

        Log.i(TAG, String.format("handleFixLengthRequest: type: %s, length: %s", type, sLength));
        Long contentLength = Long.parseLong(sLength);

        Status status = response.code() == 206 ? Status.PARTIAL_CONTENT : Status.OK;
        Response res = Response.newFixedLengthResponse(status, type, response.body().byteStream(), contentLength);
        // Relays the upstream range so the client's Content-Range matches the partial body it
        // receives.
        addUpstreamRange(res, response);
        res.addHeader("Content-Length", sLength);
        res.addHeader("Accept-Ranges", "bytes");
        res.addHeader("Access-Control-Allow-Credentials", "true");
        res.addHeader("Access-Control-Allow-Headers", "*");
        res.addHeader("Access-Control-Expose-Headers", "*");
        res.addHeader("Access-Control-Allow-Methods", "GET, POST, DELETE, PUT, HEAD, OPTIONS");
        res.addHeader("Access-Control-Allow-Origin", "*");
        res.addHeader("Connection", "keep-alive");
        res.addHeader("Content-Type", type);
        Util.INSTANCE.printHeaders(TAG, response.headers());
        return res;
    }


    /**
     * Relays the upstream's Content-Range, which a partial (206) answer carries.
     */
    static void addUpstreamRange(Response res, okhttp3.Response upstream) {
        String contentRange = upstream.header("Content-Range");
        if (contentRange != null) {
            res.addHeader("Content-Range", contentRange);
        }
    }

    Response handleLiveStream(IHTTPSession session) throws IOException {
        Log.i(TAG, "HTTP_SERVER: handleLiveStream");
        session.getParms();
        String url = resolveUrl(session);
        return handleFixLengthRequest(session, url);
    }

    String resolveUrl(IHTTPSession session){
        Map<String, String> parms = session.getParms();
        String url = parms.get("path");
        if(URLUtil.isValidUrl(url)) {
            Uri uri = Uri.parse(url);
            baseUrl = String.format("%s://%s%s", uri.getScheme(), uri.getAuthority(), uri.getPath());
            // Strips the last segment, so baseUrl ends without a slash and session.getUri()
            // supplies the joining "/".
            baseUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        } else {
            url = baseUrl + session.getUri() +"?"+ session.getQueryParameterString();
        }

        Log.i(TAG, "HTTP_SERVER PATH: " + url);
        return url;
    }

    /**
     * Checks that the file lies in shared storage before opening it, then answers Range and
     * If-None-Match much as handleRangeRequest does, but from the file itself.
     */
    Response handleFile(IHTTPSession session) throws IOException {
        Log.i(TAG, "handleFile:" + session.getUri());
        Response res = null;
        Map<String, String> parms = session.getParms();

        String path = parms.get("path");
        // A request without "path" makes the File constructor throw a NullPointerException, which
        // serve() catches.
        File file = new File(path);
        // Refused files get a 404 rather than a 403, so the answer does not reveal whether the
        // file exists.
        if (!isShared(file)) {
            return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "");
        }
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (file.exists()) {
            String mimeType = MimeTypeMap
                    .getSingleton()
                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath()));
            Log.i(TAG, "mime: " + mimeType);
            // Combines absolute path, modification time and length, so rewriting the file with a
            // new time or size changes the tag.
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            long startFrom = 0;
            long endAt = -1;
            String range = session.getHeaders().get("range");
            Log.i(TAG, "range:" + range);
            // Same Range parsing as handleRangeRequest: a missing end leaves endAt at -1 and a
            // suffix form leaves startFrom at 0.
            if (range != null) {
                if (range.startsWith("bytes=")) {
                    range = range.substring("bytes=".length());
                    int minus = range.indexOf('-');
                    try {
                        if (minus > 0) {
                            startFrom = Long.parseLong(range.substring(0, minus));
                            endAt = Long.parseLong(range.substring(minus + 1));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            // Change return code and add Content-Range header when skipping is requested
            long fileLen = file.length();
            if (range != null && startFrom >= 0) {
                // Example: with a 500-byte file, "bytes=500-" is refused with a 416 and
                // "Content-Range: bytes 0-0/500".
                if (startFrom >= fileLen) {
                    res = buildChunkedResponse(Status.RANGE_NOT_SATISFIABLE, "text/plain", fis);
                    res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
                    res.addHeader("ETag", etag);
                } else {
                    if (endAt < 0) {
                        endAt = fileLen - 1;
                    }
                    long newLen = endAt - startFrom + 1;
                    if (newLen < 0) {
                        newLen = 0;
                    }

                    try {
                        // Moves the stream to startFrom so the chunked body begins at the
                        // requested byte.
                        fis.skip(startFrom);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    res = buildChunkedResponse(Status.PARTIAL_CONTENT, mimeType, fis);

                    res.addHeader("Content-Length", "" + newLen);
                    res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
                    res.addHeader("ETag", etag);
                    Log.i(TAG, String.format("PARTIAL_CONTENT Repsonse: length: %s, range: %s", newLen, startFrom + "-" + endAt + "/" + fileLen));
                }
            } else {
                // Compares the client's If-None-Match with the current tag; on a match a 304
                // without a body is sent.
                if (etag.equals(session.getHeaders().get("if-none-match"))) {
                    res = buildChunkedResponse(Status.NOT_MODIFIED, mimeType, null);
                    Log.i(TAG, "NOT_MODIFIED Repsonse: type: " + mimeType);
                } else {
                    try {
                        // Opens a fresh stream at offset 0 for the full body.
                        res = buildChunkedResponse(Status.OK, mimeType, new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    res.addHeader("Content-Length", "" + fileLen);
                    res.addHeader("ETag", etag);
                    Log.i(TAG, String.format("OK Repsonse: length: %s", fileLen));
                }
            }

        }
        return res;
    }

    /**
     * Only files in shared storage, the primary one or the SD card, are served: never the app's own
     * data or any other file of the phone.
     */
    static boolean isShared(File file) throws IOException {
        // Canonical form resolves "." and ".." segments and symbolic links before the prefix test.
        // The trailing separator keeps a sibling folder whose name merely starts with the storage
        // root's name from matching.
        String path = file.getCanonicalPath();
        if (path.startsWith(Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator)) {
            return true;
        }
        // The SD card is looked for (a listing of the storage root) only for a file outside the primary one.
        String sdPath = FileUtil.getSDPath();
        // No SD card path means anything outside primary storage is refused.
        return sdPath != null && path.startsWith(new File(sdPath).getCanonicalPath() + File.separator);
    }

    InputStream sliceStream(InputStream source, long from, long to) {

        try {
            int len = (int)(to -from +1);
            byte[] buffer = new byte[len];
            source.read(buffer, (int)from, buffer.length);
            return new ByteArrayInputStream(buffer);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null url means the target is resolved from the session; the client's Range is copied into
     * whichever header set is used.
     */
    Request createRequest(IHTTPSession session, String url){

        if(url == null) {
            url = resolveUrl(session);
        }
        Request request;
        String range = session.getHeaders().get("range");
        Log.i(TAG, "createRequest range: " + range);

        // Without shared request headers, fixed Accept and Accept-Encoding are sent, plus Range
        // when the client asked for one.
        if(requestHeaders == null) {
            if (range != null) {
                request = new Request.Builder()
                        .url(url)
                        .addHeader("Range", range)
                        .addHeader("Accept", "*/*")
                        .addHeader("Accept-Encoding", "*/*")
                        .build();
            } else {
                request = new Request.Builder()
                        .url(url)
                        .addHeader("Accept", "*/*")
                        .addHeader("Accept-Encoding", "*/*")
                        .build();
            }
        } else {
            Headers headers;
            if(range != null) {
                 // buildHeaders starts from requestHeaders and adds only what is absent, so a
                 // Range already present there wins over the client's.
                 headers = buildHeaders(range);
                request = new Request.Builder()
                        .url(url)
                        .headers(headers)
                        .build();

            } else {
                headers = buildHeaders((String)null);
                request = new Request.Builder()
                        .url(url)
                        .headers(headers)
                        .build();
            }
        }
        return request;
    }

    /**
     * A null stream, as used for the 304 answer, gives a response with no body.
     */
    Response buildChunkedResponse(Status status, String mimeType, InputStream is){
        Response res = Response.newChunkedResponse(status, mimeType, is);
        res.addHeader("Accept-Ranges", "bytes");
        res.addHeader("access-control-allow-origin", "*");
        res.addHeader("content-type", mimeType);
        return res;
    }

    Headers buildHeaders(String range){
        // createRequest reaches here only with requestHeaders set; any other caller gets null
        // back.
        if(requestHeaders == null) return null;
        Headers.Builder builder = requestHeaders.newBuilder();
        if(range != null) {
            if(!requestHeaders.names().contains("Range")) {
                builder.add("Range", range);
            }
        }

        if(!requestHeaders.names().contains("Accept")) {
            builder.add("Accept", "*/*");
        }

        if(!requestHeaders.names().contains("Accept-Encoding")) {
            builder.add("Accept-Encoding", "*/*");
        }

        if(!requestHeaders.names().contains("Connection")) {
            builder.add("Connection", "keep-alive*");
        }
        return builder.build();
    }

    /**
     * Copies in 2048-byte blocks until read() returns -1. Errors while copying end it silently,
     * and only a failure from close() reaches the caller. The input stream stays open for the
     * caller to close.
     */
    public static void writeBytesToFile(InputStream is, File file) throws IOException {
        FileOutputStream fos = null;
        try {
            byte[] data = new byte[2048];
            int nbread = 0;
            fos = new FileOutputStream(file);
            // A read of zero bytes does not end the loop; only end of stream does.
            while ((nbread = is.read(data)) > -1) {
                fos.write(data, 0, nbread);
            }
        } catch (Exception ex) {
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

}
