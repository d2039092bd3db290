/*
 * Stand-in for NanoHTTPD 3's org.nanohttpd.protocols.http.content.ContentType, which no registry
 * serves (2.3.1 keeps its own protected): the encoding of a content type header, US-ASCII when the
 * header names no charset.
 */
package org.nanohttpd.protocols.http.content;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps only the encoding; no mime type or multipart boundary is parsed.
 */
public class ContentType {
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);
    private final String encoding;

    public ContentType(String contentTypeHeader) {
        Matcher matcher = CHARSET.matcher(contentTypeHeader);
        encoding = matcher.find() ? matcher.group(1) : "US-ASCII";
    }

    public String getEncoding() {
        return encoding;
    }
}
