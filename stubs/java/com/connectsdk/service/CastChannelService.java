/*
 * Part of the ConnectSDK replacement, written from the app's callers: the JSON media channel over
 * HTTP that the Chromecast stand-in speaks and the app's own FireTVService plays through too.
 * Playing is POST /cast/load {"url","contentType","title"} after the launch each service makes;
 * controls are POST /cast/play|pause|stop|seek and status is GET /cast/status.
 */
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Shared base for the HTTP Cast channel: every play first calls the subclass's launch and then
 * posts /cast/load. Every state, position and duration read parses a fresh GET /cast/status, with
 * missing fields read as null or 0.
 */
public abstract class CastChannelService extends DeviceService implements MediaPlayer, MediaControl {

    protected CastChannelService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    /** Readies the device for the media and names the session it plays in. */
    protected abstract String launch() throws IOException, ServiceCommandError;

    protected String post(String path, JsonObject body) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.POST, path, "application/json", body == null ? "" : body.toString(), null).body;
    }

    protected JsonObject status() throws IOException, ServiceCommandError {
        return new JsonParser().parse(call(HttpConnection.Method.GET, "/cast/status", null, null, null).body).getAsJsonObject();
    }

    protected static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    protected static double number(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /* --------------------------------------------------------- MediaPlayer */

    private MediaLaunchObject load(MediaInfo mediaInfo) throws IOException, ServiceCommandError {
        media(mediaInfo);
        String session = launch();
        JsonObject load = new JsonObject();
        load.addProperty("url", mediaInfo.getUrl());
        load.addProperty("contentType", mediaInfo.getMimeType());
        load.addProperty("title", mediaInfo.getTitle());
        post("/cast/load", load);
        return new MediaLaunchObject(new LaunchSession(session, null), this);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        async(() -> load(mediaInfo), listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        async(() -> load(mediaInfo), listener);
    }

    @Override
    public void getMediaInfo(MediaInfoListener listener) {
        async(() -> {
            JsonObject status = status();
            String url = text(status, "url");
            if (url == null || url.isEmpty())
                throw new ServiceCommandError(0, "nothing is loaded", status.toString());
            return new MediaInfo.Builder(url, null).setTitle(text(status, "title")).build();
        }, adapt(listener));
    }

    /* -------------------------------------------------------- MediaControl */

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> post("/cast/play", null), listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> post("/cast/pause", null), listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> post("/cast/stop", null), listener);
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
        JsonObject body = new JsonObject();
        body.addProperty("positionMs", position);
        async(() -> post("/cast/seek", body), listener);
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> (long) number(status(), "durationMs"), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> (long) number(status(), "positionMs"), listener);
    }

    private PlayStateStatus playState() throws IOException, ServiceCommandError {
        return playState(String.valueOf(text(status(), "state")));
    }

    /** The state names the cast device stand-in reports on its Cast channel and to webOS. */
    static PlayStateStatus playState(String state) {
        switch (state) {
            case "PLAYING":
                return PlayStateStatus.Playing;
            case "PAUSED":
                return PlayStateStatus.Paused;
            case "BUFFERING":
                return PlayStateStatus.Buffering;
            case "STOPPED":
                return PlayStateStatus.Finished;
            case "IDLE":
                return PlayStateStatus.Idle;
            default:
                return PlayStateStatus.Unknown;
        }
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
