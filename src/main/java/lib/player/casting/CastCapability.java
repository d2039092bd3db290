/*
 * Maps each connect-sdk service class to the capability labels it is taken to support, and answers
 * questions against that table. The table is built once in a static initializer. hasCapability
 * checks one service's array. devicesCapableOf turns the table round to find the services that
 * list a given label. supportsSubtitle and supportsVolumeControl run hasCapability over every
 * service of a device and stop at the first match. get is separate from the table: it fills three
 * flags from the class of the device's first service.
 */
package lib.player.casting;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastCapability {
    /**
     * Capability labels are plain strings compared with equals, so callers must pass these
     * constants or exactly the same text.
     */
    public static final String VOLUME_CONTROL = "Control Volume";
    
    public static final String PLAY_LOCAL_VIDEO = "Play Local Video";
    public static final String CAST_PHOTO = "Cast Photo";
    public static final String PLAY_LOCAL_AUDIO = "Play Local Audio";
    public static final String PLAY_M3U8 = "Play M3U8";
    public static final String PLAY_M3U8_Live = "Play Live Stream";
    public static final String PLAY_MKV = "Play MKV Files";
    public static final String PLAY_M4V = "Play M4V Files";
    public static final String PLAY_AUDIO = "Play Audio";
    public static final String PLAY_M4A = "Play M4A Files";
    
    public static final String SUBTITLE_SRT = "Set SRT Subtitles";
    public static final String SUBTITLE_VTT = "Set VTT Subtitles";

    /**
     * Holds only the playback labels; VOLUME_CONTROL, CAST_PHOTO and both subtitle labels are left
     * out.
     */
    public static final String[] ALL_CAPABILITIES = { PLAY_LOCAL_VIDEO, PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8,
            PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A };

    /**
     * Keyed by exact runtime class, because lookups use getClass(); a subclass of a listed service
     * has no entry of its own. Only CastService lists a subtitle label (SUBTITLE_VTT), no entry
     * lists SUBTITLE_SRT, and VOLUME_CONTROL appears only for CastService and DLNAService.
     */
    static HashMap<Class<? extends DeviceService>, String[]> capabilitiesByService = new HashMap<>();

    static {
        capabilitiesByService.put(CastService.class, new String[] { SUBTITLE_VTT, PLAY_LOCAL_VIDEO, 
                PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A, 
                CAST_PHOTO, VOLUME_CONTROL });
        capabilitiesByService.put(FireTVService.class, new String[] { PLAY_LOCAL_VIDEO, 
                PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A, CAST_PHOTO });

        capabilitiesByService.put(RokuService.class, new String[] { PLAY_LOCAL_VIDEO, 
                PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A, CAST_PHOTO });
        capabilitiesByService.put(AirPlayService.class, new String[] { PLAY_LOCAL_VIDEO, 
                PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO });
        capabilitiesByService.put(DLNAService.class, new String[] { PLAY_LOCAL_VIDEO, PLAY_LOCAL_AUDIO,
                PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A, CAST_PHOTO, VOLUME_CONTROL });
        capabilitiesByService.put(WebOSTVService.class,
                new String[] { PLAY_LOCAL_VIDEO, PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO });
        capabilitiesByService.put(NetcastTVService.class,
                new String[] { PLAY_LOCAL_VIDEO, PLAY_LOCAL_AUDIO, PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO });
        capabilitiesByService.put(DIALService.class, new String[] { PLAY_LOCAL_VIDEO, PLAY_LOCAL_AUDIO,
                PLAY_M3U8_Live, PLAY_M3U8, PLAY_AUDIO, PLAY_MKV, PLAY_M4V, PLAY_M4A, CAST_PHOTO });
    }
    

    /**
     * Set only by get; a freshly built instance has all three flags false.
     */
    public boolean DailyMotion;
    public boolean M3U8;
    public boolean M3U8_Live;

    public static CastCapability get(ConnectableDevice connectableDevice) {
        CastCapability castCapability = new CastCapability();

        // A null device, or a null or empty service collection, yields the all-false instance.
        if (connectableDevice == null || connectableDevice.getServices() == null
                || connectableDevice.getServices().size() <= 0) {
            return castCapability;
        }

        // only the first service of the device decides the capabilities
        Object service = connectableDevice.getServices().toArray()[0];
        // Only a CastService turns on all three flags; FireTVService turns on M3U8 alone and every
        // other service leaves all flags false.
        if (service instanceof CastService) {
            castCapability.M3U8 = true;
            castCapability.M3U8_Live = true;
            castCapability.DailyMotion = true;
        }else if (service instanceof FireTVService) {
            castCapability.M3U8 = true;
        }

        return castCapability;
    }

    /**
     * Finds the array for the service's exact class and scans it with equals. For example, a
     * DLNAService with "Play MKV Files" returns true, while a DLNAService with SUBTITLE_VTT
     * returns false after all ten labels have been checked.
     */
    public static boolean hasCapability(DeviceService deviceService, final String capability) {
        String[] capabilities = capabilitiesByService.get(deviceService.getClass());
        for (String c : capabilities) {
            if (c.equals(capability))
                return true;
        }

        return false;
    }

    /**
     * Follows HashMap iteration order, so the order of the result is unspecified. CAST_PHOTO gives
     * five classes: CastService, FireTVService, RokuService, DLNAService and DIALService. No array
     * repeats a label, so each class appears at most once.
     */
    public static List<Class<? extends DeviceService>> devicesCapableOf(final String capability) {
        List<Class<? extends DeviceService>> devices = new ArrayList<>();

        for (Map.Entry<Class<? extends DeviceService>, String[]> c : capabilitiesByService.entrySet()) {
            for (String cap : c.getValue()) {
                if (cap.equals(capability))
                    devices.add(c.getKey());
            }
        }

        return devices;
    }

    /**
     * With the current table, only a device carrying a CastService returns true. An empty service
     * list returns false.
     */
    public static boolean supportsSubtitle(ConnectableDevice connectableDevice) {
        if (connectableDevice == null || connectableDevice.getServices() == null)
            return false;
        
        for (DeviceService service: connectableDevice.getServices()) {
            if (hasCapability(service, SUBTITLE_SRT) || hasCapability(service, SUBTITLE_VTT))
                return true;
        }
        return false;
    }

    /**
     * With the current table, true only when the device has a CastService or a DLNAService.
     */
    public static boolean supportsVolumeControl(ConnectableDevice connectableDevice) {
        if (connectableDevice == null || connectableDevice.getServices() == null)
            return false;
        
        for (DeviceService service: connectableDevice.getServices()) {
            if (hasCapability(service, VOLUME_CONTROL) || hasCapability(service, VOLUME_CONTROL))
                return true;
        }
        return false;
    }
}
