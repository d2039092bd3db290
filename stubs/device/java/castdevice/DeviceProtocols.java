// Stand-in for TVs and cast devices (Roku, DLNA renderer, Chromecast, AirPlay, DIAL, webOS TV, Netcast TV)
// answering the HTTP commands of the app's ConnectSDK replacement, for tests and the start command.
// This file: the endpoints and answers of each service type; each handler returns null for "not mine" (404).
package castdevice;

import castdevice.CastDeviceStandIn.Req;
import castdevice.CastDeviceStandIn.Resp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DeviceProtocols {
    private DeviceProtocols() {}

    /**
     * Always these three apps, where a Roku lists the channels installed on it.
     */
    private static final Map<String, String> ROKU_APPS = new TreeMap<>(Map.of("12", "Netflix", "13", "Prime Video", "837", "YouTube"));
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final Gson GSON = new Gson();

    // ---- Roku (ECP) ----

    static Resp roku(CastDeviceStandIn d, Req r) {
        String p = r.path();
        if (r.is("GET", "/query/apps")) {
            StringBuilder sb = new StringBuilder("<apps>");
            // Every app reports the same version string here, where a Roku gives each channel its
            // own.
            ROKU_APPS.forEach((id, name) -> sb.append("<app id=\"").append(id)
                    .append("\" type=\"appl\" version=\"4.1.218\">").append(name).append("</app>"));
            return Resp.text(200, "text/xml", sb.append("</apps>").toString());
        }
        if (r.method().equals("GET") && p.startsWith("/query/icon/")) {
            // Every known app gets the same PNG bytes, where a Roku answers with that channel's
            // own icon.
            return ROKU_APPS.containsKey(p.substring(12)) ? new Resp(200, "image/png", PNG, null) : null;
        }
        if (r.method().equals("POST") && p.startsWith("/launch/")) {
            String id = p.substring(8);
            if (!ROKU_APPS.containsKey(id)) return null;
            d.recordLaunch(id);
            return Resp.status(200);
        }
        if (r.is("POST", "/input/15985")) {
            d.load(r.param("u"), r.param("videoName"), rokuMimeType("p".equals(r.param("t")), r.param("videoFormat")), null, true);
            return Resp.status(200);
        }
        if (r.method().equals("POST") && p.startsWith("/keypress/") && p.length() > 10) {
            String key = p.substring(10);
            d.recordKey(key);
            switch (key) {  // every other key is only recorded
                case "Play" -> d.togglePlay();
                // Rev and Fwd jump a fixed 10 seconds here, where a Roku scans backward or forward
                // until another key is pressed.
                case "Rev" -> d.skip(-10_000);
                case "Fwd" -> d.skip(10_000);
                case "VolumeUp" -> d.changeVolume(0.05);
                case "VolumeDown" -> d.changeVolume(-0.05);
                case "VolumeMute" -> d.toggleMute();
                default -> { }
            }
            return Resp.status(200);
        }
        if (r.is("GET", "/query/media-player")) {
            String state = switch (d.getPlayState()) {
                case "PLAYING" -> "play";
                case "PAUSED" -> "pause";
                case "STOPPED" -> "stop";
                default -> "close";
            };
            return Resp.text(200, "text/xml", "<player error=\"false\" state=\"" + state + "\"><position>"
                    + d.getPositionMs() + " ms</position><duration>" + d.getDurationMs() + " ms</duration></player>");
        }
        return null;
    }

    private static String rokuMimeType(boolean image, String format) {  // videoFormat mp4 -> video/mp4, hls -> HLS's type
        if (format == null || format.isEmpty()) return image ? "image/jpeg" : "video/mp4";
        return image ? "image/" + format : format.matches("hls|m3u8") ? "application/x-mpegURL" : "video/" + format;
    }

    // ---- DLNA (UPnP AV, SOAP 1.1); Netcast TV answers these too ----

    static Resp dlna(CastDeviceStandIn d, Req r) {
        boolean av = r.is("POST", "/AVTransport/control");
        if (!av && !r.is("POST", "/RenderingControl/control")) return null;
        String ns = "urn:schemas-upnp-org:service:" + (av ? "AVTransport" : "RenderingControl") + ":1";
        String soapAction = Objects.toString(r.header("SOAPACTION"), "").replace("\"", "").trim();
        String action = soapAction.startsWith(ns + "#") ? soapAction.substring(ns.length() + 1) : "";
        String out = av ? avTransport(d, action, r.body()) : renderingControl(d, action, r.body());
        if (out == null) {
            return Resp.text(500, "text/xml; charset=\"utf-8\"", envelope("<s:Fault><faultcode>s:Client</faultcode>"
                    + "<faultstring>UPnPError</faultstring><detail><UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\">"
                    + "<errorCode>401</errorCode><errorDescription>Invalid Action</errorDescription></UPnPError></detail></s:Fault>"));
        }
        return Resp.text(200, "text/xml; charset=\"utf-8\"", envelope("<u:" + action + "Response xmlns:u=\"" + ns + "\">"
                + out + "</u:" + action + "Response>"));
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static String avTransport(CastDeviceStandIn d, String action, String body) {
        switch (action) {
            case "SetAVTransportURI" -> {
                String meta = unescape(tag(body, "CurrentURIMetaData"));
                Matcher mime = Pattern.compile("protocolInfo=\"[^:\"]*:[^:\"]*:([^:\"]+)").matcher(meta == null ? "" : meta);
                d.load(unescape(tag(body, "CurrentURI")), unescape(tag(meta, "title")), mime.find() ? mime.group(1) : null,
                        unescape(tag(meta, "CaptionInfoEx")), false);
            }
            case "Play" -> d.setPlayState("PLAYING");
            case "Pause" -> d.setPlayState("PAUSED");
            case "Stop" -> d.setPlayState("STOPPED");
            // The Unit argument is ignored and Target is always read as a time, where a UPnP
            // renderer reads Unit (REL_TIME, ABS_TIME, TRACK_NR and others) first.
            case "Seek" -> d.seek(parseHms(tag(body, "Target")));
            case "GetPositionInfo" -> {
                String url = d.getNowPlayingUrl(), pos = hms(d.getPositionMs());
                // TrackMetaData stays empty even after a load that sent metadata, and AbsTime
                // repeats RelTime.
                return "<Track>" + (url == null ? 0 : 1) + "</Track><TrackDuration>" + hms(d.getDurationMs())
                        + "</TrackDuration><TrackMetaData></TrackMetaData><TrackURI>" + escape(url == null ? "" : url)
                        + "</TrackURI><RelTime>" + pos + "</RelTime><AbsTime>" + pos + "</AbsTime>";
            }
            case "GetTransportInfo" -> {
                String state = switch (d.getPlayState()) {
                    case "PLAYING" -> "PLAYING";
                    case "PAUSED" -> "PAUSED_PLAYBACK";
                    case "STOPPED" -> "STOPPED";
                    default -> "NO_MEDIA_PRESENT";
                };
                return "<CurrentTransportState>" + state + "</CurrentTransportState>"
                        + "<CurrentTransportStatus>OK</CurrentTransportStatus><CurrentSpeed>1</CurrentSpeed>";
            }
            // GetMediaInfo and every other action not listed above land here and get the 401
            // fault, though an AVTransport service must answer GetMediaInfo.
            default -> { return null; }
        }
        return "";
    }

    private static String renderingControl(CastDeviceStandIn d, String action, String body) {
        switch (action) {
            // InstanceID and Channel are ignored, so all channels share one level.
            case "SetVolume" -> d.setVolume(Integer.parseInt(tag(body, "DesiredVolume").trim()) / 100.0);
            case "GetVolume" -> { return "<CurrentVolume>" + Math.round(d.getVolume() * 100) + "</CurrentVolume>"; }
            case "SetMute" -> d.setMuted(tag(body, "DesiredMute").trim().matches("1|(?i:true)"));
            case "GetMute" -> { return "<CurrentMute>" + (d.isMuted() ? 1 : 0) + "</CurrentMute>"; }
            default -> { return null; }
        }
        return "";
    }

    /** Text of the first element named name (any namespace prefix), or null. */
    static String tag(String xml, String name) {
        if (xml == null) return null;
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?" + name + "\\s*>",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String unescape(String s) {
        if (s == null) return null;
        Matcher m = Pattern.compile("&#(x?)([0-9a-fA-F]+);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int c = Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(c))));
        }
        m.appendTail(sb);
        return sb.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String hms(long ms) {
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static long parseHms(String t) {
        String[] parts = t.trim().split(":");
        double seconds = 0;
        for (String part : parts) seconds = seconds * 60 + Double.parseDouble(part);
        return Math.round(seconds * 1000);
    }

    // ---- Chromecast (JSON over HTTP) ----

    static Resp chromecast(CastDeviceStandIn d, Req r) {
        if (r.is("GET", "/cast/status")) return Resp.json(200, castStatus(d));
        if (!r.method().equals("POST") || !r.path().startsWith("/cast/")) return null;
        JsonObject b = r.body().isBlank() ? new JsonObject() : GSON.fromJson(r.body(), JsonObject.class);
        switch (r.path().substring(6)) {
            case "launch" -> d.recordLaunch(Objects.requireNonNull(str(b, "appId")));
            case "load" -> d.load(str(b, "url"), str(b, "title"), str(b, "contentType"), str(b, "subtitleUrl"), true);
            case "play" -> d.setPlayState("PLAYING");
            case "pause" -> d.setPlayState("PAUSED");
            case "stop" -> d.setPlayState("STOPPED");
            case "seek" -> d.seek(b.get("positionMs").getAsLong());
            case "volume" -> d.setVolume(b.get("level").getAsDouble());
            case "mute" -> d.setMuted(b.get("muted").getAsBoolean());
            case "subtitle" -> d.setSubtitleUrl(str(b, "url"));
            default -> { return null; }
        }
        return Resp.json(200, castStatus(d));
    }

    private static Map<String, Object> castStatus(CastDeviceStandIn d) {
        synchronized (d) {
            return CastDeviceStandIn.obj("url", d.getNowPlayingUrl(), "title", d.getTitle(), "state", d.getPlayState(),
                    "positionMs", d.getPositionMs(), "durationMs", d.getDurationMs(), "volume", d.getVolume(),
                    "muted", d.isMuted(), "subtitleUrl", d.getSubtitleUrl());
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- AirPlay ----

    static Resp airPlay(CastDeviceStandIn d, Req r) {
        boolean post = r.method().equals("POST");
        // The PIN arrives as a plain form field here; AirPlay's pair-setup-pin runs an SRP
        // exchange, in which the PIN itself is never sent.
        if (post && r.path().matches("/pair-(pin-start|setup-pin|verify)")) {
            Map<String, String> form = CastDeviceStandIn.form(r.body().trim());
            return Resp.status(switch (r.path()) {
                case "/pair-pin-start" -> { d.startPairing(); yield 200; }
                case "/pair-setup-pin" -> d.pairWithPin(form.get("user"), form.get("pin")) ? 200 : 403;
                default -> d.isPaired(form.get("user")) ? 200 : 470;
            });
        }
        if (d.isPairingRequired() && !d.isPaired(r.header("X-Apple-Token"))) return Resp.status(470);
        if (r.is("POST", "/play")) {
            Map<String, String> h = new LinkedHashMap<>();
            for (String line : r.body().split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) h.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
            d.load(h.get("Content-Location"), null, null, null, true);
            double start = Double.parseDouble(h.getOrDefault("Start-Position", "0"));  // fraction of the length
            d.seek(Math.round(start * d.getDurationMs()));
            return Resp.status(200);
        }
        if (r.is("POST", "/rate")) d.setPlayState(Double.parseDouble(r.param("value")) > 0 ? "PLAYING" : "PAUSED");
        else if (r.is("POST", "/scrub")) d.seek(Math.round(Double.parseDouble(r.param("position")) * 1000));
        else if (r.is("POST", "/stop")) d.setPlayState("STOPPED");
        else if (r.is("POST", "/volume")) d.setVolume(Double.parseDouble(r.param("volume")));
        if (r.method().equals("POST") && List.of("/rate", "/scrub", "/stop", "/volume").contains(r.path())) {
            return Resp.status(200);
        }
        if (r.is("GET", "/scrub")) {
            return Resp.text(200, "text/parameters", String.format(Locale.ROOT, "duration: %.6f\nposition: %.6f",
                    d.getDurationMs() / 1000.0, d.getPositionMs() / 1000.0));
        }
        if (r.is("GET", "/playback-info")) {
            boolean loaded = d.getNowPlayingUrl() != null;
            // Only duration, position, rate and readyToPlay are given; AirPlay's answer also
            // carries keys such as loadedTimeRanges and seekableTimeRanges.
            return Resp.text(200, "text/x-apple-plist+xml", String.format(Locale.ROOT,
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\""
                    + " \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n<plist version=\"1.0\"><dict>"
                    + "<key>duration</key><real>%.6f</real><key>position</key><real>%.6f</real>"
                    + "<key>rate</key><real>%d</real><key>readyToPlay</key><%s/></dict></plist>\n",
                    d.getDurationMs() / 1000.0, d.getPositionMs() / 1000.0,
                    d.getPlayState().equals("PLAYING") ? 1 : 0, loaded ? "true" : "false"));
        }
        return null;
    }

    // ---- DIAL ----

    static Resp dial(CastDeviceStandIn d, Req r) {
        if (!r.path().startsWith("/apps/")) return null;
        String rest = r.path().substring(6);
        boolean run = rest.endsWith("/run");
        String name = run ? rest.substring(0, rest.length() - 4) : rest;
        synchronized (d) {
            if (!d.dialApps.containsKey(name)) return null;
            if (!run && r.method().equals("GET")) {
                // No xmlns, options element or run link, unlike the app status document of the
                // DIAL specification.
                return Resp.text(200, "text/xml", "<service><name>" + name + "</name><state>"
                        + d.dialApps.get(name) + "</state></service>");
            }
            if (!run && r.method().equals("POST")) {
                d.dialApps.put(name, "running");
                d.recordLaunch(name);
                return new Resp(201, null, new byte[0], "http://" + d.getAddress() + "/apps/" + name + "/run");
            }
            if (run && r.method().equals("DELETE")) {
                d.dialApps.put(name, "stopped");
                return Resp.status(200);
            }
        }
        return null;
    }

    // ---- webOS TV (SSAP as JSON over HTTP) ----

    static Resp webOs(CastDeviceStandIn d, Req r) {
        // Each SSAP call comes as one HTTP POST carrying uri and payload, where a webOS TV takes
        // them as messages over a WebSocket after a register handshake; no client key is asked for
        // here.
        if (!r.is("POST", "/ssap")) return null;
        JsonObject b = GSON.fromJson(r.body(), JsonObject.class);
        String uri = str(b, "uri");
        JsonObject p = b.has("payload") && b.get("payload").isJsonObject() ? b.getAsJsonObject("payload") : new JsonObject();
        Map<String, Object> out = CastDeviceStandIn.obj("returnValue", true);
        switch (uri == null ? "" : uri) {
            case "ssap://media.viewer/open" -> d.load(str(p, "target"), str(p, "title"), str(p, "mimeType"), null, true);
            case "ssap://media.controls/play" -> d.setPlayState("PLAYING");
            case "ssap://media.controls/pause" -> d.setPlayState("PAUSED");
            case "ssap://media.controls/stop" -> d.setPlayState("STOPPED");
            case "ssap://media.controls/seek" -> d.seek(p.get("position").getAsLong());
            case "ssap://audio/setVolume" -> d.setVolume(p.get("volume").getAsDouble() / 100);
            case "ssap://audio/setMute" -> d.setMuted(p.get("mute").getAsBoolean());
            case "ssap://audio/getVolume" -> out.putAll(CastDeviceStandIn.obj(
                    "volume", Math.round(d.getVolume() * 100), "muted", d.isMuted()));
            case "ssap://media.viewer/status" -> {
                synchronized (d) {
                    out.putAll(CastDeviceStandIn.obj(
                            "state", d.getPlayState(), "position", d.getPositionMs(), "duration", d.getDurationMs()));
                }
            }
            default -> {
                return Resp.json(404, CastDeviceStandIn.obj("returnValue", false, "errorText", "no such service or method: " + uri));
            }
        }
        return Resp.json(200, out);
    }

    // ---- Netcast TV (UDAP; its media goes through dlna above) ----

    static Resp netcast(CastDeviceStandIn d, Req r) {
        // No pairing is asked for, though a Netcast TV answers UDAP commands only after pairing
        // through /udap/api/pairing.
        if (r.is("POST", "/udap/api/command")) {
            String name = tag(r.body(), "name"), code = tag(r.body(), "value");
            if (!"HandleKeyInput".equals(name == null ? null : name.trim()) || code == null) return Resp.status(400);
            code = code.trim();
            d.recordKey(code);
            switch (code) {
                case "24" -> d.changeVolume(0.05);
                case "25" -> d.changeVolume(-0.05);
                case "26" -> d.toggleMute();
                default -> { }
            }
            return Resp.status(200);
        }
        if (r.is("GET", "/udap/api/data") && "volume_info".equals(r.param("target"))) {
            return Resp.text(200, "text/xml", "<envelope><dataList name=\"volumeInfo\"><data><mute>" + d.isMuted()
                    + "</mute><level>" + Math.round(d.getVolume() * 100) + "</level></data></dataList></envelope>");
        }
        return null;
    }
}
