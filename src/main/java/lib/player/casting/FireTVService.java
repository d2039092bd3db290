/*
 * The app's own FireTVService (missing from the tree), written from its callers (DiscoveryUtil,
 * CastCapability, CastUtil, DevicesToScanFragment, Settings, PlayUtil, App): an Amazon Fire TV as a
 * service of the ConnectSDK replacement, with the ID "FireTV" a device answers in its description.
 * It plays and controls media over the same JSON media channel as the Chromecast stand-in
 * (CastChannelService), with nothing to launch first. The stand-in device's defaults have no Fire TV, so one is found only when it
 * is registered and a device answering as "FireTV" is listed in connectsdk.devices.
 */
package lib.player.casting;

import com.connectsdk.service.CastChannelService;
import com.connectsdk.service.config.ServiceDescription;

import java.util.List;

/**
 * Adds only its ID, its capability list and its launch value; connecting and the media channel
 * work come from CastChannelService.
 */
public class FireTVService extends CastChannelService {

    public static final String ID = "FireTV";

    public FireTVService(ServiceDescription serviceDescription) {
        super(serviceDescription);
    }

    @Override
    protected List<String> capabilities() {
        // Every capability this service claims goes to names(): video, audio and image playback,
        // media info, and play, pause, stop, seek, duration, position and play-state queries with
        // subscription. Volume and playlist control are not among them.
        return names("MediaPlayer.Play.Video", "MediaPlayer.Play.Audio", "MediaPlayer.Display.Image",
                "MediaPlayer.MediaInfo.Get",
                "MediaControl.Play", "MediaControl.Pause", "MediaControl.Stop", "MediaControl.Seek",
                "MediaControl.Duration", "MediaControl.Position", "MediaControl.PlayState",
                "MediaControl.PlayState.Subscribe");
    }

    @Override
    protected String launch() {
        // Returns ID itself, the same string a matching device reports.
        return ID;
    }
}
