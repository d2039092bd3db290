/*
 * Static helpers around the connect-sdk DiscoveryManager singleton and the shared
 * currentConnectableDevice field. scanConnectSdk restarts discovery on the main thread and sends
 * each added or updated device to an Rx subscriber. connect hands off to ConnectSdkPlayer and
 * records the device when that task finishes. isConnected and disconnect also rewrite the field,
 * and isOnLocalDevice and getCurrentCapability read it. The lookup helpers match entries of
 * getAllDevices by key against a device's IP address. initialize must run before resetWifi or the
 * sync toast, since both use appContext.
 */
package lib.player.casting;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;

import java.util.Map;

import lib.player.LocalDevice;
import lib.player.Player;
import lib.utils.ThreadUtil;
import lib.utils.Utils;

import rx.Observable;
import rx.Subscriber;

public class CastUtil {
    static final String TAG = "CastUtil";
    /**
     * Set by initialize and used for toasts and to reach the Wi-Fi system service.
     */
    static Context appContext = null;
    final static int retryCount = 3;
    /**
     * Null or a LocalDevice means playback is local. It is written by connectOnMain, isConnected
     * and disconnect.
     */
    public static ConnectableDevice currentConnectableDevice=null;
    
    public static void initialize(Context context) {
        appContext = context;
    }

    /**
     * Writes a static field on ConnectSdkPlayer, so the value applies to every later media load.
     */
    public static void setLoadMediaTimeout(int i) {
        ConnectSdkPlayer.loadMediaTimeout = i;
    }

    public static void resetWifi() {
        // Runs on a bolts background thread so the caller is not blocked; the task's result is
        // null.
        Task.callInBackground(() -> {
            return restartWifi();
        });
    }

    /**
     * Turns Wi-Fi off and then on again. Any exception, including one from the toast, is only
     * logged, so the task still completes with null.
     */
    private static Object restartWifi() throws Exception {
        try {
            Utils.toast(appContext, "restarting wifi...");

            WifiManager wifiManager
                    = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(false);
            wifiManager.setWifiEnabled(true);
        } catch (Exception e) {
            Log.i(TAG, "resetWifi() " + e.getMessage() );
        }
        return null;
    }

    /**
     * Each subscription starts a fresh scan. onCompleted and onError are never called; items stop
     * once the delayed task removes the listener.
     */
    public static Observable<ConnectableDevice> scanConnectSdk() {
        return Observable.create((Subscriber<? super ConnectableDevice> subscriber) -> {
            scanOnMain(subscriber);
        });
    }

    private static void scanOnMain(Subscriber subscriber) {
        ThreadUtil.runOnMain(() -> {
            startDiscovery(subscriber);
        });
    }

    private static void startDiscovery(Subscriber subscriber) {
        // Stopping first means a scan already in progress is restarted rather than doubled.
        // Listeners from earlier scans are removed only by their own delayed tasks.
        DiscoveryManager.getInstance().stop();
        DiscoveryManagerListener discoveryManagerListener = new DiscoveryManagerListener() {
            @Override
            public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) {
                Log.i(TAG, "onDeviceAdded " + device.getFriendlyName());
                // Both added and updated events emit, so one device can arrive several times and
                // consumers must de-duplicate.
                subscriber.onNext(device);
            }

            @Override
            public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {
                Log.i(TAG, "onDeviceUpdated " + device.getFriendlyName());
                subscriber.onNext(device);
            }

            @Override
            public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {
                // Removals and failures are only logged and send nothing to the subscriber.
                Log.i(TAG, "onDeviceRemoved " + device.getFriendlyName());
            }

            @Override
            public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {
                Log.i(TAG, "onDiscoveryFailed " + error);
            }
        };
        DiscoveryManager.getInstance().addListener(discoveryManagerListener);
        DiscoveryManager.getInstance().start();
        // stop listening for devices after one minute
        Task.delay(60 * 1000).continueWith((task) -> {
            return removeDiscoveryListener(discoveryManagerListener, task);
        });
        Log.i(TAG, "scanConnectSdk");
    }

    /**
     * The delay task is ignored; returning null just satisfies continueWith.
     */
    private static Object removeDiscoveryListener(DiscoveryManagerListener discoveryManagerListener, Task task) throws Exception {
        DiscoveryManager.getInstance().removeListener(discoveryManagerListener);
        return null;
    }

    /**
     * Fire-and-forget: the play-state and media-info callbacks run later and their errors are
     * ignored. Only exceptions thrown synchronously here reach the toast that uses Player.Context.
     */
    public static void syncIfCasting() {
        try {
            ConnectableDevice device = getConnectedDevice();
            if (device == null)
                return;
            MediaControl mediaControl = device.getCapability(MediaControl.class);
            if (mediaControl == null) {
                return;
            }
            mediaControl.getPlayState(new MediaControl.PlayStateListener() {
                @Override
                public void onSuccess(Object o) {
                    handlePlayState((MediaControl.PlayStateStatus) o);
                }

                @Override
                public void onError(ServiceCommandError error) {
                }

                public void handlePlayState(final MediaControl.PlayStateStatus state) {
                    // Unknown and Buffering are let through with Playing, treating them as
                    // possibly playing; any other state, such as Paused, ends the sync here.
                    if (!state.equals(MediaControl.PlayStateStatus.Playing)
                            && !state.equals(MediaControl.PlayStateStatus.Unknown)
                            && !state.equals(MediaControl.PlayStateStatus.Buffering)) {
                        return;
                    }

                    // Reads the MediaPlayer capability from the same device captured above, not
                    // from a new lookup.
                    MediaPlayer player = device.getCapability(MediaPlayer.class);
                    if (player == null) {
                        return;
                    }

                    player.getMediaInfo(new MediaPlayer.MediaInfoListener() {
                        @Override
                        public void onSuccess(Object o) {
                            syncMedia((MediaInfo) o);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }

                        private static void showSyncingToast() {
                            Utils.toast(appContext, "syncing...");
                        }

                        public void syncMedia(final MediaInfo mediaInfo) {
                            // The toast is posted to the UI thread because this callback need not
                            // arrive there. The URL sync below runs at once, without waiting for
                            // the toast.
                            Util.runOnUI(() -> {
                                showSyncingToast();
                            });
                            Player.SyncCurrentMedia(mediaInfo.getUrl());
                        }
                    });
                }
            });
        } catch (Exception ex) {
            Utils.toast(Player.Context,"syncIfCasting: "+
                    ex.getMessage());
        }
    }

    /**
     * Checks only that some registered key equals this device's IP address, then scans the passed
     * device's own services, not the registered entry's. For example, an unregistered device
     * returns false even if it carries a CastService.
     */
    public static boolean hasChromeCastService(ConnectableDevice device) {
        if (device == null || device.getServices() == null) {
            return false;
        }
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getKey().equals(device.getIpAddress())) {
                for (DeviceService deviceService : device.getServices()) {
                    if (deviceService instanceof CastService) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as hasChromeCastService, looking for a RokuService.
     */
    public static boolean hasRokuService(ConnectableDevice device) {
        if (device == null || device.getServices() == null) {
            return false;
        }
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getKey().equals(device.getIpAddress())) {
                for (DeviceService deviceService : device.getServices()) {
                    if (deviceService instanceof RokuService) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same pattern as hasChromeCastService, looking for a FireTVService.
     */
    public static boolean hasFireTVService(ConnectableDevice device) {
        if (device == null || device.getServices() == null) {
            return false;
        }
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getKey().equals(device.getIpAddress())) {
                for (DeviceService deviceService : device.getServices()) {
                    if (deviceService instanceof FireTVService) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Case-insensitive name test. The model name wins if it contains "chrome" or "eureka";
     * otherwise the friendly name must contain "chrome". For example, model "Eureka Dongle"
     * returns true.
     */
    public static boolean isChromeCast(ConnectableDevice connectedDevice) {
        if (connectedDevice == null) {
            return false;
        }
        String modelName = connectedDevice.getModelName();
        if (modelName != null) {
            if (modelName.toLowerCase().contains("chrome")
                    || modelName.toLowerCase().contains("eureka")) {
                return true;
            }
        }
        if (connectedDevice.getFriendlyName() != null) {
            return connectedDevice.getFriendlyName().toLowerCase().contains("chrome");
        }
        return false;
    }

    /**
     * Same name test with "fire"; for example, model null and friendly name "Living Room Fire TV"
     * returns true.
     */
    public static boolean isFireTV(ConnectableDevice connectedDevice) {
        if (connectedDevice == null) {
            return false;
        }
        String modelName = connectedDevice.getModelName();
        if (modelName != null) {
            if (modelName.toLowerCase().contains("fire")) {
                return true;
            }
        }
        if (connectedDevice.getFriendlyName() != null) {
            return connectedDevice.getFriendlyName().toLowerCase().contains("fire");
        }
        return false;
    }

    public static boolean isRoku(ConnectableDevice connectedDevice) {
        if (connectedDevice == null) {
            return false;
        }
        String modelName = connectedDevice.getModelName();
        if (modelName != null) {
            if (modelName.toLowerCase().contains("roku")) {
                return true;
            }
        }
        if (connectedDevice.getFriendlyName() != null) {
            return connectedDevice.getFriendlyName().toLowerCase().contains("roku");
        }
        return false;
    }
    
    /**
     * Unlike the other is* helpers, this checks the service list for the exact AirPlayService
     * class instead of matching names.
     */
    public static boolean isAirplay(ConnectableDevice connectedDevice) {
        if (connectedDevice == null) {
            return false;
        }
        for (DeviceService service: connectedDevice.getServices()) {
            if (service.getClass().equals(AirPlayService.class))
                return true;
        }
        return false;
    }

    /**
     * True before any connection, since the field starts as null.
     */
    public static boolean isOnLocalDevice() {
        return currentConnectableDevice==null || currentConnectableDevice instanceof LocalDevice;
    }

    /**
     * Returns the first connected device in map iteration order, logging each entry it visits on
     * the way.
     */
    static ConnectableDevice getConnectedDevice() {
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            Log.i(TAG, String.format("getConnectedDevice: %s %s %s",
                    entry.getValue().getFriendlyName(),
                    entry.getKey(), 
                            entry.getValue().isConnected()));
            if (entry.getValue().isConnected()) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Exact key match on the IP string; returns null when no entry matches.
     */
    public static ConnectableDevice getConnectableDevice(String ipAddress) {
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getKey().equals(ipAddress)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public static boolean hasDevice(String ipAddress) {
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getKey().equals(ipAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts every discovered device, whether connected or not.
     */
    public static boolean hasAvailableDevices() {
        int count =  DiscoveryManager.getInstance().getAllDevices().size();
        Log.i(TAG, "hasAvailableDevices: " + count);
        return count > 0;
    }

    /**
     * Also refreshes currentConnectableDevice as a side effect; when several are connected, the
     * first in map order wins.
     */
    public static boolean isConnected() {
        boolean isConnected = false;
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getValue().isConnected()) {
                isConnected = true;
                currentConnectableDevice = entry.getValue();
                break;
            }
        }
        
        // keep a local device as current even when no remote device is connected
        if (isConnected || currentConnectableDevice instanceof LocalDevice) {
            
        } else {
            // Drops the remote device that is no longer connected, so isOnLocalDevice reports
            // local.
            currentConnectableDevice = null;
        }
        Log.i(TAG, "isConnected: ConnectableDevice " + isConnected);
        return isConnected;
    }

    /**
     * Matches by IP address among connected entries, not by object identity.
     */
    public static boolean isConnected(ConnectableDevice connectableDevice) {
        Log.i(TAG, "isConnected(ConnectableDevice connectableDevice)" +
                connectableDevice.getFriendlyName() +
                connectableDevice.getIpAddress()
        );
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            if (entry.getValue().isConnected() && entry.getValue().getIpAddress().equals(connectableDevice.getIpAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned task completes with true once ConnectSdkPlayer.connect finishes, because
     * onConnected does not inspect that task's outcome. connectOnMain runs on the main thread.
     */
    public static Task<Boolean> connect(ConnectableDevice connectableDevice) {
        TaskCompletionSource tcs = new TaskCompletionSource();
        ThreadUtil.runOnMain(() -> {
            connectOnMain(connectableDevice, tcs);
        });
        return tcs.getTask();
    }

    private static void connectOnMain(ConnectableDevice connectableDevice, TaskCompletionSource tcs) {
        // Posts a status message before the attempt starts.
        CastingEvents.OnPlayMessages.onNext("connecting...");
        ConnectSdkPlayer.connect(connectableDevice).continueWith(t -> {
            return onConnected(connectableDevice, tcs, t);
        });
    }

    private static Object onConnected(ConnectableDevice connectableDevice, TaskCompletionSource tcs, Task t) throws Exception {
        // The field is set before the result, so continuations of the returned task already see
        // the new device.
        currentConnectableDevice = connectableDevice;
        tcs.setResult(true);
        return null;
    }

    /**
     * Disconnects every discovered device, not only the connected one, then clears the current
     * device and publishes null on OnConnectionChanged.
     */
    public static void disconnect() {
        Map<String, ConnectableDevice> alldevices = DiscoveryManager.getInstance().getAllDevices();
        for (Map.Entry<String, ConnectableDevice> entry : alldevices.entrySet()) {
            entry.getValue().disconnect();
        }
        currentConnectableDevice = null;
        Log.i(TAG, "disconnect");
        CastingEvents.OnConnectionChanged.onNext(null);
    }
    
    /**
     * Devices count as the same when their IP addresses are equal; a null on either side gives
     * false.
     */
    public static boolean isSameDevice(ConnectableDevice d1, ConnectableDevice d2) {
        if (d1 == null || d2 == null)
            return false;
        return d1.getIpAddress().equals(d2.getIpAddress());
    }

    /**
     * Built from the first service of the current device; a null current device yields all-false
     * flags.
     */
    public static CastCapability getCurrentCapability() {
        return CastCapability.get(CastUtil.currentConnectableDevice);
    }
}
