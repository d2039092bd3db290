/*
 * Stand-in for ConnectSDK's AirPlayService (com.connectsdk.service), which no registry serves,
 * written from the app's callers: an Apple TV, spoken to with AirPlay's HTTP video requests
 * (POST /play with Content-Location, POST /rate?value=, /scrub?position=, /stop; GET /scrub and
 * /playback-info). Once the app has paired a token (AirPlayHttpConnection.authToken, set by
 * lib.player.casting.airplay.AirPlayPairing), every request carries it in X-Apple-Token and the
 * commands go through the app's AirPlayHttpConnection, on the socket AirPlayAuth verified the token
 * on; before that they go plain, which a device that needs no pairing answers.
 */
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.airplay.AirPlayHttpConnection;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;

import java.io.IOException;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every AirPlay request goes through call, which adds the user agent, the paired token when there
 * is one and, for POST, a Content-Length. It then sends the request while holding one lock, so
 * requests never overlap on the shared socket. Play state and media info are read from GET
 * /playback-info, and position and duration from GET /scrub.
 */
public class AirPlayService extends DeviceService implements MediaPlayer, MediaControl {

    public static final String ID = "AirPlay";

    /** AirPlayHttpConnection's socket is shared: one request at a time. */
    private static final Object SOCKET = new Object();

    private static final Pattern RATE = Pattern.compile("<key>rate</key>\\s*<(?:real|integer)>([^<]*)<");
    private static final Pattern READY = Pattern.compile("<key>readyToPlay</key>\\s*<(true|false|integer>1)");

    private volatile MediaInfo loaded;

    public AirPlayService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.MediaInfo.Get",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                "MediaControl.PlayState.Subscribe");
    }

    /**
     * Commands go on the verified socket. AirPlayHttpConnection reads an answer's body only as far
     * as it has arrived with the headers, so the reads that need a body (GET /scrub,
     * /playback-info, /connectsdk/description) go plain, with the token in X-Apple-Token.
     */
    @Override
    protected HttpConnection newConnection(HttpConnection.Method method, URI uri) {
        if (method == HttpConnection.Method.GET || AirPlayHttpConnection.authToken == null)
            return super.newConnection(method, uri);
        return new AirPlayHttpConnection(uri);
    }

    @Override
    protected Response call(HttpConnection.Method method, String path, String contentType, String body,
                            Map<String, String> headers) throws IOException, ServiceCommandError {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("User-Agent", "MediaControl/1.0");
        if (headers != null)
            all.putAll(headers);
        String token = AirPlayHttpConnection.authToken;
        if (token != null)
            all.put("X-Apple-Token", token);
        if (method == HttpConnection.Method.POST)
            all.put("Content-Length", String.valueOf(body == null ? 0 : body.length()));
        synchronized (SOCKET) {
            return super.call(method, path, contentType, body, all);
        }
    }

    private String post(String path, String contentType, String body) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.POST, path, contentType, body == null ? "" : body, null).body;
    }

    private String get(String path) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.GET, path, null, null, null).body;
    }

    /* --------------------------------------------------------- MediaPlayer */

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        async(() -> {
            media(mediaInfo);
            post("/play", "text/parameters",
                    "Content-Location: " + mediaInfo.getUrl() + "\nStart-Position: 0.0\n");
            loaded = mediaInfo;
            return new MediaLaunchObject(new LaunchSession(ID, null), this);
        }, listener);
    }

    /** AirPlay's photo request is not part of what this replacement speaks. */
    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        // This always fails as not supported here, whereas ConnectSDK's AirPlayService shows a
        // photo by sending it with an HTTP PUT to /photo.
        fail(listener, notSupported("display image"));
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

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> post("/rate?value=1.000000", null, null), listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> post("/rate?value=0.000000", null, null), listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> post("/stop", null, null), listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        fail(listener, notSupported("rewind"));
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        fail(listener, notSupported("fast forward"));
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        String seconds = String.format(Locale.US, "%.6f", position / 1000.0);
        async(() -> post("/scrub?position=" + seconds, null, null), listener);
    }

    /** The named value of GET /scrub ("duration: 600.000000", "position: 12.345000") in ms. */
    private long scrub(String name) throws IOException, ServiceCommandError {
        String answer = get("/scrub");
        Matcher m = Pattern.compile("(?m)^\\s*" + name + ":\\s*([0-9.]+)").matcher(answer);
        if (!m.find())
            throw new ServiceCommandError(0, "GET /scrub answered no " + name, answer);
        return Math.round(Double.parseDouble(m.group(1)) * 1000);
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> scrub("duration"), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> scrub("position"), listener);
    }

    private PlayStateStatus playState() throws IOException, ServiceCommandError {
        String plist = get("/playback-info");
        Matcher ready = READY.matcher(plist);
        if (!ready.find())
            throw new ServiceCommandError(0, "GET /playback-info answered no readyToPlay", plist);
        if (ready.group(1).equals("false"))
            return PlayStateStatus.Idle;
        Matcher rate = RATE.matcher(plist);
        if (!rate.find())
            return PlayStateStatus.Unknown;
        return Double.parseDouble(rate.group(1).trim()) > 0 ? PlayStateStatus.Playing : PlayStateStatus.Paused;
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        async(this::playState, adapt(listener));
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        poll(this::playState, adapt(listener));
    }
}
