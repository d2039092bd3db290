/*
 * The app's own FireTVService (missing from the tree), written from its callers (DiscoveryUtil,
 * CastCapability, CastUtil, DevicesToScanFragment, Settings, PlayUtil, App): an Amazon Fire TV as a
 * service of the ConnectSDK replacement, with the ID "FireTV" a device answers in its description.
 * It plays and controls media over the same JSON media channel as the Chromecast stand-in
 * (POST /cast/load {"url","contentType","title"}, POST /cast/play|pause|stop|seek,
 * GET /cast/status). The stand-in device's defaults have no Fire TV, so one is found only when it
 * is registered and a device answering as "FireTV" is listed in connectsdk.devices.
 */
package lib.player.casting;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.etc.helper.HttpConnection;
import com.connectsdk.service.DeviceService;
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
import java.util.List;

public class FireTVService extends DeviceService implements MediaPlayer, MediaControl {

    public static final String ID = "FireTV";

    public FireTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.Display.Image",
                "MediaPlayer.MediaInfo.Get",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                "MediaControl.PlayState.Subscribe");
    }

    private String post(String path, JsonObject body) throws IOException, ServiceCommandError {
        return call(HttpConnection.Method.POST, path, "application/json", body == null ? "" : body.toString(), null).body;
    }

    private JsonObject status() throws IOException, ServiceCommandError {
        return new JsonParser().parse(call(HttpConnection.Method.GET, "/cast/status", null, null, null).body).getAsJsonObject();
    }

    private static String text(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private MediaLaunchObject load(MediaInfo mediaInfo) throws IOException, ServiceCommandError {
        media(mediaInfo);
        JsonObject load = new JsonObject();
        load.addProperty("url", mediaInfo.getUrl());
        load.addProperty("contentType", mediaInfo.getMimeType());
        load.addProperty("title", mediaInfo.getTitle());
        post("/cast/load", load);
        return new MediaLaunchObject(new LaunchSession(ID, null), this);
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
        async(() -> status().get("durationMs").getAsLong(), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> status().get("positionMs").getAsLong(), listener);
    }

    private PlayStateStatus playState() throws IOException, ServiceCommandError {
        switch (String.valueOf(text(status(), "state"))) {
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
