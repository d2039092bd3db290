/*
 * Stand-in for ConnectSDK's HttpConnection (com.connectsdk.etc.helper), which no registry serves,
 * written from the app's callers: one HTTP request and its answer. The app's own
 * AirPlayHttpConnection extends it to send over an authenticated socket; newInstance gives the
 * plain one, on java.net.HttpURLConnection, that the other services of this replacement use.
 */
package com.connectsdk.etc.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class HttpConnection {

    /**
     * Only GET and POST in this stub, while ConnectSDK's Method also has PUT, DELETE, SUBSCRIBE
     * and UNSUBSCRIBE.
     */
    public enum Method {
        GET, POST
    }

    /**
     * Always the HttpURLConnection client here, while ConnectSDK also offers
     * newSubscriptionInstance, a socket-based client for SUBSCRIBE requests, which this stub
     * lacks.
     */
    public static HttpConnection newInstance(URI uri) {
        return new Plain(uri);
    }

    public abstract void setMethod(Method method) throws ProtocolException;

    public abstract int getResponseCode() throws IOException;

    public abstract String getResponseString() throws IOException;

    public abstract void execute() throws IOException;

    public abstract void setPayload(String payload);

    public abstract void setPayload(byte[] payload);

    public abstract void setHeader(String name, String value);

    public abstract String getResponseHeader(String name);

    /** Over HttpURLConnection; an error status is an answer, not an exception. */
    private static final class Plain extends HttpConnection {
        private final URI uri;
        private Method method = Method.GET;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private byte[] payload;
        private int code;
        private String response;
        private HttpURLConnection connection;

        Plain(URI uri) {
            this.uri = uri;
        }

        @Override
        public void setMethod(Method method) {
            this.method = method;
        }

        @Override
        public int getResponseCode() {
            return code;
        }

        @Override
        public String getResponseString() {
            return response;
        }

        @Override
        public void execute() throws IOException {
            connection = (HttpURLConnection) uri.toURL().openConnection();
            try {
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(10000);
                connection.setUseCaches(false);
                connection.setRequestMethod(method.name());
                for (Map.Entry<String, String> h : headers.entrySet())
                    connection.setRequestProperty(h.getKey(), h.getValue());
                if (payload != null || method == Method.POST) {
                    byte[] body = payload == null ? new byte[0] : payload;
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                response = in == null ? "" : readAll(in);
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public void setPayload(String payload) {
            this.payload = payload == null ? null : payload.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public void setPayload(byte[] payload) {
            this.payload = payload;
        }

        @Override
        public void setHeader(String name, String value) {
            if (name != null && value != null)
                headers.put(name, value);
        }

        @Override
        public String getResponseHeader(String name) {
            return connection == null ? null : connection.getHeaderField(name);
        }

        private static String readAll(InputStream in) throws IOException {
            try (InputStream input = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1)
                    bytes.write(buffer, 0, n);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }
}
