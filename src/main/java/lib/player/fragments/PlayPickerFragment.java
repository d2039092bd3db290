/*
 * A dialog that lists discovered devices able to play media and lets the user connect to one, play
 * locally or disconnect. setupDevicePicker wires the list and buttons around one
 * TaskCompletionSource. That task completes with the connected device, a LocalDevice or null, and
 * notifyPicked then hands the result to onPicked. Each OnDevicesChanged event reloads the list
 * from DiscoveryManager and refreshes the scan progress, Wi-Fi text and info visibility on the
 * main thread. AirPlay devices first go through AirPlayPairing using the static airPlayAuthToken.
 * The resulting token goes to onAirPlayTokenAuthenticated for subclasses. Both subscription
 * holders are released in onDestroyView.
 */
package lib.player.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.CapabilityFilter;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.CastDiscoveryProvider;
import com.connectsdk.service.DeviceService;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tbruyelle.rxpermissions.RxPermissions;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.player.LocalDevice;
import lib.player.Player;
import lib.player.R;
import lib.player.casting.CastUtil;
import lib.player.casting.CastingEvents;
import lib.player.casting.ChromecastUtil;
import lib.player.casting.DiscoveryUtil;
import lib.player.casting.airplay.AirPlayPairing;
import lib.utils.NetworkUtil;
import lib.utils.PermissionUtil;
import lib.utils.Utils;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PlayPickerFragment extends CustomDialogFragment
{
    static final String TAG = "PlayPickerFragment";

    protected View _view;
    protected Button button_custom;
    protected Button button_report;

    protected ListView listView;
    /**
     * The same list object backs the adapter. loadDevices clears and refills it in place, so
     * notifyDataSetChanged is enough to show the changes.
     */
    List<ConnectableDevice> devices = new ArrayList<>();
    ArrayAdapter adapter;

    /**
     * The OnScanning stream goes into this holder, and the OnDevicesChanged stream goes into
     * disposables. Both are released in onDestroyView.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    CompositeDisposable disposables = new CompositeDisposable();

    public Action1<ConnectableDevice> onPicked;
    /**
     * Passed to AirPlayPairing on each AirPlay tap. A null value makes it generate a new token.
     * Nothing in this class assigns it.
     */
    public static String airPlayAuthToken;

    public PlayPickerFragment()
    {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _view = inflater.inflate(R.layout.fragment_play_picker, container, false);
        listView = _view.findViewById(R.id.listView);

        button_custom = _view.findViewById(R.id.button_custom);
        button_custom.setVisibility(View.GONE);
        // _view and listView must be assigned first, because setupDevicePicker and its helpers
        // look up their views through _view.
        setupDevicePicker().continueWith(this::notifyPicked);

        button_report = _view.findViewById(R.id.button_report);


        // onBackpressureDrop keeps bursts of discovery events from piling up. An error ends the
        // stream, and the error handler still refreshes the list once more.
        disposables.add(DiscoveryUtil
                .OnDevicesChanged
                .onBackpressureDrop()
                .onErrorReturn(PlayPickerFragment::recoverDevice)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceChanged, t -> onDeviceChanged(null)));

        subscriptions.add(DiscoveryUtil.OnScanning.subscribe(this::onScanningStarted));
        return _view;
    }

    private Object notifyPicked(Task<ConnectableDevice> task) throws Exception
    {
        if(onPicked != null)
            onPicked.call(task.getResult());
        return null;
    }

    /**
     * Every event, whatever the device, reloads the whole list and restarts a 5000 ms scan
     * indicator.
     */
    private void onDeviceChanged(ConnectableDevice device) throws Exception
    {
        showScanProgress(5000);
        loadDevices();
        refreshWifiInfo();

        if(adapter != null)
            adapter.notifyDataSetChanged();

        updateInfoVisibility();
    }

    /**
     * Turns an upstream error into a single null item, which ends the stream after one last
     * refresh.
     */
    private static ConnectableDevice recoverDevice(Throwable t) throws Exception
    {
        return null;
    }

    private void onScanningStarted(Object o)
    {
        // Each scan start shows a toast with the current CastDiscoveryProvider.appIdSwitcher
        // value.
        Utils.toast(getContext(), "scanning " + CastDiscoveryProvider.appIdSwitcher);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(subscriptions != null)
            subscriptions.unsubscribe();

        // clear() disposes the current subscriptions but leaves the container usable for a later
        // view.
        disposables.clear();
    }



    /**
     * The returned task completes from one of three paths. A successful connection gives
     * CastUtil.currentConnectableDevice, Disconnect gives null, and Play local gives a new
     * LocalDevice.
     */
    private Task<ConnectableDevice> setupDevicePicker()
    {
        TaskCompletionSource<ConnectableDevice> completion = new TaskCompletionSource<>();

        Activity activity = getActivity();

        showScanProgress(5000);
        loadDevices();
        refreshWifiInfo();

        adapter = new ArrayAdapter<ConnectableDevice>(activity,
                                                      R.layout.item_cast_device,
                                                      devices)
        {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent)
            {
                // A fresh row is inflated for each position, so the click, colour and reboot
                // settings always match this device.
                View view = activity.getLayoutInflater().inflate(R.layout.item_cast_device, null);
                final ConnectableDevice device = devices.get(position);

                TextView textTitle = view.findViewById(R.id.text_title);
                // The second line shows the model name, or is left empty when the model name is
                // null.
                textTitle.setText(device.getFriendlyName() + "\n" + (device.getModelName() == null ? "" : device.getModelName()));

                view.setOnClickListener(v -> onDeviceClicked(device, activity, completion, v));

                ImageView imageThumbnail = view.findViewById(R.id.image_thumbnail);
                if(CastUtil.isChromeCast(device))
                    imageThumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_chromecast));
                else if(CastUtil.isFireTV(device))
                    imageThumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_firetv));
                else if(CastUtil.isRoku(device))
                    imageThumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_roku));
                else
                    imageThumbnail.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_mr_button_connected_22_light));

                // The connected device is highlighted with the theme's primary colour and white
                // text; every other row uses the button background and black text.
                if(CastUtil.isConnected(device))
                {
                    view.setBackgroundColor(Utils.getThemeColor(activity, R.attr.colorPrimary));
                    textTitle.setTextColor(getResources().getColor(R.color.white));
                }
                else
                {
                    view.setBackground(getContext().getResources().getDrawable(R.drawable.button));
                    textTitle.setTextColor(getResources().getColor(R.color.black));
                }

                ImageButton button_reboot = view.findViewById(R.id.button_reboot);
                button_reboot.setVisibility(View.GONE);
                // The reboot button is hidden by default and shown only for Chromecast rows.
                if(CastUtil.isChromeCast(device))
                {
                    button_reboot.setVisibility(View.VISIBLE);
                    button_reboot.setOnClickListener(v -> rebootDevice(activity, device, v));
                }

                return view;
            }

            private void onDeviceClicked(ConnectableDevice device, Activity activity, TaskCompletionSource<ConnectableDevice> completion, View v)
            {
                Log.i(TAG, "view.setOnClickListener: " + device);

                // Playback is stopped before switching devices, so the old target does not keep
                // playing.
                if(Player.IsPlaying())
                {
                    Player.Stop();
                }

                // continueWith runs whether authentication succeeded or faulted. The connection is
                // attempted in both cases.
                if(CastUtil.isAirplay(device))
                    AirPlayPairing.authenticate(PlayPickerFragment.this.getActivity(), device, airPlayAuthToken)
                            .continueWith(task -> onAirPlayAuthResult(activity, device, completion, task));
                else
                    connectDevice(activity, device, completion);
            }

            private Object onAirPlayAuthResult(Activity activity, ConnectableDevice device, TaskCompletionSource<ConnectableDevice> completion, Task<String> task) throws Exception
            {
                connectDevice(activity, device, completion);
                // For a faulted task, getResult() returns null, so the hook can receive null.
                onAirPlayTokenAuthenticated(task.getResult());
                return null;
            }

            private void rebootDevice(Activity activity, ConnectableDevice device, View v)
            {
                ChromecastUtil.INSTANCE.reboot(activity, device);
            }
        };
        listView.setAdapter(adapter);

        _view.findViewById(R.id.button_rescan).setOnClickListener(this::onRescanClicked);
        _view.findViewById(R.id.button_reset_wifi).setOnClickListener(this::onResetWifiClicked);
        _view.findViewById(R.id.button_open_wifi).setOnClickListener(this::onOpenWifiClicked);

        _view.findViewById(R.id.button_disconnect).setOnClickListener(v -> onDisconnectClicked(completion, v));

        Button button_play_local = _view.findViewById(R.id.button_play_local);
        // Play-local is offered only above API 19 (KitKat); on older versions the button is
        // hidden.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            button_play_local.setOnClickListener(v -> onPlayLocalClicked(completion, v));
        }
        else
        {
            button_play_local.setVisibility(View.GONE);
        }

        // The Play-local button is highlighted when the current target is already the local
        // device.
        if(CastUtil.currentConnectableDevice instanceof LocalDevice)
        {
            button_play_local.setBackgroundColor(Utils.getThemeColor(activity, R.attr.colorPrimary));
            button_play_local.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            button_play_local.setTextColor(getResources().getColor(R.color.black));
        }

        updateInfoVisibility();

        return completion.getTask();
    }

    private void onRescanClicked(View view)
    {
        // Rescan keeps the buttons disabled for 10 s. Reset Wi-Fi uses 15 s, and device events use
        // 5 s.
        showScanProgress(10000);
        requestLocationPermission();
        CastUtil.disconnect();
        DiscoveryUtil.rescan();
        refreshWifiInfo();
    }

    private void onResetWifiClicked(View view)
    {
        showScanProgress(15000);
        requestLocationPermission();
        CastUtil.disconnect();
        CastUtil.resetWifi();
        refreshWifiInfo();
    }

    private void onOpenWifiClicked(View view)
    {
        requestLocationPermission();
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private void onDisconnectClicked(TaskCompletionSource<ConnectableDevice> completion, View v)
    {
        CastUtil.disconnect();
        CastUtil.currentConnectableDevice = null;
        // trySetResult does not throw if the task was already completed by another path.
        completion.trySetResult(null);
        dismissPicker();
    }

    private void onPlayLocalClicked(TaskCompletionSource<ConnectableDevice> completion, View v)
    {
        Player.Stop();
        CastUtil.disconnect();
        // The new LocalDevice becomes the current target before the task completes with it.
        CastUtil.currentConnectableDevice = new LocalDevice();
        completion.trySetResult(CastUtil.currentConnectableDevice);
        dismissPicker();
    }

    private void connectDevice(Activity activity, ConnectableDevice device, TaskCompletionSource<ConnectableDevice> completion)
    {
        CastUtil.connect(device)
                .continueWith(task -> onConnectResult(completion, activity, task));
    }

    /**
     * isFaulted is checked first, so getResult is read only from a task that did not fail. A false
     * result counts as failure too. A failure shows a toast and dismisses without completing the
     * task.
     */
    private Object onConnectResult(TaskCompletionSource<ConnectableDevice> completion, Activity activity, Task<Boolean> task) throws Exception
    {
        if(task.isFaulted() || !task.getResult())
        {
            Utils.toast(activity, getString(R.string.toast_could_not_connect));
            dismissPicker();
        }
        else
        {
            // The task completes with CastUtil.currentConnectableDevice, not with the clicked
            // device passed in. Listeners on OnConnectionChanged hear about it after the picker is
            // dismissed.
            completion.setResult(CastUtil.currentConnectableDevice);
            dismissPicker();
            CastingEvents.OnConnectionChanged.onNext(CastUtil.currentConnectableDevice);
        }
        return null;
    }



    void loadDevices()
    {
        // The list is cleared first, so devices that have vanished from DiscoveryManager drop out
        // of the list.
        devices.clear();

        Map<String, ConnectableDevice> scanned = DiscoveryManager.getInstance().getAllDevices();

        for(Map.Entry<String, ConnectableDevice> e : scanned.entrySet())
        {
            ConnectableDevice device = e.getValue();
            String deviceName = device.getFriendlyName();
            Log.i(TAG, "PlayPickerFragment: " + deviceName);
            if(isPickable(device))
                devices.add(device);
        }
    }

    /**
     * When the fragment is detached, getActivity() is null and nothing is updated. Otherwise the
     * view work is posted to the UI thread.
     */
    void refreshWifiInfo()
    {
        Activity activity = getActivity();
        if(activity == null)
            return;

        activity.runOnUiThread(this::showWifiInfo);
    }

    private void showWifiInfo()
    {
        WifiInfo wifiInfo = NetworkUtil.getWifiInfo(getContext());
        if(wifiInfo != null)
        {
            TextView text_title = _view.findViewById(R.id.text_title);
            TextView text_info1 = _view.findViewById(R.id.text_info1);
            // An IP address of 0 is shown as "WIFI is OFF", and the SSID is not shown in the
            // title.
            if(wifiInfo.getIpAddress() == 0)
            {
                text_title.setText("WIFI is OFF");
            }
            else if(needsLocationPermission())
            {
                // Without the location permission, the network name is left out: the ": {0}"
                // placeholder is removed rather than filled in.
                text_info1.setText(getString(R.string.text_play_picker_msg_1).replace(": {0}", ""));
            }
            else
            {
                text_title.setText(wifiInfo.getSSID());
                text_info1.setText(getString(R.string.text_play_picker_msg_1).replace("{0}", "" + wifiInfo.getSSID()));
            }

            TextView text_info2 = _view.findViewById(R.id.text_info2);
            // This second message is filled with the SSID in every branch, including when the
            // permission is missing.
            text_info2.setText(getString(R.string.text_play_picker_msg_2).replace("{0}", "" + wifiInfo.getSSID()));
        }
    }

    /**
     * True only on API 27 (O_MR1) or later when coarse location has not been granted; older
     * versions never ask.
     */
    boolean needsLocationPermission()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 &&
                !PermissionUtil.INSTANCE.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    void requestLocationPermission()
    {
        // On a grant, the Wi-Fi text is refreshed at once. On a denial, nothing changes.
        if(needsLocationPermission())
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(this::onLocationPermissionResult);
    }

    private void onLocationPermissionResult(Boolean granted)
    {
        if(granted)
        {
            refreshWifiInfo();
        }
    }

    /**
     * Disables Rescan and Reset Wi-Fi and shows both spinners for wait milliseconds. Each call
     * schedules its own hide, so the earliest one to expire wins. For example, a rescan at 0 s (10
     * s) followed by a device event at 3 s (5 s) hides everything at 8 s.
     */
    void showScanProgress(int wait)
    {
        Button button = _view.findViewById(R.id.button_rescan);
        button.setEnabled(false);
        Button button_wifi = _view.findViewById(R.id.button_reset_wifi);
        button_wifi.setEnabled(false);

        SpinKitView spin_kit = _view.findViewById(R.id.spin_kit_view);
        spin_kit.setVisibility(View.VISIBLE);
        SmoothProgressBar progressBar = _view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        // The hide runs on UI_THREAD_EXECUTOR because it changes views after a background delay.
        Task.delay(wait).continueWith(task -> hideScanProgress(button, button_wifi, progressBar, spin_kit, task), Task.UI_THREAD_EXECUTOR);
    }

    private static Object hideScanProgress(Button button, Button button_wifi, SmoothProgressBar progressBar, SpinKitView spin_kit, Task<Void> task) throws  Exception
    {
        button.setEnabled(true);
        button_wifi.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        spin_kit.setVisibility(View.INVISIBLE);
        return null;
    }

    boolean isPickable(ConnectableDevice device)
    {
        // A device must have some MediaPlayer capability. It is also excluded if its friendly name
        // is exactly "Nearby device" or "Nearby device*", or its model name is "AFTM".
        return device.hasCapabilities(new CapabilityFilter("MediaPlayer.Any").capabilities) &&
                !"Nearby device".equals(device.getFriendlyName()) &&
                !"Nearby device*".equals(device.getFriendlyName()) &&
                !"AFTM".equals(device.getModelName());
    }

    /**
     * Opens the scan-selection dialog with the caller's list as the shared selection. The task
     * completes with that same list when Done is pressed. Cancel dismisses without completing it.
     */
    protected Task<List<Class<? extends DeviceService>>> openScanForDevices(List<Class<? extends DeviceService>> checked)
    {
        TaskCompletionSource<List<Class<? extends DeviceService>>> completion = new TaskCompletionSource<>();

        DevicesToScanFragment devicesToScanFragment = new DevicesToScanFragment();
        // This is a static field written through an instance, so it replaces the selection shared
        // by every DevicesToScanFragment.
        devicesToScanFragment.selectedServices = checked;
        devicesToScanFragment.onSelectionDone = list -> completeScan(completion, list);

        devicesToScanFragment.show(getActivity().getSupportFragmentManager(), "DevicesToScanFragment");
        return completion.getTask();
    }

    private static void completeScan(TaskCompletionSource<List<Class<? extends DeviceService>>> completion, List<Class<? extends DeviceService>> list)
    {
        // trySetResult tolerates a second completion without throwing.
        completion.trySetResult(list);
    }

    private void updateInfoVisibility()
    {
        TextView text_info2 = _view.findViewById(R.id.text_info2);
        TextView text_info1 = _view.findViewById(R.id.text_info1);
        // Exactly one of the two texts is visible: text_info2 when no device is listed, and
        // text_info1 otherwise.
        text_info2.setVisibility(devices.size() == 0 ? View.VISIBLE : View.GONE);
        text_info1.setVisibility(devices.size() > 0 ? View.VISIBLE : View.GONE);
    }

    void dismissPicker()
    {
        // getActivity() must be non-null, so this works only while the fragment is attached.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * An empty hook for subclasses. It receives the AirPlay token after authentication, or null
     * when authentication faulted.
     */
    protected void onAirPlayTokenAuthenticated(String token)
    {

    }

}
