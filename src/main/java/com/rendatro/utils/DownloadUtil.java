/*
 * Checks whether media may be downloaded and starts the download. checkDownloadable refuses
 * YouTube hosts and anything that is neither typed mp4/mp3 nor has an mp4 extension, explaining
 * the refusal in a dialog. downloadAndShow queues the file with DownLoadManager under the
 * Wi-Fi-only setting and offers a snackbar shortcut to the downloads list.
 */
package com.rendatro.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;

import lib.downloader.DownLoadManager;
import lib.downloader.DownloadsActivity;
import lib.utils.Utils;

public class DownloadUtil {
    public static boolean checkDownloadable(Activity activity, Media media) {
        if (activity == null || media == null) return false;

        // Host check by substring on media.uri, done before the type check, so a YouTube item
        // typed mp4 is still refused; media.uri must not be null.
        if (media.uri.contains("youtube.com") || media.uri.contains("googlevideo.com")) {
            new MaterialDialog.Builder(activity)
                    .title("File Cannot be Downloaded")
                    .content("YouTube does not allow downloading of videos.")
                    .show();

            return false;
        }

        // check if content type
        if (media.type != null && (media.type.contains("mp4") || media.type.contains("mp3"))) {
            return true;
        }

        // check if extension
        String ext = MimeTypeMap.getFileExtensionFromUrl(media.uri);
        if (ext != null && ext.equals("mp4"))
            return true;

        new MaterialDialog.Builder(activity)
                .title("File Cannot be Downloaded")
                .content("Only mp4 and mp3 files are downloadable.")
                .show();

        return false;
    }

    public static void downloadAndShow(Media media, View v) {
        try {
            // The Wi-Fi-only preference is read when the download starts and passed through.
            DownLoadManager.start(media.uri, media.title, Settings.downloadOnlyOnWifi());


            Snackbar.make(v, "downloading", 3000)
                    .setActionTextColor(v.getResources().getColor(R.color.holo_green_dark))
                    .setAction("DOWNLOADS", view -> openDownloads(view))
                    .show();
        } catch (Exception e) {
            // Any failure to start is only toasted, and no snackbar appears.
            Utils.toast(App.Context(), e.getMessage());
        }
    }

    private static void openDownloads(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), DownloadsActivity.class));
    }

    /**
     * Type-only check with no YouTube or extension test and no dialog; item must not be null.
     */
    public static boolean isDownloadable(Media item) {
        return item.type != null && (item.type.contains("mp4") || item.type.contains("mp3"));
    }

}
