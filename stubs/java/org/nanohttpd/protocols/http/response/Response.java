/*
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Response, which no registry serves:
 * the factories the app calls, each making a response of the served NanoHTTPD 2.3.1.
 */
package org.nanohttpd.protocols.http.response;

import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

public class Response {
    /**
     * Public so the bridging server can hand the 2.3.1 response on, which the library's class has
     * no such field for.
     */
    public final NanoHTTPD.Response response;

    private Response(NanoHTTPD.Response response) {
        this.response = response;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String text) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status, mimeType, text));
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, InputStream data, long totalBytes) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status, mimeType, data, totalBytes));
    }

    public static Response newChunkedResponse(Status status, String mimeType, InputStream data) {
        return new Response(NanoHTTPD.newChunkedResponse(status, mimeType, data));
    }

    public void addHeader(String name, String value) {
        response.addHeader(name, value);
    }
}
