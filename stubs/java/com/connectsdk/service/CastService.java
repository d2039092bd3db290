/*
 * Stand-in for ConnectSDK's CastService (com.connectsdk.service), which no registry serves, written
 * from the app's callers: a Chromecast. The stand-in device takes the Cast channel as JSON over
 * HTTP: playing is POST /cast/launch {"appId"} (the receiver of CastDiscoveryProvider.appIdSwitcher,
 * else the id given to setApplicationID) then POST /cast/load {"url","contentType","title"};
 * controls are POST /cast/play|pause|stop|seek (CastChannelService) and /cast/volume|subtitle;
 * status is GET /cast/status.
 */
package com.connectsdk.service;

import com.connectsdk.core.ISupportSubtitle;
import com.connectsdk.core.SubtitleInfo;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import bolts.Task;
import bolts.TaskCompletionSource;

/**
 * Adds the launch step, volume and subtitles to the shared channel. A volume step reads the
 * current level, adds or takes 0.05 and clamps the result to 0..1 before posting it. setSubtitle
 * never fails its task: it answers false on any exception.
 */
public class CastService extends CastChannelService implements VolumeControl, ISupportSubtitle {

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

    /* --------------------------------------------------------- MediaPlayer */

    @Override
    protected String launch() throws IOException, ServiceCommandError {
        String appId = CastDiscoveryProvider.appIdSwitcher != null ? CastDiscoveryProvider.appIdSwitcher : applicationID;
        JsonObject launch = new JsonObject();
        launch.addProperty("appId", appId);
        post("/cast/launch", launch);
        return appId;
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

    /* ------------------------------------------------------- VolumeControl */

    private float volume() throws IOException, ServiceCommandError {
        return (float) number(status(), "volume");
    }

    private Object setLevel(float level) throws IOException, ServiceCommandError {
        JsonObject body = new JsonObject();
        body.addProperty("level", Math.max(0f, Math.min(1f, level)));
        return post("/cast/volume", body);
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
