/*
 * Stand-in for ConnectSDK's RokuService (com.connectsdk.service), which no registry serves, written
 * from the app's callers: a Roku, spoken to through its External Control Protocol. Media is
 * POST /input/15985?t=v&u=...&videoName=...&videoFormat=... (t=p for an image); keys are
 * POST /keypress/{Key} (Play toggles play and pause, Rev/Fwd step back and forth); status is
 * GET /query/media-player; apps are GET /query/apps, POST /launch/{id} and /query/icon/{id}.
 * ECP has no absolute seek, so seek answers an error (the app then steps with Fwd/Rev).
 */
package com.connectsdk.service;

import com.connectsdk.core.AppInfo;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives a Roku over ECP with plain HTTP requests through the base class's call(), and reads the
 * XML answers with regular expressions rather than an XML parser.
 */
public class RokuService extends DeviceService implements MediaPlayer, MediaControl, Launcher {

    public static final String ID = "Roku";

    /** The channel ECP's /input plays media in. */
    private static final String MEDIA_CHANNEL = "15985";

    private static final Pattern APP = Pattern.compile("<app\\b([^>]*)>([^<]*)</app>");
    private static final Pattern ID_ATTRIBUTE = Pattern.compile("\\bid=\"([^\"]*)\"");
    private static final Pattern STATE = Pattern.compile("<player\\b[^>]*\\bstate=\"([^\"]*)\"");
    private static final Pattern POSITION = Pattern.compile("<position>\\s*(\\d+)");
    private static final Pattern DURATION = Pattern.compile("<duration>\\s*(\\d+)");

    /** What this service last sent to play; ECP does not tell the url back. */
    private volatile MediaInfo loaded;

    public RokuService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.Display.Image",
                "MediaPlayer.MediaInfo.Get",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Rewind",
                "MediaControl.FastForward", "MediaControl.Duration", "MediaControl.Position",
                "MediaControl.PlayState", "MediaControl.PlayState.Subscribe",
                "Launcher.App", "Launcher.App.List", "Launcher.App.Icon");
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private String post(String path) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.POST, path, null, "", null).body;
    }

    private String key(String key) throws IOException, ServiceCommandError {
        return post("/keypress/" + key);
    }

    private void sendKey(String key, ResponseListener<Object> listener) {
        async(() -> key(key), listener);
    }

    /* --------------------------------------------------------- MediaPlayer */

    private static String format(MediaInfo mediaInfo) {
        String url = mediaInfo.getUrl().toLowerCase(Locale.US);
        String mime = mediaInfo.getMimeType() == null ? "" : mediaInfo.getMimeType().toLowerCase(Locale.US);
        if (url.contains(".m3u8") || mime.contains("mpegurl"))
            return "hls";
        if (mime.contains("matroska") || url.endsWith(".mkv"))
            return "mkv";
        if (mime.equals("audio/mpeg"))
            return "mp3";
        int slash = mime.indexOf('/');
        if (slash >= 0 && slash < mime.length() - 1)
            return mime.substring(slash + 1).replace("x-", "");
        int dot = url.lastIndexOf('.');
        return dot >= 0 && dot > url.lastIndexOf('/') ? url.substring(dot + 1) : "mp4";
    }

    private MediaLaunchObject input(MediaInfo mediaInfo, String type) throws IOException, ServiceCommandError {
        media(mediaInfo);
        String query = "t=" + type + "&u=" + encode(mediaInfo.getUrl())
                + "&videoName=" + encode(mediaInfo.getTitle() == null ? "" : mediaInfo.getTitle())
                + "&videoFormat=" + encode(format(mediaInfo));
        post("/input/" + MEDIA_CHANNEL + "?" + query);
        loaded = mediaInfo;
        return new MediaLaunchObject(new LaunchSession(MEDIA_CHANNEL, null), this);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        async(() -> input(mediaInfo, "v"), listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        async(() -> input(mediaInfo, "p"), listener);
    }

    @Override
    public void getMediaInfo(MediaInfoListener listener) {
        async(() -> {
            if (loaded == null || playState() == PlayStateStatus.Idle)
                throw new ServiceCommandError(0, "nothing is loaded", null);
            return loaded;
        }, adapt(listener));
    }

    /* -------------------------------------------------------- MediaControl */

    private String mediaPlayer() throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.GET, "/query/media-player", null, null, null).body;
    }

    private PlayStateStatus playState() throws IOException, ServiceCommandError {
        Matcher m = STATE.matcher(mediaPlayer());
        switch (m.find() ? m.group(1) : "") {
            case "play":
                return PlayStateStatus.Playing;
            case "pause":
                return PlayStateStatus.Paused;
            case "buffer":
            case "startup":
                return PlayStateStatus.Buffering;
            case "stop":
                return PlayStateStatus.Finished;
            case "close":
                return PlayStateStatus.Idle;
            default:
                return PlayStateStatus.Unknown;
        }
    }

    private long millis(Pattern pattern) throws IOException, ServiceCommandError {
        Matcher m = pattern.matcher(mediaPlayer());
        return m.find() ? Long.parseLong(m.group(1)) : 0;
    }

    /** Play is a toggle on a Roku, so it is only pressed when the media is not playing already. */
    @Override
    public void play(ResponseListener<Object> listener) {
        // ConnectSDK's RokuService sends the Play key unconditionally. This stub first reads
        // /query/media-player and sends nothing when the state is already "play", answering the
        // listener with an empty string.
        async(() -> playState() == PlayStateStatus.Playing ? "" : key("Play"), listener);
    }

    /** The remote's play/pause key: toggles, as on a Roku remote. */
    @Override
    public void pause(ResponseListener<Object> listener) {
        sendKey("Play", listener);
    }

    /** ECP has no stop: Back leaves the player. */
    @Override
    public void stop(ResponseListener<Object> listener) {
        sendKey("Back", listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        sendKey("Rev", listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        sendKey("Fwd", listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        fail(listener, notSupported("seek"));
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> millis(DURATION), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> millis(POSITION), listener);
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        async(this::playState, adapt(listener));
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        poll(this::playState, adapt(listener));
    }

    /* ------------------------------------------------------------ Launcher */

    @Override
    public void getAppList(AppListListener listener) {
        async(() -> {
            String xml = call(HttpConnection.Method.GET, "/query/apps", null, null, null).body;
            List<AppInfo> apps = new ArrayList<>();
            Matcher app = APP.matcher(xml);
            while (app.find()) {
                Matcher id = ID_ATTRIBUTE.matcher(app.group(1));
                if (id.find())
                    apps.add(new AppInfo(id.group(1), unescape(app.group(2).trim())));
            }
            return apps;
        }, listener);
    }

    @Override
    public void launchApp(String appId, AppLaunchListener listener) {
        async(() -> {
            post("/launch/" + encode(appId));
            return new LaunchSession(appId, null);
        }, listener);
    }

    public String getAppIconUrl(String appId) {
        return baseUrl() + "/query/icon/" + encode(appId);
    }

    static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    /* ----------------------------------------------------------- remote keys */

    /** A typed character: Enter for a new line, else Lit_{char}. */
    public void keyPress(char c, ResponseListener<Object> listener) {
        sendKey(c == '\n' || c == '\r' ? "Enter" : "Lit_" + encode(String.valueOf(c)), listener);
    }

    public void info(ResponseListener<Object> listener) {
        sendKey("Info", listener);
    }

    public void instantReplay(ResponseListener<Object> listener) {
        sendKey("InstantReplay", listener);
    }

    public void up(ResponseListener<Object> listener) {
        sendKey("Up", listener);
    }

    public void down(ResponseListener<Object> listener) {
        sendKey("Down", listener);
    }

    public void left(ResponseListener<Object> listener) {
        sendKey("Left", listener);
    }

    public void right(ResponseListener<Object> listener) {
        sendKey("Right", listener);
    }

    public void ok(ResponseListener<Object> listener) {
        sendKey("Select", listener);
    }

    public void home(ResponseListener<Object> listener) {
        sendKey("Home", listener);
    }

    public void back(ResponseListener<Object> listener) {
        sendKey("Back", listener);
    }
}
