/*
 * Stand-in for ConnectSDK's CastService (com.connectsdk.service), which no registry serves, written
 * from the app's callers: a Chromecast. The stand-in device takes the Cast channel as JSON over
 * HTTP: playing is POST /cast/launch {"appId"} (the receiver of CastDiscoveryProvider.appIdSwitcher,
 * else the id given to setApplicationID) then POST /cast/load {"url","contentType","title"};
 * controls are POST /cast/play|pause|stop|seek|volume|subtitle and status is GET /cast/status.
 */
package com.connectsdk.service;

import com.connectsdk.core.ISupportSubtitle;
import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.SubtitleInfo;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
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

import bolts.Task;
import bolts.TaskCompletionSource;

public class CastService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl, ISupportSubtitle {

    public static final String ID = "Chromecast";

    /** Google's default media receiver, until the app names its own. */
    private static String applicationID = "CC1AD845";

    public CastService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    public static void setApplicationID(String id) {
        if (id != null && !id.isEmpty())
            applicationID = id;
    }

    public static String getApplicationID() {
        return applicationID;
    }

    @Override
    protected List<String> capabilities() {
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.Display.Image",
                "MediaPlayer.MediaInfo.Get", "MediaPlayer.Subtitle.WebVTT",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                "MediaControl.PlayState.Subscribe",
                "VolumeControl.Get", "VolumeControl.Set", "VolumeControl.UpDown", "VolumeControl.Subscribe");
    }

    private Response post(String path, JsonObject body) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.POST, path, "application/json", body == null ? "" : body.toString(), null);
    }

    private JsonObject status() throws IOException, ServiceCommandError {
        return new JsonParser().parse(call(HttpConnection.Method.GET, "/cast/status", null, null, null).body).getAsJsonObject();
    }

    private static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double number(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /* --------------------------------------------------------- MediaPlayer */

    private MediaLaunchObject load(MediaInfo mediaInfo) throws IOException, ServiceCommandError {
        media(mediaInfo);
        String appId = CastDiscoveryProvider.appIdSwitcher != null ? CastDiscoveryProvider.appIdSwitcher : applicationID;
        JsonObject launch = new JsonObject();
        launch.addProperty("appId", appId);
        post("/cast/launch", launch);
        JsonObject load = new JsonObject();
        load.addProperty("url", mediaInfo.getUrl());
        load.addProperty("contentType", mediaInfo.getMimeType());
        load.addProperty("title", mediaInfo.getTitle());
        post("/cast/load", load);
        return new MediaLaunchObject(new LaunchSession(appId, null), this);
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

    /** The subtitle shown from now on; null turns subtitles off. True when the device took it. */
    @Override
    public Task<Boolean> setSubtitle(SubtitleInfo subtitleInfo) {
        TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
        EXECUTOR.execute(() -> {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("url", subtitleInfo == null ? null : subtitleInfo.getUrl());
                body.addProperty("mimeType", subtitleInfo == null ? null : subtitleInfo.getMimeType());
                body.addProperty("language", subtitleInfo == null ? null : subtitleInfo.getLanguage());
                post("/cast/subtitle", body);
                result.trySetResult(true);
            } catch (Exception e) {
                result.trySetResult(false);
            }
        });
        return result.getTask();
    }

    /* -------------------------------------------------------- MediaControl */

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> post("/cast/play", null).body, listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> post("/cast/pause", null).body, listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> post("/cast/stop", null).body, listener);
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
        async(() -> post("/cast/seek", body).body, listener);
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
        String state = String.valueOf(text(status(), "state"));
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

    /* ------------------------------------------------------- VolumeControl */

    private float volume() throws IOException, ServiceCommandError {
        return (float) number(status(), "volume");
    }

    private Object setLevel(float level) throws IOException, ServiceCommandError {
        JsonObject body = new JsonObject();
        body.addProperty("level", Math.max(0f, Math.min(1f, level)));
        return post("/cast/volume", body).body;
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
