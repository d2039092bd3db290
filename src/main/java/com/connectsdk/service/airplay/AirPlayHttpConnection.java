/*
 * Sends HTTP/1.1 requests to an AirPlay device over a raw socket that is opened and authenticated
 * once and then shared by all instances through static fields. The caller sets the method, the
 * headers and an optional string payload, then calls execute. Execute writes the request line, a
 * Host header and the headers, then parses the status code, response headers and body into fields.
 * The getters return those fields afterwards. When execute fails, it drops the shared socket and
 * retries once, and the retry reconnects using the stored authToken.
 */
package com.connectsdk.service.airplay;

import android.util.Log;

import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.airplay.auth.AirPlayAuth;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Helper class for making HTTP 1.1 calls to AirPlay device*/
public class AirPlayHttpConnection extends HttpConnection {

    static String TAG = "AirPlayHttpConnection";
    /**
     * Insertion order is kept, so headers are written to the socket in the order they were set.
     */
    private Map<String, String> headers = new LinkedHashMap<>();
    private String payload;
    /**
     * Static, so every instance reuses one authenticated connection; it is set to null on any
     * failure so the next call reconnects.
     */
    static Socket socket;

    private final URI uri;
    private HttpConnection.Method method;
    private String response;
    private int code;
    private Map<String,String> responseHeaders = new HashMap<>();
    /**
     * Passed to the authenticator each time a new socket is opened, so it must be set before an
     * execute that has to connect.
     */
    public static String authToken;

    public AirPlayHttpConnection(URI uri) {
        this.uri = uri;
    }

    @Override   public void setMethod(HttpConnection.Method method) throws ProtocolException {
        this.method = method;
    }

    @Override public int getResponseCode() throws IOException {
        return code;
    }

    @Override public String getResponseString() throws IOException {
        return response;
    }

    /**
     * Cleared just before the single retry and set again after a successful execute, so each run
     * of failures gets exactly one retry.
     */
    static boolean retryExecute = true;

    /**
     * Reconnects only when there is no connected, open socket. Any authentication error is
     * rethrown as an IOException so that execute's retry handles it.
     */
    void initSocket () throws  IOException{
        if (socket == null || !socket.isConnected() || socket.isClosed()) {
            socket = null;
            try {
                InetSocketAddress address = new InetSocketAddress(uri.getHost(), uri.getPort());
                AirPlayAuth airPlayAuth = new AirPlayAuth(address, authToken);
                socket = airPlayAuth.authenticate();
            } catch (Exception exception) {
                exception.printStackTrace();
                throw new IOException(exception.getMessage());
            }
        }
    }

    @Override public void execute () throws IOException {
        Log.d(TAG, "execute: "+uri);

        try {
            initSocket();

            // A URI without a port gives -1 here, so the Host header falls back to port 80.
            int port = uri.getPort() > 0 ? uri.getPort() : 80;

            DataOutputStream stream = new DataOutputStream(socket.getOutputStream());
            stream.writeBytes(method.name());
            stream.writeBytes(" ");
            stream.writeBytes(uri.getPath());
            // For example, path /play with query id=1 is written as "/play?id=1".
            stream.writeBytes(uri.getQuery() == null || uri.getQuery().isEmpty() ? "" : "?" + uri.getQuery());
            stream.writeBytes( " HTTP/1.1\r\n");
            stream.writeBytes("Host:");
            stream.writeBytes(uri.getHost());
            stream.writeBytes(":");
            stream.writeBytes("" + port);
            stream.writeBytes("\r\n");

            for (Map.Entry<String, String> h : headers.entrySet()) {
                stream.writeBytes(h.getKey());
                stream.writeBytes(":");
                stream.writeBytes(h.getValue());
                stream.writeBytes("\r\n");
            }
            // A blank line ends the header block. Content-Length is not added here, so a caller
            // sending a payload sets it through setHeader.
            stream.writeBytes("\r\n");
            if (payload != null)
                stream.writeBytes(payload);
            stream.flush();


            String line;
            BufferedReader reader  = new BufferedReader( new InputStreamReader( socket.getInputStream() ) );
            StringBuilder stringBuilder = new StringBuilder();

            // A status line such as "HTTP/1.1 200 OK" splits into three parts and gives code 200.
            // With fewer than three parts, code keeps its earlier value.
            line = reader.readLine();
            if (line != null) {
                String[] first = line.split(" ");
                if (first.length > 2)
                    code = Integer.parseInt(first[1]);
            }

            while (true) {
                line = reader.readLine();
                if (line != null && !line.isEmpty()) {
                    // The line is split only at the first colon, so a value that contains colons
                    // stays whole.
                    String[] sps = line.split(":",2);
                    if (sps != null && sps.length == 2)
                        responseHeaders.put(sps[0].trim(),sps[1].trim());
                } else {
                    break;
                }
            }

            // With a Content-Length header the body is read in full; otherwise it is read only
            // while bytes are already buffered, so a body that arrives later is not captured.
            String contentLength = null;
            for (Map.Entry<String, String> h : responseHeaders.entrySet()) {
                if ("Content-Length".equalsIgnoreCase(h.getKey()))
                    contentLength = h.getValue();
            }
            if (contentLength != null) {
                int remaining = Integer.parseInt(contentLength);
                char[] buffer = new char[1024];
                while (remaining > 0) {
                    int count = reader.read(buffer, 0, Math.min(buffer.length, remaining));
                    if (count < 0)
                        break;
                    String part = new String(buffer, 0, count);
                    stringBuilder.append(part);
                    // The count is the byte length of the decoded characters in the default
                    // charset. For example, Content-Length 5 with body "hello" is read in one pass
                    // and remaining drops to 0.
                    remaining -= part.getBytes().length;
                }
            } else {
                while (reader.ready()) {
                    line = reader.readLine();
                    if (line != null) {
                        stringBuilder.append(line);
                        stringBuilder.append("\r\n");
                    }
                }
            }
            response = stringBuilder.toString();
            retryExecute = true;

            Log.d(TAG, "response code:" + code);
        } catch (Exception e) {
            Log.e(TAG, "" + e.getMessage());
            // If the retry also fails, the error is only logged, and code and response keep their
            // earlier values.
            socket = null;
            if (retryExecute) {
                retryExecute = false;
                execute();
            }
        }
    }

    @Override public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override public void setPayload(byte[] payload) {
        // Only string payloads are supported.
        throw new UnsupportedOperationException();
    }

    @Override public void setHeader(String key, String value) {
        if (key == null || value == null)
            return;

        // Setting the same key again replaces the value but keeps the header's original position.
        headers.put(key.trim(), value.trim());
    }

    @Override public String getResponseHeader(String key) {
        // The lookup is case-sensitive and matches the trimmed name exactly as the device sent it.
        return responseHeaders.get(key);
    }
}
