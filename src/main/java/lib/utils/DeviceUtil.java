/*
 * Reads device facts from Build and Settings, turning any exception into false or an empty string.
 */
package lib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {
    public static boolean is64bit() {
        try {
            // SUPPORTED_64_BIT_ABIS exists only from API 21, so older versions report false
            // without touching it.
            return  Build.VERSION.SDK_INT < 21 ? false : Build.SUPPORTED_64_BIT_ABIS.length > 0 ;
        }catch (Exception e){
            return false;
        }
    }

    public static String getModel() {
        try {
            return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerial(Context context) {
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The identifier is ANDROID_ID followed directly by the build serial, with no
            // separator between them.
            return androidId + Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }
}
