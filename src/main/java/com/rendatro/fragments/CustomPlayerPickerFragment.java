/*
 * Extends the device picker with app behaviour. Creating the view upserts a remote mp4 media
 * through MediaApi, wires one button to rescan devices and one to open a bug report, and hands the
 * stored AirPlay token to the base class. Newly authenticated AirPlay tokens are written back to
 * Settings. Device scanning saves the chosen device list and restarts discovery with it.
 * playEncrypted builds a server play url from an encrypted user id, opens it with a VIEW intent
 * and removes this fragment.
 */
package com.rendatro.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bolts.Task;

import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;
import com.rendatro.db.User;
import com.rendatro.utils.AppUtils;
import com.rendatro.web_api.AppApi;
import com.rendatro.web_api.MediaApi;

import java.net.URLEncoder;
import java.util.List;

import lib.player.casting.DiscoveryUtil;
import lib.player.fragments.PlayPickerFragment;

public class CustomPlayerPickerFragment extends PlayPickerFragment {

    /**
     * Set by the caller before the view is created, because onCreateView reads it through
     * updateInfoVisibility.
     */
    public Media media;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (updateInfoVisibility()) {
            showWifiInfo();
        }

        // The scan button reruns the device picker; the report button opens the bug report.
        _view.findViewById(R.id.button_device_scan_for).setOnClickListener(v -> onResetWifiClicked(v));
        _view.findViewById(R.id.button_report).setOnClickListener(v -> onOpenWifiClicked(v));

        // Writes the base class's token field so a saved AirPlay token is used without logging in
        // again.
        airPlayAuthToken = Settings.getAirPlayAuthToken();

        return rootView;
    }


    private void onResetWifiClicked(View v) {
        setupDevicePicker();
    }

    private void onOpenWifiClicked(View v) {
        AppUtils.openBugReport(getActivity());
    }

    @Override
    protected void onAirPlayTokenAuthenticated(String token) {
        // Writes to Settings only when the token differs from the stored one.
        if (!token.equals(Settings.getAirPlayAuthToken())) {
            Settings.setAirPlayAuthToken(token);
        }
    }


    /**
     * Opens the scan with the saved device list as the starting selection; the result is saved and
     * discovery restarted with it.
     */
    void setupDevicePicker() {

        openScanForDevices(Settings.getScanForDevices())
                .continueWith(task -> onDevicesScanned(task));
    }

    private static Object onDevicesScanned(Task task) throws Exception {
        Settings.setScanForDevices((List) task.getResult());
        DiscoveryUtil.registerThenStart(Settings.getScanForDevices());
        return null;
    }

    /**
     * True only for a non-local media whose type is exactly "video/mp4"; a null media gives false.
     */
    boolean updateInfoVisibility() {
        return media != null && !media.isLocal() && "video/mp4".equals(media.type);
    }


    void showWifiInfo() {

        MediaApi.upsert(media)
                .continueWith(task -> notifyPicked(task));
    }

    private static Object notifyPicked(Task task) throws Exception {

        task.isFaulted();

        return null;
    }


    void playEncrypted(String id) {

        AppApi.encrypt(User.id())
                .continueWith(task -> openPlayerUrl(id, task));
    }

    private Object openPlayerUrl(String id, Task task) throws Exception {

        // The encrypted user id is URL-encoded into the query. For id "42" the url is the server
        // host followed by "play/42?i=" and the encoded value.
        String mUrl = getResources().getString(R.string.server_host) + "play/" + id + "?i=" + URLEncoder.encode((String) task.getResult());
        Uri location = Uri.parse(mUrl);

        Intent fullScreenIntent = new Intent(Intent.ACTION_VIEW, location);
        startActivity(fullScreenIntent);

        // Removes this picker once the external viewer has been launched.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        return null;
    }


}
