/*
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.IHTTPSession, which no registry serves: the
 * members the app calls, answered by a session of the served NanoHTTPD 2.3.1 (fi.iki.elonen).
 */
package org.nanohttpd.protocols.http;

import java.util.Map;

/**
 * Lacks method, cookies and body members.
 */
public interface IHTTPSession {
    String getUri();

    String getQueryParameterString();

    Map<String, String> getHeaders();

    Map<String, String> getParms();
}
