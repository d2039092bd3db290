// Stand-in for the app's backend (and the news server), written from the app's callers (web_api,
// lib.app_common, lib.debug, lib.news), for tests and the start command.
// This part keeps what the backend stores, in memory: users with their playlists, bookmarks and
// history, media, play reports, feedback, admin mails and invites. Every method locks the store;
// what it hands out is a copy. Objects the app posts lose the "id" of its local rows (SugarRecord).
package backend;

import com.google.gson.*;

import java.security.SecureRandom;
import java.util.*;

final class AccountStore {
    private final Map<String, JsonObject> users = new LinkedHashMap<>();                 // _id -> profile fields
    private final Map<String, List<JsonObject>> playlists = new HashMap<>();            // user -> playlists, in order
    private final Map<String, JsonArray> bookmarks = new HashMap<>(), history = new HashMap<>();
    private final Map<String, JsonObject> media = new LinkedHashMap<>();                 // _id -> media
    private final List<JsonObject> plays = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>(), mails = new ArrayList<>(), invites = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    // ---- users ----

    /** Creates the user or logs it in; null (a null body) when a signed-up user gives a wrong password. */
    synchronized JsonElement signUpOrLogin(String id, String password, String name, String image) {
        if (id == null || id.isEmpty()) return JsonNull.INSTANCE;
        JsonObject user = users.get(id);
        boolean isNew = user == null;
        if (isNew) {
            user = new JsonObject();
            user.addProperty("_id", id);
            user.addProperty("key", newKey());
            user.addProperty("countryCode", "");
            user.addProperty("isSignedUp", password != null || name != null);
            users.put(id, user);
        } else if (password != null && text(user, "password") != null && !password.equals(text(user, "password"))) {
            return JsonNull.INSTANCE;
        } else if (password != null || name != null) {
            user.addProperty("isSignedUp", true);   // a password, or verified elsewhere (e-mail link, account token)
        }
        if (password != null) user.addProperty("password", password);
        if (name != null) user.addProperty("name", name);
        if (image != null) user.addProperty("image", image);
        return answerUser(id, isNew);
    }

    synchronized JsonElement getUser(String id) {
        return id != null && users.containsKey(id) ? answerUser(id, false) : JsonNull.INSTANCE;
    }

    /** The User shape the app reads (db/User): never Pro. */
    private JsonObject answerUser(String id, boolean isNew) {
        JsonObject u = users.get(id).deepCopy();
        u.addProperty("pro", false);
        u.addProperty("isNew", isNew);
        u.addProperty("initialized", false);
        u.add("history", history.getOrDefault(id, new JsonArray()).deepCopy());
        JsonArray ids = new JsonArray();
        playlists.getOrDefault(id, List.of()).forEach(p -> ids.add(text(p, "_id")));
        u.add("playlists", ids);
        u.add("bookmarks", bookmarks.getOrDefault(id, new JsonArray()).deepCopy());
        return u;
    }

    private String newKey() {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            if (users.values().stream().noneMatch(u -> b.toString().equals(text(u, "key")))) return b.toString();
        }
    }

    // ---- playlists, bookmarks, history ----

    synchronized JsonElement getPlaylist(String userId, String playlistId) {
        JsonObject p = findPlaylist(userId, playlistId);
        return p == null ? JsonNull.INSTANCE : p.deepCopy();
    }

    private JsonObject findPlaylist(String userId, String playlistId) {
        return playlists.getOrDefault(userId, List.of()).stream().filter(p -> Objects.equals(playlistId, text(p, "_id"))).findFirst().orElse(null);
    }

    /** Adds or replaces the playlist; a new one goes into the user's list at index. */
    synchronized boolean insertPlaylist(String userId, String playlistJson, int index) {
        JsonObject p = object(playlistJson);
        if (userId == null || p == null || text(p, "_id") == null) return false;
        putPlaylist(userId, p, index);
        return true;
    }

    /** Replaces all of the user's playlists with the given list. */
    synchronized boolean updatePlaylists(String userId, String playlistsJson) {
        JsonElement list = parse(playlistsJson);
        if (userId == null || list == null || !list.isJsonArray()) return false;
        playlists.remove(userId);
        for (JsonElement e : list.getAsJsonArray())
            if (e.isJsonObject() && text(e.getAsJsonObject(), "_id") != null) putPlaylist(userId, e.getAsJsonObject(), Integer.MAX_VALUE);
        return true;
    }

    /** Puts the media into the playlist at index (moving it if there already); a missing playlist is made. */
    synchronized boolean insertPlaylistMedia(String userId, String playlistId, String mediaJson, int index) {
        JsonObject m = object(mediaJson);
        if (userId == null || playlistId == null || m == null || text(m, "_id") == null) return false;
        JsonObject p = findPlaylist(userId, playlistId);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("_id", playlistId);
            p.addProperty("title", playlistId);
        }
        List<JsonElement> medias = new ArrayList<>();
        if (p.get("medias") instanceof JsonArray old)
            for (JsonElement e : old) if (!(e instanceof JsonObject o && text(m, "_id").equals(text(o, "_id")))) medias.add(e);
        medias.add(Math.max(0, Math.min(index, medias.size())), m);
        JsonArray now = new JsonArray();
        medias.forEach(now::add);
        p.add("medias", now);
        putPlaylist(userId, p, Integer.MAX_VALUE);
        return true;
    }

    private void putPlaylist(String userId, JsonObject p, int index) {
        p = withoutRowIds(p).getAsJsonObject();
        List<JsonObject> mine = playlists.computeIfAbsent(userId, k -> new ArrayList<>());
        int at = mine.indexOf(findPlaylist(userId, text(p, "_id")));
        if (at >= 0) mine.set(at, p);
        else mine.add(Math.max(0, Math.min(index, mine.size())), p);
        if (p.get("medias") instanceof JsonArray medias)
            for (JsonElement e : medias) if (e instanceof JsonObject m && text(m, "_id") != null) media.put(text(m, "_id"), m.deepCopy());
    }

    synchronized boolean updateBookmarks(String userId, String json) { return replaceList(bookmarks, userId, json); }

    synchronized boolean updateHistory(String userId, String json) { return replaceList(history, userId, json); }

    private static boolean replaceList(Map<String, JsonArray> lists, String userId, String json) {
        JsonElement list = parse(json);
        if (userId == null || list == null || !list.isJsonArray()) return false;
        lists.put(userId, withoutRowIds(list).getAsJsonArray());
        return true;
    }

    // ---- media, plays, messages, invites ----

    /** Adds or updates the media by its _id (one is made up if it has none) and returns the _id. */
    synchronized String upsertMedia(String json) {
        JsonObject m = object(json);
        if (m == null) return null;
        m = withoutRowIds(m).getAsJsonObject();
        if (text(m, "_id") == null) m.addProperty("_id", "media-" + Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        JsonObject old = media.get(text(m, "_id"));
        if (old != null) for (Map.Entry<String, JsonElement> e : old.entrySet()) if (!m.has(e.getKey())) m.add(e.getKey(), e.getValue());
        media.put(text(m, "_id"), m);
        return text(m, "_id");
    }

    /** The known media of the given ids, in their order; unknown ids are left out. */
    synchronized JsonArray mediaByIds(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) if (media.containsKey(id)) out.add(media.get(id).deepCopy());
        return out;
    }

    synchronized void addPlay(String json) { if (object(json) != null) plays.add(object(json)); }
    synchronized void addFeedback(String message, String contact) { feedback.add(fields("message", message, "contact", contact)); }
    synchronized void addMail(String from, String subject, String text) { mails.add(fields("from", from, "subject", subject, "text", text)); }

    /** One invite per key and address. */
    synchronized void addInvite(String key, String ip) {
        if (!invites.contains(fields("key", key, "ip", ip))) invites.add(fields("key", key, "ip", ip));
    }

    synchronized int countInvites(String key) { return (int) invites.stream().filter(i -> Objects.equals(key, i.get("key"))).count(); }

    // ---- copies for tests ----

    synchronized Map<String, JsonObject> users() {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        users.keySet().forEach(id -> out.put(id, answerUser(id, false)));
        return out;
    }

    synchronized List<JsonObject> playlists(String userId) { return copies(playlists.getOrDefault(userId, List.of())); }

    synchronized Map<String, JsonObject> media() {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        media.forEach((id, m) -> out.put(id, m.deepCopy()));
        return out;
    }

    synchronized List<JsonObject> plays() { return copies(plays); }

    synchronized List<Map<String, String>> copy(List<Map<String, String>> list) { return new ArrayList<>(list.stream().map(LinkedHashMap::new).toList()); }

    private static List<JsonObject> copies(List<JsonObject> list) { return new ArrayList<>(list.stream().map(JsonObject::deepCopy).toList()); }

    // ---- helpers ----

    private static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) m.put(namesAndValues[i], namesAndValues[i + 1]);
        return m;
    }

    /** Drops the "id" that the app's local rows (SugarRecord) carry, at any depth. */
    static JsonElement withoutRowIds(JsonElement e) {
        if (e instanceof JsonArray a) {
            JsonArray out = new JsonArray();
            a.forEach(x -> out.add(withoutRowIds(x)));
            return out;
        }
        if (!(e instanceof JsonObject o)) return e.deepCopy();
        JsonObject out = new JsonObject();
        o.entrySet().stream().filter(m -> !m.getKey().equals("id")).forEach(m -> out.add(m.getKey(), withoutRowIds(m.getValue())));
        return out;
    }

    static JsonElement parse(String json) {
        try {
            return json == null ? null : new JsonParser().parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject object(String json) { return parse(json) instanceof JsonObject o ? o : null; }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
