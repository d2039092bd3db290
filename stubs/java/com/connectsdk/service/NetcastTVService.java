/*
 * Stand-in for ConnectSDK's NetcastTVService (com.connectsdk.service), which no registry serves,
 * written from the app's callers: an LG Netcast TV. Keys and volume go over UDAP
 * (POST /udap/api/command HandleKeyInput 24/25 for volume up/down,
 * GET /udap/api/data?target=volume_info); media goes through the TV's DLNA renderer on the same
 * address, as DLNAService sends it.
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

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Sends UDAP commands with no pairing. ConnectSDK first pairs with a Netcast TV by a PIN code
 * shown on its screen, and only then sends UDAP commands. Media and absolute volume are handed to
 * a DLNAService at the same address.
 */
public class NetcastTVService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {

    public static final String ID = "Netcast TV";

    private static final int KEY_VOLUME_UP = 24;
    private static final int KEY_VOLUME_DOWN = 25;

    /** The TV's DLNA renderer, at the same address. */
    private final DLNAService dlna;

    public NetcastTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
        dlna = new DLNAService(serviceDescription);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        dlna.disconnect();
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

    /* ---------------------------------------------------------------- UDAP */

    private String keyInput(int code) throws IOException, ServiceCommandError {
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><envelope><api type=\"command\">"
                + "<name>HandleKeyInput</name><value>" + code + "</value></api></envelope>";
        return call(HttpConnection.Method.POST, "/udap/api/command", "text/xml; charset=utf-8", body,
                Collections.singletonMap("User-Agent", "UDAP/2.0")).body;
    }

    private float volume() throws IOException, ServiceCommandError {
        String xml = call(HttpConnection.Method.GET, "/udap/api/data?target=volume_info", null, null,
                Collections.singletonMap("User-Agent", "UDAP/2.0")).body;
        String level = DLNAService.value(xml, "level");
        if (level == null)
            throw new ServiceCommandError(0, "volume_info answered no level", xml);
        return Integer.parseInt(level) / 100f;
    }

    /* ----------------------------------------------- MediaPlayer over DLNA */

    @Override
    public void getMediaInfo(MediaInfoListener listener) {
        dlna.getMediaInfo(listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        dlna.displayImage(mediaInfo, listener);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        dlna.playMedia(mediaInfo, shouldLoop, listener);
    }

    /* ---------------------------------------------- MediaControl over DLNA */

    @Override
    public void play(ResponseListener<Object> listener) {
        dlna.play(listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        dlna.pause(listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        dlna.stop(listener);
    }

    @Override
    public void rewind(ResponseListener<Object> listener) {
        dlna.rewind(listener);
    }

    @Override
    public void fastForward(ResponseListener<Object> listener) {
        dlna.fastForward(listener);
    }

    @Override
    public void seek(long position, ResponseListener<Object> listener) {
        dlna.seek(position, listener);
    }

    @Override
    public void getDuration(DurationListener listener) {
        dlna.getDuration(listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        dlna.getPosition(listener);
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        dlna.getPlayState(listener);
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        dlna.subscribePlayState(listener);
    }

    /* ------------------------------------------------------- VolumeControl */

    @Override
    public void volumeUp(ResponseListener<Object> listener) {
        async(() -> keyInput(KEY_VOLUME_UP), listener);
    }

    @Override
    public void volumeDown(ResponseListener<Object> listener) {
        async(() -> keyInput(KEY_VOLUME_DOWN), listener);
    }

    /** UDAP has no level to set: the renderer's SetVolume does it. */
    @Override
    public void setVolume(float volume, ResponseListener<Object> listener) {
        async(() -> dlna.setLevel(volume), listener);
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
