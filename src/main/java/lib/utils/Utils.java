/*
 * Groups static helpers used across the app: toasts, intents for the browser, mail, app chooser
 * and restart, device and package facts, size formatting, file-name encoding and log export. Most
 * helpers wrap a single platform call. The browser and feedback helpers catch a failed launch and
 * show a toast instead of throwing. extractLogToFile chains getPackageInfo and getLogcat into one
 * file.
 */
package lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Locale;

import lib.theme.Theme;

/**
 * Static helpers shared by the app's modules: toasts, intents, device facts and formatting.
 */
public class Utils {

    /** Only one toast shows at a time; a new message cancels the one before. Main thread only. */
    static Toast currentToast;

    /**
     * Shows a short toast; may be called from any thread.
     */
    public static void toast(final Context context, final String msg) {
        // A null context is ignored, so callers need no check of their own.
        if (context == null) return;
        ThreadUtil.runOnMain(() -> {
            // Cancelling the earlier toast keeps quick messages from queueing up one after
            // another.
            if (currentToast != null) currentToast.cancel();
            // The application context keeps the toast from holding on to an activity that may
            // close before the toast disappears.
            currentToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            currentToast.show();
        });
    }

    public static void openInSystemBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a context that is not an activity, such as a service or the application,
        // start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any failure, for example no app for the url, becomes a toast instead of a crash.
            context.startActivity(intent);
        } catch (Exception ex) {
            toast(context, "no browser to open " + url);
        }
    }

    /**
     * Opens the uri in another app chosen by the user, e.g. an image viewer for "image/jpeg".
     */
    public static void openWith(Activity activity, String uri, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(uri), type);
        // The read grant lets the chosen app open a content uri that it has no permission of its
        // own for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Open with"));
    }

    public static void openFeedbackIntent(Activity activity, String emailTo) {
        // The mailto uri matches only email apps, with emailTo as the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + emailTo));
        // The subject carries the installed versionName.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getPackageInfo(activity).versionName);
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            toast(activity, "no email app to send feedback to " + emailTo);
        }
    }

    /**
     * Starts the activity anew in a new task, closing what the app shows now.
     */
    public static void restartMainActivity(Context context, Class<?> mainActivity) {
        Intent intent = new Intent(context, mainActivity);
        // CLEAR_TASK together with NEW_TASK removes every activity of the task before the new one
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Devices without a vibrator service skip the call.
        if (vibrator != null) vibrator.vibrate(milliseconds);
    }

    public static void keepScreenOn(Activity activity) {
        // Posted to the UI thread because window flags must be changed there, while callers may be
        // on any thread.
        activity.runOnUiThread(() -> activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    public static void loadWebView(WebView webView, String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so the checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int getThemeColor(Context context, int colorType) {
        return Theme.getThemeColor(context, colorType);
    }

    /** Width and height of the screen in pixels. */
    public static Pair<Integer, Integer> getScreenDimensions() {
        // System resources give the display metrics without needing a context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getEmojiByUnicode(int unicode) {
        // toChars yields two chars for code points above 0xFFFF, for example 0x1F600, so those
        // become a surrogate pair.
        return new String(Character.toChars(unicode));
    }

    /**
     * The app's folder on a removable SD card, or null when there is none.
     */
    public static String getExternalSDPath(Context context) {
        // Unmounted storage shows up as null entries, which are skipped; the first removable
        // folder found wins.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir))
                return dir.getAbsolutePath();
        }
        return null;
    }

    /** A size in bytes for people, e.g. 1536 gives "1.5 KB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // The early return means at least one division happens, so unit never stays at -1.
        // Dividing stops below 1024 or at TB, so 1536 becomes 1.5 at unit 0, "KB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** A safe file name made from a url or key, as DownLoadManager.encodeFileName makes it. */
    public static String encodeFileName(String value) {
        return lib.downloader.DownLoadManager.encodeFileName(value);
    }

    /** The same name cut to at most maxLength characters. */
    public static String encodeFileName(String value, int maxLength) {
        String name = encodeFileName(value);
        // The name is cut after encoding, so a 300-character result with maxLength 255 keeps its
        // first 255 characters.
        return name.length() > maxLength ? name.substring(0, maxLength) : name;
    }

    /**
     * The last lines of this process's log; the error's message when the log can't be read.
     */
    public static String getLogcat(int lines) {
        StringBuilder log = new StringBuilder();
        try {
            // -d dumps the buffer and exits instead of following it, and -t keeps only the last
            // given number of lines, so reading reaches an end.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", String.valueOf(lines)});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) log.append(line).append('\n');
            }
        } catch (Exception ex) {
            return "logcat: " + ex.getMessage();
        }
        return log.toString();
    }

    /**
     * Writes the log to "log.txt" in the app's folder on external storage and returns its path;
     * null when it can't be written.
     */
    public static String extractLogToFile(Context context, String appName) {
        File folder = new File(Environment.getExternalStorageDirectory(), appName);
        File file = new File(folder, "log.txt");
        try {
            // When the folder can't be made, the FileWriter below throws and the method returns
            // null.
            folder.mkdirs();
            try (FileWriter writer = new FileWriter(file)) {
                // The first line holds the app's versionName, then up to 1000 log lines follow.
                writer.write(getPackageInfo(context).versionName + "\n");
                writer.write(getLogcat(1000));
            }
            return file.getAbsolutePath();
        } catch (Exception ex) {
            return null;
        }
    }
}
