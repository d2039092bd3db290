/*
 * Reads Wi-Fi facts from the system services: whether the active connection is Wi-Fi, the current
 * Wi-Fi connection info, and the phone's IPv4 address on it. getPrivateIpOnWifi builds on
 * getWifiInfo and turns its packed int into dotted text.
 */
package lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class NetworkUtil {

    public static boolean isWifiOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns null when the Wi-Fi service is not there.
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    /**
     * The phone's address on the Wi-Fi network, e.g. "192.168.1.5"; null when none can be read.
     */
    public static String getPrivateIpOnWifi(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null) return null;
        int ip = info.getIpAddress();
        // 0 is what the connection info reports when no address is assigned, for example while
        // Wi-Fi is not connected.
        if (ip == 0) return null;
        // The int holds the address in little-endian byte order.
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
