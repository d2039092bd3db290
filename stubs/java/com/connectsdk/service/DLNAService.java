/*
 * Stand-in for ConnectSDK's DLNAService (com.connectsdk.service), which no registry serves, written
 * from the app's callers: a UPnP AV media renderer, spoken to with SOAP 1.1 actions on
 * POST /AVTransport/control (SetAVTransportURI with DIDL-Lite metadata, Play, Pause, Stop, Seek,
 * GetPositionInfo, GetTransportInfo) and POST /RenderingControl/control (SetVolume, GetVolume).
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

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds each SOAP envelope by hand with InstanceID 0 and reads the answers with regular
 * expressions; a UPnP fault's errorCode and errorDescription become the ServiceCommandError
 * message. Loading sets the URI with DIDL-Lite metadata and then sends Play. Volume maps the
 * device's 0 to 100 CurrentVolume to 0..1 and back.
 */
public class DLNAService extends DeviceService implements MediaPlayer, MediaControl, VolumeControl {

    public static final String ID = "DLNA";

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    /** What this service last loaded, for a device that doesn't tell its TrackURI back. */
    private volatile MediaInfo loaded;

    public DLNAService(ServiceDescription serviceDescription) {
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

    /* ---------------------------------------------------------------- SOAP */

    static String escape(String s) {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /** The text of the first element of that (local) name in the answer, or null. */
    static String value(String xml, String element) {
        Matcher m = Pattern.compile("<(?:[\\w-]+:)?" + element + "\\b[^>]*>([^<]*)</").matcher(xml);
        return m.find() ? unescape(m.group(1).trim()) : null;
    }

    /** Sends one action; arguments are name, value pairs after the InstanceID. */
    String action(String service, String control, String action, String... arguments)
            throws IOException, ServiceCommandError {
        StringBuilder body = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(action).append(" xmlns:u=\"").append(service).append("\">")
                .append("<InstanceID>0</InstanceID>");
        for (int i = 0; i + 1 < arguments.length; i += 2)
            body.append('<').append(arguments[i]).append('>').append(escape(arguments[i + 1]))
                    .append("</").append(arguments[i]).append('>');
        body.append("</u:").append(action).append("></s:Body></s:Envelope>");
        try {
            return call(HttpConnection.Method.POST, control, "text/xml; charset=\"utf-8\"", body.toString(),
                    Collections.singletonMap("SOAPACTION", "\"" + service + "#" + action + "\"")).body;
        } catch (ServiceCommandError e) {
            String answer = e.getPayload() == null ? "" : e.getPayload().toString();
            String code = value(answer, "errorCode");
            if (code == null)
                throw e;
            String description = value(answer, "errorDescription");
            throw new ServiceCommandError(e.getCode(), action + ": UPnP error " + code
                    + (description == null ? "" : " " + description), answer);
        }
    }

    String transport(String action, String... arguments) throws IOException, ServiceCommandError {
        return action(AV_TRANSPORT, "/AVTransport/control", action, arguments);
    }

    String rendering(String action, String... arguments) throws IOException, ServiceCommandError {
        return action(RENDERING_CONTROL, "/RenderingControl/control", action, arguments);
    }

    /** H:MM:SS[.fff] to milliseconds; anything else (NOT_IMPLEMENTED) is 0. */
    static long millis(String time) {
        if (time == null || !time.matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d+)?"))
            return 0;
        String[] parts = time.split(":");
        return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + Double.parseDouble(parts[2])) * 1000);
    }

    static String time(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /* --------------------------------------------------------- MediaPlayer */

    private static String metadata(MediaInfo mediaInfo, String upnpClass) {
        String mime = mediaInfo.getMimeType() == null ? "*" : mediaInfo.getMimeType();
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" "
                + "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" "
                + "xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item id=\"1000\" parentID=\"0\" restricted=\"0\">"
                + "<dc:title>" + escape(mediaInfo.getTitle()) + "</dc:title>"
                + "<dc:description>" + escape(mediaInfo.getDescription()) + "</dc:description>"
                + "<res protocolInfo=\"http-get:*:" + escape(mime) + ":*\">" + escape(mediaInfo.getUrl()) + "</res>"
                + "<upnp:class>" + upnpClass + "</upnp:class>"
                + "</item></DIDL-Lite>";
    }

    private MediaLaunchObject load(MediaInfo mediaInfo, boolean image) throws IOException, ServiceCommandError {
        media(mediaInfo);
        String mime = mediaInfo.getMimeType() == null ? "" : mediaInfo.getMimeType();
        String upnpClass = image || mime.startsWith("image") ? "object.item.imageItem"
                : mime.startsWith("audio") ? "object.item.audioItem" : "object.item.videoItem";
        transport("SetAVTransportURI", "CurrentURI", mediaInfo.getUrl(),
                "CurrentURIMetaData", metadata(mediaInfo, upnpClass));
        loaded = mediaInfo;
        transport("Play", "Speed", "1");
        return new MediaLaunchObject(new LaunchSession(ID, null), this);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        async(() -> load(mediaInfo, false), listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        async(() -> load(mediaInfo, true), listener);
    }

    @Override
    public void getMediaInfo(MediaInfoListener listener) {
        async(() -> {
            String answer = transport("GetPositionInfo");
            String uri = value(answer, "TrackURI");
            MediaInfo last = loaded;
            if (uri != null && !uri.isEmpty() && (last == null || !uri.equals(last.getUrl())))
                return new MediaInfo.Builder(uri, null).build();
            if (last == null || transportState() == PlayStateStatus.Idle)
                throw new ServiceCommandError(0, "nothing is loaded", answer);
            return last;
        }, adapt(listener));
    }

    /* -------------------------------------------------------- MediaControl */

    @Override
    public void play(ResponseListener<Object> listener) {
        async(() -> transport("Play", "Speed", "1"), listener);
    }

    @Override
    public void pause(ResponseListener<Object> listener) {
        async(() -> transport("Pause"), listener);
    }

    @Override
    public void stop(ResponseListener<Object> listener) {
        async(() -> transport("Stop"), listener);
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
        async(() -> transport("Seek", "Unit", "REL_TIME", "Target", time(position)), listener);
    }

    @Override
    public void getDuration(DurationListener listener) {
        async(() -> millis(value(transport("GetPositionInfo"), "TrackDuration")), listener);
    }

    @Override
    public void getPosition(PositionListener listener) {
        async(() -> millis(value(transport("GetPositionInfo"), "RelTime")), listener);
    }

    private PlayStateStatus transportState() throws IOException, ServiceCommandError {
        String state = String.valueOf(value(transport("GetTransportInfo"), "CurrentTransportState"));
        switch (state) {
            case "PLAYING":
                return PlayStateStatus.Playing;
            case "PAUSED_PLAYBACK":
            case "PAUSED_RECORDING":
                return PlayStateStatus.Paused;
            case "TRANSITIONING":
                return PlayStateStatus.Buffering;
            case "STOPPED":
                return PlayStateStatus.Finished;
            case "NO_MEDIA_PRESENT":
                return PlayStateStatus.Idle;
            default:
                return PlayStateStatus.Unknown;
        }
    }

    @Override
    public void getPlayState(PlayStateListener listener) {
        async(this::transportState, adapt(listener));
    }

    @Override
    public void subscribePlayState(PlayStateListener listener) {
        poll(this::transportState, adapt(listener));
    }

    /* ------------------------------------------------------- VolumeControl */

    float volume() throws IOException, ServiceCommandError {
        String level = value(rendering("GetVolume", "Channel", "Master"), "CurrentVolume");
        if (level == null)
            throw new ServiceCommandError(0, "GetVolume answered no CurrentVolume", null);
        return Integer.parseInt(level) / 100f;
    }

    String setLevel(float level) throws IOException, ServiceCommandError {
        int volume = Math.round(Math.max(0f, Math.min(1f, level)) * 100);
        return rendering("SetVolume", "Channel", "Master", "DesiredVolume", String.valueOf(volume));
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
