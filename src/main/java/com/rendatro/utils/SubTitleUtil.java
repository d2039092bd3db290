/*
 * Fetches subtitles into a "subtitles" folder under the app location folder and yields a local VTT
 * path for the player. download picks a route from the subtitle label. An SRT file is downloaded
 * and then converted to a sibling VTT file on a background thread with SrtParser and VttWriter. A
 * VTT file is returned as downloaded. pathInFolder keeps every label-derived path inside the
 * folder. Failed downloads and conversions come back as a null result. get looks up a stored file
 * by an encoded form of its key.
 */
package com.rendatro.utils;

import android.util.Log;

import bolts.Task;

import com.connectsdk.core.SubtitleInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lib.downloader.DownLoadManager;
import lib.player.subtitle.srt.SrtObject;
import lib.player.subtitle.srt.SrtParser;
import lib.player.subtitle.vtt.VttWriter;
import lib.utils.Utils;

public class SubTitleUtil {
    final static String TAG = "SubTitleUtil";
    final static String SUBTITLE_FOLDER_NAME = "subtitles";
    /**
     * Length bound that get passes to Utils.encodeFileName when turning a key into a file name.
     */
    final static int MAX_FILE_NAME_LENGTH = 146;

    /***
     * Get saved subtitle file
     *
     * @param key link to subtitle
     * @return path to subtitle file / null if cannot find
     */
    public static String get(String key) {
        // The key is encoded into a file name instead of being used directly as a path.
        String name = Utils.encodeFileName(key, MAX_FILE_NAME_LENGTH);
        // This joins the folder and name with a separator, so the looked-up path matches the
        // one pathInFolder builds.
        String path = createFolder() + File.separator + name;
        File file = new File(path);
        if (file.exists()) {
            return file.getAbsolutePath();
        }

        return null;
    }

    public static Task<String> download(SubtitleInfo subtitle) {
        String fileName = subtitle.getLabel();
        // The match uses contains, not a suffix test, and .srt is checked first. So a label such
        // as "a.srt.vtt" takes the SRT branch.
        if (fileName.contains(".srt")) {
            Log.i(TAG, fileName);
            String srtFilePath = pathInFolder(subtitle.getLabel());
            // A null path means the label would resolve outside the folder, for example
            // "../x.srt". The result is then null and nothing is downloaded.
            if (srtFilePath == null) {
                return Task.forResult(null);
            }
            // continueWith runs whether the download succeeded or faulted. convertDownloadedSrt
            // checks for that itself.
            return DownLoadManager.downloadOne(subtitle.getUrl(), srtFilePath).continueWith(task -> {
                //convert srt to vtt
                return convertDownloadedSrt(srtFilePath, task);
            });

        } else if (fileName.contains(".vtt")) {
            String srtFilePath = pathInFolder(subtitle.getLabel());
            if (srtFilePath == null) {
                return Task.forResult(null);
            }
            return DownLoadManager.downloadOne(subtitle.getUrl(), srtFilePath)
                    .continueWith(task -> {
                        return vttOnDownloaded(srtFilePath, task);
                    });
        }

        // Labels containing neither ".srt" nor ".vtt" give null without any download.
        return Task.forResult(null);
    }

    /**
     * Compares canonical paths so that ".." segments or links cannot escape the folder. The
     * trailing separator on base keeps a sibling such as "subtitles2" from passing the prefix
     * test. The non-canonical path is what gets returned.
     */
    private static String pathInFolder(String name) {
        File folder = createFolder();
        File file = new File(folder, name);
        try {
            String base = folder.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(base)) {
                return file.getPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertDownloadedSrt(String srtFilePath, Task<Boolean> task) throws Exception {
        if (!task.isFaulted() && task.getResult()) {
            // The VTT file sits next to the source with ".vtt" appended, so "a.srt" becomes
            // "a.srt.vtt".
            final String vttFilePath = srtFilePath + ".vtt";
            Task<Boolean> convert = convertSrt2Vtt(srtFilePath, vttFilePath);
            // Blocks the continuation's thread for at most five seconds while the background
            // conversion runs.
            convert.waitForCompletion(5, TimeUnit.SECONDS);
            if (convert.getResult())
                return vttFilePath;
        }

        return null;
    }

    /**
     * VTT needs no conversion, so a successful download returns the downloaded path itself.
     */
    private static String vttOnDownloaded(String srtFilePath, Task<Boolean> task) throws Exception {
        if (!task.isFaulted() && task.getResult()) {
            return srtFilePath;
        }

        return null;
    }

    /**
     * Runs convertSrtFile on the bolts background executor. The task's Boolean reports whether the
     * VTT file was written.
     */
    public static Task<Boolean> convertSrt2Vtt(final String path, final String destPath) {
        return Task.callInBackground(() -> {
            return convertSrtFile(path, destPath);
        });
    }

    private static Boolean convertSrtFile(String path, String destPath) throws Exception {
        try {
            Log.i(TAG, "saveSrt2Vtt:" + path);
            // The SRT source is read as "gbk" and the VTT output is written as UTF-8.
            SrtParser srtParser = new SrtParser("gbk");
            SrtObject srt = srtParser.parse(new FileInputStream(path), false);
            VttWriter vttWriter = new VttWriter("UTF-8");
            vttWriter.write(srt, new FileOutputStream(destPath));
            Log.i(TAG, "saveSrt2Vtt: write" + destPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both get and pathInFolder call this method, so each lookup creates the folder first if it
     * does not exist.
     */
    public static File createFolder() {
        File folder = new File(AppUtils.getAppLocationFolder() + File.separator + SUBTITLE_FOLDER_NAME);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }
}
