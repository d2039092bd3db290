/*
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.NanoHTTPD, which no registry serves: the
 * members the app calls, handed on to the served NanoHTTPD 2.3.1 (fi.iki.elonen), which does the serving.
 */
package org.nanohttpd.protocols.http;

import java.io.IOException;
import java.util.Map;

import org.nanohttpd.protocols.http.response.Response;

public abstract class NanoHTTPD {
    private final fi.iki.elonen.NanoHTTPD server;

    public NanoHTTPD(String hostname, int port) {
        server = new fi.iki.elonen.NanoHTTPD(hostname, port) {
            @Override
            public Response serve(final IHTTPSession session) {
                // The session handed to serve exposes only these four getters of the 2.3.1
                // session, not its method, cookies or body.
                org.nanohttpd.protocols.http.response.Response response = NanoHTTPD.this.serve(new org.nanohttpd.protocols.http.IHTTPSession() {
                    public String getUri() { return session.getUri(); }
                    public String getQueryParameterString() { return session.getQueryParameterString(); }
                    public Map<String, String> getHeaders() { return session.getHeaders(); }
                    public Map<String, String> getParms() { return session.getParms(); }
                });
                return response == null ? null : response.response;
            }
        };
    }

    public abstract Response serve(org.nanohttpd.protocols.http.IHTTPSession session);

    public void start(int timeout, boolean daemon) throws IOException {
        server.start(timeout, daemon);
    }

    public void stop() {
        server.stop();
    }

    public void closeAllConnections() {
        server.closeAllConnections();
    }
}
