/*
 * Asks the user to exempt the app from battery optimization, at most once per process unless
 * forced. checkAndAskIfNeeded tests the exemption state through needsExemption and posts a dialog
 * to the UI thread. The dialog's positive button calls openInSettings, which opens the system
 * battery optimization settings.
 */
package com.rendatro.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;

public class BatteryOptimizationSetting {
    /**
     * Set only after a dialog has been posted, so a check that finds no exemption needed does not
     * suppress a later one.
     */
    static boolean dialogShown;

    static boolean needsExemption() {
        try {
            // Battery optimization exemptions exist from API 23 on. Older versions, and any
            // failure, report false, so no dialog appears.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                PowerManager pm = (PowerManager) App.Context().getSystemService(Context.POWER_SERVICE);
                return !pm.isIgnoringBatteryOptimizations(App.Context().getPackageName());
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void checkAndAskIfNeeded(final Activity activity, final boolean force) {
        if (activity == null)
            return;

        if (!force && dialogShown)
            return;

        String summary = activity.getString(R.string.settings_battery_optimization_summary);
        summary = summary.replace("{0}", activity.getString(R.string.app_name));

        final String message = summary;
        if (needsExemption()) {
            // Posting to the UI thread lets this method be called from any thread. dialogShown is
            // set at once on the calling thread, before the dialog actually appears.
            activity.runOnUiThread(() -> showDialog(activity, message));
            dialogShown = true;
        }
    }

    private static void showDialog(final Activity activity, String message) {
        new MaterialDialog.Builder(activity)
                .icon(activity.getResources().getDrawable(R.drawable.ic_battery_charging_full_black_24dp))
                .title(R.string.settings_battery_optimization)
                .content(message)
                .positiveText(R.string.settings_battery_optimization)
                .onPositive((dialog1, which) -> onPositiveClicked(dialog1, which))
                .show();
    }

    private static void onPositiveClicked(MaterialDialog dialog1, DialogAction which) {
        openInSettings();
    }

    public static void openInSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            // The intent is started from App.Context() rather than from an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. A failure to start it is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.Context().startActivity(intent);
        } catch (Exception e) {

        }
    }
}
