// Stand-in for the app's backend (and the news server), written from the app's callers (web_api,
// lib.app_common, lib.debug, lib.news), for tests and the start command.
// One HTTP server on host:port answers the app's Retrofit calls: form-urlencoded POSTs and GETs in,
// JSON out. Users, playlists, bookmarks, history, media and reports live in memory (AccountStore);
// app options, trending links, news and subtitles come from the data folder (stubs/backend/data).
// It never makes a user Pro.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;

public class BackendStandIn {
    /** A request as the routes see it: query and form fields by name (a name may repeat, e.g. "ids"). */
    record Request(String method, String path, String ip, Map<String, List<String>> params) {
        String get(String name) { return all(name).isEmpty() ? null : all(name).get(0); }
        List<String> all(String name) { return params.getOrDefault(name, List.of()); }
        int getInt(String name) { return get(name) != null && get(name).trim().matches("-?\\d{1,9}") ? Integer.parseInt(get(name).trim()) : 0; }
    }

    record Answer(int code, String type, byte[] body) {
        static final String JSON = "application/json; charset=utf-8";
        static Answer json(JsonElement e) { return new Answer(200, JSON, new Gson().toJson(e).getBytes(StandardCharsets.UTF_8)); }
        static Answer json(String text) { return json(text == null ? JsonNull.INSTANCE : new JsonPrimitive(text)); }
        static Answer json(boolean b) { return json(new JsonPrimitive(b)); }
        static Answer json(int i) { return json(new JsonPrimitive(i)); }
        static Answer error(int code, String message) { return new Answer(code, JSON, ("{\"error\": " + new Gson().toJson(message) + "}").getBytes(StandardCharsets.UTF_8)); }
    }

    private final String host;
    private final int requestedPort;
    private volatile Path dataDir;
    private final AccountStore store = new AccountStore();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Function<Request, Answer>> routes = new LinkedHashMap<>();
    private final Object lifecycle = new Object();
    private HttpServer server;
    private ExecutorService executor;

    /** The data folder when none is given: stubs/backend/data under the working directory (Maven's is the project root). */
    public static final Path DEFAULT_DATA = Paths.get("stubs", "backend", "data");

    public BackendStandIn(String host, int port) { this(host, port, DEFAULT_DATA); }

    public BackendStandIn(String host, int port, Path dataDir) {
        this.host = host;
        this.requestedPort = port;
        this.dataDir = dataDir;
        addRoutes();
    }

    // ---- lifecycle ----

    /** Binds host:port (port 0 = any free port) and starts answering. */
    public void start() {
        synchronized (lifecycle) {
            if (server != null) throw new IllegalStateException("backend stand-in already started");
            try {
                server = HttpServer.create(new InetSocketAddress(host, requestedPort), 0);
            } catch (IOException e) {
                throw new UncheckedIOException("backend stand-in cannot bind " + host + ":" + requestedPort, e);
            }
            executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend stand-in"); t.setDaemon(true); return t; });
            server.setExecutor(executor);
            server.createContext("/", this::exchange);
            server.start();
        }
    }

    public void stop() {
        synchronized (lifecycle) {
            if (server == null) return;
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() { synchronized (lifecycle) { return server != null ? server.getAddress().getPort() : requestedPort; } }

    /** "http://host:port/", what server_host and (with "news/") server_news_host point at. */
    public String getBaseUrl() { return "http://" + host + ":" + getPort() + "/"; }

    public Path getDataDir() { return dataDir; }
    public void setDataDir(Path dataDir) { this.dataDir = dataDir; }

    // What was stored, for tests (copies). Users by _id as getUser answers them; plays are the OnPlay
    // reports {source, site, device, success}; feedback {message, contact}; mails {from, subject,
    // text}; invites {key, ip}; requests "METHOD /path" in order.
    public Map<String, JsonObject> getUsers() { return store.users(); }
    public List<JsonObject> getPlaylists(String userId) { return store.playlists(userId); }
    public Map<String, JsonObject> getMedia() { return store.media(); }
    public List<JsonObject> getPlays() { return store.plays(); }
    public List<Map<String, String>> getFeedback() { return store.copy(store.feedback); }
    public List<Map<String, String>> getMails() { return store.copy(store.mails); }
    public List<Map<String, String>> getInvites() { return store.copy(store.invites); }
    public void addInvite(String key, String ip) { store.addInvite(key, ip); }
    public List<String> getRequests() { synchronized (requests) { return new ArrayList<>(requests); } }

    // ---- the endpoints ----

    private void addRoutes() {
        // web_api/AppApi
        routes.put("GET /api_app/getAppOptions", r -> Answer.json(readJson("options.json")));
        routes.put("GET /api_app/getIt", r -> Answer.json(readJson("trending.json")));
        routes.put("GET /api_app/getTotalInvites", r -> Answer.json(store.countInvites(r.get("key"))));
        routes.put("GET /api_app/getAllInvites", r -> Answer.json(new Gson().toJsonTree(store.copy(store.invites))));
        routes.put("POST /api_app/encrypt", r -> Answer.json(r.get("value") == null ? null
                : Base64.getUrlEncoder().withoutPadding().encodeToString(r.get("value").getBytes(StandardCharsets.UTF_8))));
        // lib/app_common/AppApi: null = no update / no news
        routes.put("GET /api_app/checkForUpdate", r -> Answer.json(ifVersionBelow(readJson("update.json"), "versionCode", r.getInt("v"))));
        routes.put("GET /api_app/checkForNews", r -> Answer.json(ifVersionBelow(readJson("app_news.json"), "forVersionsBelow", r.getInt("v"))));
        // lib/debug/Server
        routes.put("POST /api_app/emailAdmin", r -> stored(() -> store.addMail(r.get("from"), r.get("subject"), r.get("text"))));
        // web_api/Server
        routes.put("POST /api/submitFeedback", r -> stored(() -> store.addFeedback(r.get("message"), r.get("contact"))));
        routes.put("POST /api_user/signUpOrLoginUser", r -> Answer.json(store.signUpOrLogin(r.get("_id"), r.get("password"), r.get("name"), r.get("image"))));
        // web_api/UserApi
        routes.put("POST /api_user/getUser", r -> Answer.json(store.getUser(r.get("userId"))));
        routes.put("POST /api_user/p", r -> Answer.json(false));   // never Pro
        routes.put("POST /api_user/getPlaylist", r -> Answer.json(store.getPlaylist(r.get("userId"), r.get("playlistId"))));
        routes.put("POST /api_user/insertPlaylist", r -> Answer.json(store.insertPlaylist(r.get("userId"), r.get("playlistJson"), r.getInt("index"))));
        routes.put("POST /api_user/updatePlaylists", r -> Answer.json(store.updatePlaylists(r.get("userId"), r.get("playlistsJson"))));
        routes.put("POST /api_user/insertPlaylistMedia", r -> Answer.json(store.insertPlaylistMedia(r.get("userId"), r.get("playlistId"), r.get("media"), r.getInt("index"))));
        routes.put("POST /api_user/updateBookmarks", r -> Answer.json(store.updateBookmarks(r.get("userId"), r.get("bookmarksJson"))));
        routes.put("POST /api_user/updateHistory", r -> Answer.json(store.updateHistory(r.get("userId"), r.get("historyJson"))));
        // web_api/MediaApi
        routes.put("POST /api_media/upsert", r -> Answer.json(store.upsertMedia(r.get("media"))));
        routes.put("POST /api_media/getByIds", r -> Answer.json(store.mediaByIds(r.all("ids"))));
        routes.put("POST /api_media/onPlay", r -> stored(() -> store.addPlay(r.get("onPlayJson"))));
        // web_api/SubtitleApi
        routes.put("POST /api_subtitle/search", r -> Answer.json(Subtitles.search(dataDir.resolve("subtitles"), getBaseUrl(), r.get("query"), r.get("language"))));
        // lib/news: RetrofitService posts "/check", which Retrofit resolves against the host root, so
        // a server_news_host of http://127.0.0.1:<port>/news/ lands on /check; /news/check is kept too.
        routes.put("POST /check", this::news);
        routes.put("POST /news/check", this::news);
    }

    private static Answer stored(Runnable store) {
        store.run();
        return Answer.json(true);
    }

    /** The news of the data file in the comma-joined categories (no categories chosen yet: all news). */
    private Answer news(Request r) {
        Set<String> wanted = new HashSet<>();
        for (String c : String.valueOf(r.get("categories")).toLowerCase(Locale.ROOT).split(",")) if (!c.isBlank() && !c.equals("null")) wanted.add(c.trim());
        JsonArray out = new JsonArray();
        if (readJson("news.json") instanceof JsonArray all)
            for (JsonElement n : all)
                if (wanted.isEmpty() || n instanceof JsonObject o && o.has("category") && wanted.contains(o.get("category").getAsString().toLowerCase(Locale.ROOT))) out.add(n);
        return Answer.json(out);
    }

    /** The data file's answer when the app's version is below its number field (without that field), else null. */
    private static JsonElement ifVersionBelow(JsonElement data, String field, int version) {
        if (!(data instanceof JsonObject o) || !o.has(field)) return JsonNull.INSTANCE;
        o = o.deepCopy();
        return version < o.remove(field).getAsInt() ? o : JsonNull.INSTANCE;
    }

    /** A data file as JSON, "{base}" replaced by this server's base URL. */
    private JsonElement readJson(String name) {
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
            return AccountStore.parse(text.replace("{base}", getBaseUrl()));
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in cannot read " + dataDir.resolve(name), e);
        }
    }

    /** GETs by path prefix: subtitle files, generated thumbnails, and the invite link the app shares. */
    private Answer byPrefix(Request r) throws IOException {
        if (!r.method().equals("GET")) return null;
        if (r.path().startsWith("/subtitles/")) {
            String name = r.path().substring("/subtitles/".length());
            Path file = dataDir.resolve("subtitles").resolve(name);
            if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !Files.isRegularFile(file))
                return Answer.error(404, "no subtitle " + name);
            String type = name.toLowerCase(Locale.ROOT).endsWith(".vtt") ? "text/vtt; charset=utf-8" : "application/x-subrip; charset=utf-8";
            return new Answer(200, type, Files.readAllBytes(file));
        }
        if (r.path().startsWith("/images/") && r.path().endsWith(".png")) {
            // a plain square in a colour taken from the name, so thumbnails never leave this machine
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = (r.path().hashCode() & 0x7f7f7f) | 0x404040;
            for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new Answer(200, "image/png", png.toByteArray());
        }
        if (r.path().startsWith("/invite/") && r.path().length() > "/invite/".length()) {
            // InviteFragment shares server_host + "invite/" + key; whoever opens it counts as invited
            store.addInvite(r.path().substring("/invite/".length()), r.ip());
            return new Answer(200, "text/html; charset=utf-8",
                    "<!doctype html><title>Invite</title><p>Thanks! Your invite was counted.</p>".getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT), path = ex.getRequestURI().getPath();
            requests.add(method + " " + path);
            Map<String, List<String>> params = new LinkedHashMap<>();
            addForm(params, ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
                addForm(params, new String(body, StandardCharsets.UTF_8));
            Request r = new Request(method, path, ex.getRemoteAddress().getAddress().getHostAddress(), params);
            Answer a;
            try {
                Function<Request, Answer> route = routes.get(method + " " + path);
                a = route != null ? route.apply(r) : byPrefix(r);
                if (a == null) a = routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path))
                        ? Answer.error(405, method + " not allowed on " + path) : Answer.error(404, "no endpoint " + path);
            } catch (IOException | RuntimeException e) {
                a = Answer.error(500, String.valueOf(e));
            }
            ex.getResponseHeaders().set("Content-Type", a.type);
            ex.sendResponseHeaders(a.code, a.body.length == 0 ? -1 : a.body.length);
            ex.getResponseBody().write(a.body);
        }
    }

    private static void addForm(Map<String, List<String>> params, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static String encodePath(String segment) {
        return URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Starts on 127.0.0.1 and the port given (default 8090), optionally a data folder; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        BackendStandIn backend = new BackendStandIn("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? Paths.get(args[1]) : DEFAULT_DATA);
        if (!Files.isDirectory(backend.getDataDir())) {
            System.err.println("no data folder " + backend.getDataDir().toAbsolutePath() + "\nusage: BackendStandIn [port [dataDir]]   (defaults: 8090, " + DEFAULT_DATA + ")");
            System.exit(1);
        }
        backend.start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("Backend stand-in at " + backend.getBaseUrl() + " (news: " + backend.getBaseUrl() + "news/)");
        new CountDownLatch(1).await();  // runs until killed
    }
}
