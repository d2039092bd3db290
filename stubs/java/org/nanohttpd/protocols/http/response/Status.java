/*
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.response.Status, which no registry serves:
 * the statuses the app answers with, as statuses of the served NanoHTTPD 2.3.1.
 */
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD.Response.IStatus;

/**
 * Only five of the library's many statuses.
 */
public enum Status implements IStatus {
    OK(200, "OK"),
    PARTIAL_CONTENT(206, "Partial Content"),
    NOT_MODIFIED(304, "Not Modified"),
    NOT_FOUND(404, "Not Found"),
    RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable");

    private final int code;
    private final String description;

    Status(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return code + " " + description;
    }

    @Override
    public int getRequestStatus() {
        return code;
    }
}
