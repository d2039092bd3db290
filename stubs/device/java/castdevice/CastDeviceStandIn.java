// Stand-in for TVs and cast devices (Roku, DLNA renderer, Chromecast, AirPlay, DIAL, webOS TV, Netcast TV)
// answering the HTTP commands of the app's ConnectSDK replacement, for tests and the start command.
// One instance = one device = one HTTP server on host:port, speaking the cast device protocol (the
// contract shared with stubs/java/com/connectsdk); the per-service answers are in DeviceProtocols.
package castdevice;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CastDeviceStandIn {
    /** The service IDs of the contract, in the order of its table, with their default addresses. */
    static final String[][] DEFAULTS = {
        {"Roku", "127.0.0.1:8060"}, {"DLNA", "127.0.0.2:49152"}, {"Chromecast", "127.0.0.3:8009"},
        {"AirPlay", "127.0.0.4:7000"}, {"DIAL", "127.0.0.5:56789"}, {"webOS TV", "127.0.0.6:3000"},
        {"Netcast TV", "127.0.0.7:8080"}};

    final String serviceId, host, friendlyName, uuid;
    private final int requestedPort;
    private final Object lifecycle = new Object();
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean running;

    // Media state; everything below is guarded by "this".
    private String url, title, mimeType, subtitleUrl;
    private String playState = "IDLE";
    private long basePositionMs, playingSinceNanos;  // position at the last change, and when that was
    /**
     * Every load keeps this one length (ten minutes unless setDurationMs changes it), whatever the
     * media is, unlike a real device, which takes the duration from the media it plays.
     */
    private long durationMs = 600_000;
    private double volume = 0.5;
    private boolean muted;
    private int loadGeneration;       // bumped on every load; a fetch of an older load stops reading
    private boolean fetchStarted;
    private long mediaBytesFetched;
    private final List<String> keyPresses = new ArrayList<>(), launchedApps = new ArrayList<>(), requests = new ArrayList<>();
    private String pairingPin;
    private boolean pairingRequired;
    private final Set<String> pairedTokens = new HashSet<>();
    final Map<String, String> dialApps = new LinkedHashMap<>(Map.of("YouTube", "stopped", "Netflix", "stopped"));

    public CastDeviceStandIn(String serviceId, String host, int port, String friendlyName) {
        if (Arrays.stream(DEFAULTS).noneMatch(d -> d[0].equals(serviceId))) throw new IllegalArgumentException("unknown serviceId \"" + serviceId
                + "\" (Roku, DLNA, Chromecast, AirPlay, DIAL, webOS TV, Netcast TV)");
        this.serviceId = serviceId;
        this.host = host;
        this.requestedPort = port;
        this.friendlyName = friendlyName;
        this.uuid = UUID.nameUUIDFromBytes((serviceId + "@" + host + ":" + port).getBytes(StandardCharsets.UTF_8)).toString();
    }

    // ---- lifecycle ----

    /** Binds host:port (port 0 = any free port) and starts answering. */
    public void start() {
        synchronized (lifecycle) {
            if (server != null) throw new IllegalStateException(serviceId + " stand-in already started");
            try {
                server = HttpServer.create(new InetSocketAddress(host, requestedPort), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(serviceId + " stand-in cannot bind " + host + ":" + requestedPort, e);
            }
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cast-device " + serviceId);
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::exchange);
            server.start();
            running = true;
        }
    }

    public void stop() {
        synchronized (lifecycle) {
            running = false;
            if (server == null) return;
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        synchronized (lifecycle) {
            return server != null ? server.getAddress().getPort() : requestedPort;
        }
    }

    public String getAddress() { return host + ":" + getPort(); }
    public String getServiceId() { return serviceId; }
    public String getFriendlyName() { return friendlyName; }

    // ---- readable state ----

    public synchronized String getNowPlayingUrl() { return url; }
    public synchronized String getTitle() { return title; }
    public synchronized String getMimeType() { return mimeType; }
    public synchronized String getPlayState() { return playState; }
    public synchronized long getDurationMs() { return durationMs; }
    public synchronized double getVolume() { return volume; }
    public synchronized boolean isMuted() { return muted; }
    public synchronized String getSubtitleUrl() { return subtitleUrl; }
    public synchronized List<String> getKeyPresses() { return new ArrayList<>(keyPresses); }
    public synchronized List<String> getLaunchedApps() { return new ArrayList<>(launchedApps); }
    public synchronized List<String> getRequests() { return new ArrayList<>(requests); }
    public synchronized long getMediaBytesFetched() { return mediaBytesFetched; }
    public synchronized String getPairingPin() { return pairingPin; }

    public synchronized long getPositionMs() {
        long p = basePositionMs;
        // The position comes from the clock alone, so it runs on even while no media bytes have
        // arrived, where a real player advances only as it decodes.
        if (playState.equals("PLAYING")) p += (System.nanoTime() - playingSinceNanos) / 1_000_000;
        return Math.max(0, Math.min(p, durationMs));
    }

    public synchronized void setDurationMs(long durationMs) { this.durationMs = durationMs; }

    /** AirPlay: when required, every request but the pair-* ones answers 470 until its X-Apple-Token is paired. */
    public synchronized void setPairingRequired(boolean required) { this.pairingRequired = required; }

    // ---- changes made by the protocol handlers ----

    /** Loads a url (new media: position 0, fetch count 0); plays it at once or leaves it STOPPED. */
    synchronized void load(String newUrl, String newTitle, String newMimeType, String newSubtitleUrl, boolean play) {
        if (newUrl == null || newUrl.isEmpty()) throw new IllegalArgumentException("no media url");
        url = newUrl;
        title = newTitle;
        mimeType = newMimeType;
        subtitleUrl = newSubtitleUrl;
        loadGeneration++;
        fetchStarted = false;
        mediaBytesFetched = 0;
        playState = "STOPPED";
        basePositionMs = 0;
        if (play) setPlayState("PLAYING");
    }

    /** PLAYING needs loaded media (else nothing changes); STOPPED rewinds to 0. */
    synchronized void setPlayState(String state) {
        if (state.equals("PLAYING") && url == null) return;
        basePositionMs = state.equals("STOPPED") ? 0 : getPositionMs();
        playingSinceNanos = System.nanoTime();
        playState = state;
        if (state.equals("PLAYING") && !fetchStarted) {
            fetchStarted = true;
            String fetchUrl = url;
            int generation = loadGeneration;
            Thread t = new Thread(() -> fetch(fetchUrl, generation), "cast-device fetch " + serviceId);
            t.setDaemon(true);
            t.start();
        }
    }

    synchronized void togglePlay() { setPlayState(playState.equals("PLAYING") ? "PAUSED" : "PLAYING"); }

    synchronized void seek(long positionMs) {
        basePositionMs = Math.max(0, Math.min(positionMs, durationMs));
        playingSinceNanos = System.nanoTime();
    }

    synchronized void skip(long deltaMs) { seek(getPositionMs() + deltaMs); }
    synchronized void setVolume(double v) { volume = Math.max(0, Math.min(1, v)); }
    synchronized void changeVolume(double delta) { setVolume(Math.round((volume + delta) * 100) / 100.0); }
    synchronized void setMuted(boolean m) { muted = m; }
    synchronized void toggleMute() { muted = !muted; }
    synchronized void setSubtitleUrl(String u) { subtitleUrl = u; }
    synchronized void recordKey(String key) { keyPresses.add(key); }
    synchronized void recordLaunch(String app) { launchedApps.add(app); }

    synchronized String startPairing() {
        // The PIN only goes to standard output on the next line, where a device would show it on
        // its own screen.
        pairingPin = String.format("%04d", new SecureRandom().nextInt(10_000));
        System.out.println(serviceId + " " + friendlyName + " at http://" + getAddress() + " shows PIN " + pairingPin);
        return pairingPin;
    }

    synchronized boolean pairWithPin(String token, String pin) {
        if (token == null || pairingPin == null || !pairingPin.equals(pin)) return false;
        pairedTokens.add(token);
        return true;
    }

    synchronized boolean isPaired(String token) { return token != null && pairedTokens.contains(token); }
    synchronized boolean isPairingRequired() { return pairingRequired; }

    // ---- the background media fetch ----

    private void fetch(String mediaUrl, int generation) {
        long n = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(mediaUrl).openConnection();
            c.setInstanceFollowRedirects(true);
            c.setConnectTimeout(10_000);
            c.setReadTimeout(30_000);
            int code = c.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code);
            try (InputStream in = c.getInputStream()) {
                // The fetched bytes are only counted and then dropped; nothing is decoded, so a
                // body that is not media never puts the device into an error state.
                byte[] buf = new byte[64 * 1024];
                for (int k; (k = in.read(buf)) > 0; n += k) {
                    synchronized (this) {
                        if (generation != loadGeneration || !running) return;  // other media now, or device stopped
                        mediaBytesFetched += k;
                    }
                }
            }
            System.out.println(serviceId + " stand-in fetched " + n + " bytes of " + mediaUrl);
        } catch (Exception e) {
            // A failed fetch only prints this line: playState stays PLAYING and the position keeps
            // running, where a real player would stop and report the error.
            System.err.println(serviceId + " stand-in: fetch of " + mediaUrl + " failed after " + n + " bytes: " + e);
        }
    }

    // ---- HTTP plumbing ----

    /** A request as the handlers see it: decoded path, decoded query parameters, the body as text. */
    record Req(String method, String path, Map<String, String> params, Headers headers, String body) {
        boolean is(String m, String p) { return method.equalsIgnoreCase(m) && path.equals(p); }
        String param(String name) { return params.get(name); }
        String header(String name) { return headers.getFirst(name); }
    }

    record Resp(int code, String type, byte[] body, String location) {
        static Resp status(int code) { return new Resp(code, null, new byte[0], null); }
        static Resp text(int code, String type, String body) {
            return new Resp(code, type, body.getBytes(StandardCharsets.UTF_8), null);
        }
        static Resp json(int code, Object value) {
            return text(code, "application/json", new GsonBuilder().serializeNulls().create().toJson(value));
        }
    }

    /** A JSON object in key order: obj("a", 1, "b", "x"). */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Decodes "a=1&b=x%20y" (query strings and form bodies). */
    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
        }
        return m;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String rawQuery = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + (rawQuery == null ? "" : "?" + rawQuery));
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), form(rawQuery), ex.getRequestHeaders(), body);
            Resp resp;
            try {
                resp = route(req);
            } catch (RuntimeException e) {
                resp = Resp.text(400, "text/plain", "bad request: " + e + "\n");
            }
            if (resp == null) resp = Resp.text(404, "text/plain", "not found\n");
            if (resp.type() != null) ex.getResponseHeaders().set("Content-Type", resp.type());
            if (resp.location() != null) ex.getResponseHeaders().set("Location", resp.location());
            ex.sendResponseHeaders(resp.code(), resp.body().length == 0 ? -1 : resp.body().length);
            if (resp.body().length > 0) ex.getResponseBody().write(resp.body());
        } finally {
            ex.close();
        }
    }

    private Resp route(Req r) {
        if (r.path.equals("/connectsdk/description")) {
            if (!r.method.equals("GET")) return null;
            return Resp.json(200, obj("serviceId", serviceId, "friendlyName", friendlyName, "modelName", "Stand-in",
                    "modelNumber", "1", "uuid", uuid));
        }
        return switch (serviceId) {
            case "Roku" -> DeviceProtocols.roku(this, r);
            case "DLNA" -> DeviceProtocols.dlna(this, r);
            case "Chromecast" -> DeviceProtocols.chromecast(this, r);
            case "AirPlay" -> DeviceProtocols.airPlay(this, r);
            case "DIAL" -> DeviceProtocols.dial(this, r);
            case "webOS TV" -> DeviceProtocols.webOs(this, r);
            default -> { // Netcast TV: UDAP, and DLNA for media
                Resp resp = DeviceProtocols.netcast(this, r);
                yield resp != null ? resp : DeviceProtocols.dlna(this, r);
            }
        };
    }

    // ---- the start command ----

    /** No args: the seven default devices. Else args "serviceId@host:port" (serviceId may hold a space). */
    public static void main(String[] args) throws InterruptedException {
        List<String> specs = new ArrayList<>(List.of(args));
        if (specs.isEmpty()) for (String[] d : DEFAULTS) specs.add(d[0] + "@" + d[1]);
        List<CastDeviceStandIn> devices = new ArrayList<>();
        try {
            for (String spec : specs) {
                int at = spec.lastIndexOf('@'), colon = spec.lastIndexOf(':');
                if (at <= 0 || colon < at) throw new IllegalArgumentException("\"" + spec + "\" is not serviceId@host:port");
                String id = spec.substring(0, at);
                devices.add(new CastDeviceStandIn(id, spec.substring(at + 1, colon),
                        Integer.parseInt(spec.substring(colon + 1)), id + " Stand-in"));
            }
            for (CastDeviceStandIn d : devices) {
                d.start();
                System.out.println(d.serviceId + " " + d.friendlyName + " at http://" + d.getAddress());
            }
        } catch (RuntimeException e) {
            System.err.println(e.getMessage() + (e.getCause() != null ? ": " + e.getCause() : "")
                    + "\nusage: CastDeviceStandIn [serviceId@host:port ...]   (no args: the seven default devices)");
            devices.forEach(CastDeviceStandIn::stop);
            System.exit(1);
        }
        new CountDownLatch(1).await();  // runs until killed
    }
}
