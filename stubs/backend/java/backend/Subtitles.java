// Stand-in for the app's backend (and the news server), written from the app's callers (web_api,
// lib.app_common, lib.debug, lib.news), for tests and the start command.
// This part is the subtitle search (web_api/SubtitleApi.search): it looks in the data folder's
// subtitles/ for .srt/.vtt files named like "Title.Words.<lang>.srt" whose name holds every query
// word and whose <lang> matches the language asked (ISO 639-2 such as "eng", as the app sends, or
// ISO 639-1 such as "en"; none or "all" = any), and answers [{url, lang, langcode, filename}] with
// url on this server (GET /subtitles/<file>).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

final class Subtitles {
    /** OpenSubtitles' bibliographic codes and the ISO 639-2/T codes that Java knows. */
    private static final List<String> BIBLIOGRAPHIC = List.of("fre fra", "ger deu", "chi zho", "dut nld", "cze ces", "gre ell",
            "per fas", "rum ron", "slo slk", "alb sqi", "arm hye", "baq eus", "bur mya", "geo kat", "ice isl", "mac mkd", "may msa", "wel cym");
    /** Video file endings that a query taken from a file name may carry. */
    private static final Set<String> IGNORED = Set.of("mp4", "mkv", "avi", "webm", "mov", "m3u8", "ts", "flv");

    private Subtitles() {}

    static JsonArray search(Path folder, String baseUrl, String query, String language) {
        List<String> words = words(query).filter(w -> !IGNORED.contains(w)).collect(Collectors.toList());
        String wanted = language == null || language.isBlank() || language.equalsIgnoreCase("all") ? null : iso3(language);
        JsonArray out = new JsonArray();
        if (!Files.isDirectory(folder)) return out;
        try (Stream<Path> files = Files.list(folder).sorted()) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString(), lower = name.toLowerCase(Locale.ROOT);
                if (!lower.endsWith(".srt") && !lower.endsWith(".vtt")) continue;
                String base = name.substring(0, name.length() - 4), langcode = base.contains(".") ? base.substring(base.lastIndexOf('.') + 1) : "";
                String title = words(langcode.isEmpty() ? base : base.substring(0, base.lastIndexOf('.'))).collect(Collectors.joining(" "));
                if ((wanted != null && !wanted.equals(iso3(langcode))) || !words.stream().allMatch(title::contains)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("url", baseUrl + "subtitles/" + BackendStandIn.encodePath(name));
                s.addProperty("lang", displayName(langcode));
                s.addProperty("langcode", langcode);
                s.addProperty("filename", name);
                out.add(s);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static Stream<String> words(String text) {
        return Arrays.stream(String.valueOf(text).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> !w.isEmpty());
    }

    /** "en", "eng", "fre", "fra" -> the ISO 639-2/T code ("eng", "fra"); other codes as given, in lower case. */
    static String iso3(String code) {
        String c = code.trim().toLowerCase(Locale.ROOT);
        for (String pair : BIBLIOGRAPHIC) if (pair.startsWith(c + " ")) return pair.substring(4);
        try {
            return c.length() == 2 ? new Locale(c).getISO3Language() : c;
        } catch (MissingResourceException e) {
            return c;
        }
    }

    /** "eng" -> "English"; unknown codes as given. */
    static String displayName(String code) {
        for (String two : Locale.getISOLanguages())
            if (new Locale(two).getISO3Language().equals(iso3(code))) return new Locale(two).getDisplayLanguage(Locale.ENGLISH);
        return code;
    }
}
