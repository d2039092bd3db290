/*
 * Represents playback on this phone as a ConnectSDK device with fixed model and friendly names.
 */
package lib.player;

import com.connectsdk.device.ConnectableDevice;

public class LocalDevice extends ConnectableDevice {

    @Override
    public String getModelName() {
        return "LocalDevice";
    }

    @Override
    public String getFriendlyName() {
        return "LocalDevice";
    }
}
