/*
 * Stand-in for ConnectSDK's WebOSTVService (com.connectsdk.service), which no registry serves,
 * written from the app's callers: an LG webOS TV. The stand-in device takes SSAP requests as JSON
 * over HTTP, POST /ssap {"uri":"ssap://...","payload":{...}}: media.viewer/open and /status,
 * media.controls/play|pause|stop|seek, audio/getVolume|setVolume. An answer with
 * "returnValue":false is an error.
 */
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.connectsdk.service.sessions.LaunchSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;

/**
 * ConnectSDK talks SSAP to a webOS TV over a WebSocket, after the user accepts a pairing prompt on
 * the TV. This stub posts each SSAP request as JSON over plain HTTP with no pairing, and treats a
 * missing or false returnValue as an error.
 */
public class WebOSTVService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {

    public static final String ID = "webOS TV";

    /** What this service last opened; the viewer's status does not tell the url. */
    private volatile MediaInfo loaded;

    public WebOSTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.Display.Image",
                "MediaPlayer.MediaInfo.Get",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                "MediaControl.PlayState.Subscribe",
                "VolumeControl.Get", "VolumeControl.Set", "VolumeControl.UpDown", "VolumeControl.Subscribe");
    }

    private JsonObject ssap(String uri, JsonObject payload) throws IOException, ServiceCommandError {
        JsonObject request = new JsonObject();
        request.addProperty("uri", uri);
        request.add("payload", payload == null ? new JsonObject() : payload);
        String body = call(HttpConnection.Method.POST, "/ssap", "application/json", request.toString(), null).body;
        JsonObject answer = new JsonParser().parse(body).getAsJsonObject();
        JsonElement ok = answer.get("returnValue");
        if (ok == null || !ok.getAsBoolean()) {
            JsonElement text = answer.get("errorText");
            throw new ServiceCommandError(0, uri + " failed" + (text == null || text.isJsonNull() ? "" : ": " + text.getAsString()), body);
        }
        return answer;
    }

    private static double number(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /* --------------------------------------------------------- MediaPlayer */

    private MediaLaunchObject open(MediaInfo mediaInfo) throws IOException, ServiceCommandError {
        media(mediaInfo);
        JsonObject payload = new JsonObject();
        payload.addProperty("target", mediaInfo.getUrl());
        payload.addProperty("title", mediaInfo.getTitle());
        payload.addProperty("mimeType", mediaInfo.getMimeType());
        ssap("ssap://media.viewer/open", payload);
        loaded = mediaInfo;
        return new MediaLaunchObject(new LaunchSession("com.webos.app.mediadiscovery", null), this);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        async(() -> open(mediaInfo), listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        async(() -> open(mediaInfo), listener);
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

    private String control(String name, JsonObject payload) throws IOException, ServiceCommandError {
        return ssap("ssap://media.controls/" + name, payload).toString();
    }

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> control("play", null), listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> control("pause", null), listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> control("stop", null), listener);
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
        JsonObject payload = new JsonObject();
        payload.addProperty("position", position);
        async(() -> control("seek", payload), listener);
    }

    private JsonObject status() throws IOException, ServiceCommandError {
        return ssap("ssap://media.viewer/status", null);
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> (long) number(status(), "duration"), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> (long) number(status(), "position"), listener);
    }

    private PlayStateStatus playState() throws IOException, ServiceCommandError {
        JsonElement state = status().get("state");
        return CastChannelService.playState(state == null || state.isJsonNull() ? "" : state.getAsString());
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        async(this::playState, adapt(listener));
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        poll(this::playState, adapt(listener));
    }

    /* ------------------------------------------------------- VolumeControl */

    private float volume() throws IOException, ServiceCommandError {
        return (float) (number(ssap("ssap://audio/getVolume", null), "volume") / 100);
    }

    private String setLevel(float level) throws IOException, ServiceCommandError {
        JsonObject payload = new JsonObject();
        payload.addProperty("volume", Math.round(Math.max(0f, Math.min(1f, level)) * 100));
        return ssap("ssap://audio/setVolume", payload).toString();
    }

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        async(() -> setLevel(volume() + 0.05f), listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        async(() -> setLevel(volume() - 0.05f), listener);
    }

    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        async(() -> setLevel(volume), listener);
    }

    @Override
    public void getVolume(VolumeListener listener) {
        async(this::volume, listener);
    }

    @Override
    public void subscribeVolume(VolumeListener listener) {
        poll(this::volume, listener);
    }
}
