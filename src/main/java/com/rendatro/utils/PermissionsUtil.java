/*
 * Asks for external storage read and write permission through RxPermissions. requestPermissions
 * prompts only after the app has been opened more than once, or when temp forces it, and toasts an
 * explanation when permission is refused.
 */
package com.rendatro.utils;

import android.Manifest;
import android.app.Activity;

import com.rendatro.core.Settings;
import com.tbruyelle.rxpermissions.RxPermissions;

import lib.utils.Utils;

import rx.Observable;

public class PermissionsUtil {


    public static Observable<Boolean> requestStoragePermission(Activity activity) {
        return new RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void requestPermissions(Activity c, boolean temp) {
        // With an open count of 1 and temp false, nothing is requested.
        if (Settings.getAppOpenCount() > 1 || temp) {

            requestStoragePermission(c)
                    .onErrorReturn(throwable -> ignoreError(throwable))
                    .subscribe(enabled -> showPermissionDeniedToast(c, enabled));
        }
    }

    private static Boolean ignoreError(Throwable throwable) {
        // Errors are mapped to true, so a failed request shows no toast.
        return true;
    }

    private static void showPermissionDeniedToast(Activity c, Boolean enabled) {
        // RxPermissions emits false when any requested permission is denied.
        if (!enabled) {
            Utils.toast(c, "Some features such as image thumbnails require storage permission.");
        }
    }
}
