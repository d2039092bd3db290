/*
 * Stand-in for ConnectSDK's AirPlayAuth (com.connectsdk.service.airplay.auth), which no registry
 * serves, written from the app's callers (lib.player.casting.airplay.AirPlayPairing and the
 * first-commit AirPlayHttpConnection): pairing a token with an AirPlay device by the PIN it shows
 * (POST /pair-pin-start, then POST /pair-setup-pin user={token}&pin={pin}), and opening a socket on
 * which the token is verified (POST /pair-verify user={token} answered 200), for
 * AirPlayHttpConnection to send its requests on.
 */
package com.connectsdk.service.airplay.auth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;

public class AirPlayAuth {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final InetSocketAddress address;
    private final String token;

    public AirPlayAuth(InetSocketAddress address, String token) {
        this.address = address;
        this.token = token;
    }

    /** A new random token (32 hex digits), not yet paired with any device. */
    public static String generateNewAuthToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes)
            hex.append(String.format(Locale.US, "%02x", b));
        return hex.toString();
    }

    /** Asks the device to show a new PIN. */
    public void startPairing() throws IOException {
        once("/pair-pin-start", "");
    }

    /** Pairs the token with the PIN the device shows; a wrong PIN throws. */
    public void doPairing(String pin) throws IOException {
        // The PIN goes as a plain form field, in place of the SRP exchange that the library runs
        // on /pair-setup-pin.
        once("/pair-setup-pin", "user=" + encode(token) + "&pin=" + encode(pin));
    }

    /** A connected socket on which the device accepted the token; throws when it did not. */
    public Socket authenticate() throws IOException {
        Socket socket = open();
        try {
            // A plain form field stands in for pair-verify's Curve25519 key exchange with Ed25519
            // signatures, which the library performs.
            int code = exchange(socket, "/pair-verify", "user=" + encode(token), true);
            if (code != 200)
                throw new IOException("pair-verify answered " + code + ": the token is not paired");
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    private void once(String path, String body) throws IOException {
        try (Socket socket = open()) {
            int code = exchange(socket, path, body, false);
            if (code != 200)
                throw new IOException(path + " answered " + code);
        }
    }

    private Socket open() throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(address, 5000);
            socket.setSoTimeout(10000);
            return socket;
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    private static String encode(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    /**
     * One POST and its answer, read exactly (status line, headers, Content-Length bytes of body) so
     * that a kept-alive socket is left at the start of the next answer. Returns the status.
     */
    private int exchange(Socket socket, String path, String body, boolean keepAlive) throws IOException {
        byte[] payload = body.getBytes(StandardCharsets.UTF_8);
        String head = "POST " + path + " HTTP/1.1\r\n"
                + "Host: " + address.getHostString() + ":" + address.getPort() + "\r\n"
                + "User-Agent: AirPlay/320.20\r\n"
                + "Content-Type: application/x-www-form-urlencoded\r\n"
                + "Content-Length: " + payload.length + "\r\n"
                + "Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n"
                + "\r\n";
        OutputStream out = socket.getOutputStream();
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(payload);
        out.flush();

        InputStream in = socket.getInputStream();
        String status = line(in);
        if (status == null)
            throw new IOException(path + ": the device closed the connection");
        String[] parts = status.split(" ");
        if (parts.length < 2)
            throw new IOException(path + ": not an HTTP answer: " + status);
        int code = Integer.parseInt(parts[1]);
        int length = 0;
        String line;
        while ((line = line(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length"))
                length = Integer.parseInt(line.substring(colon + 1).trim());
        }
        for (int i = 0; i < length; i++)
            if (in.read() < 0)
                break;
        return code;
    }

    /** A line without its CR LF, read a byte at a time; null at end of stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n')
                break;
            if (b != '\r')
                bytes.write(b);
        }
        if (b == -1 && bytes.size() == 0)
            return null;
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
