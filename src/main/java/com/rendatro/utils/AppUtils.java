package com.rendatro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.rendatro.App;
import com.rendatro.BuildConfig;
import com.rendatro.R;
import com.rendatro.activities.FeedbackActivity;
import com.rendatro.activities.MainActivity;
import com.rendatro.core.Settings;
import com.rendatro.db.Media;
import com.rendatro.db.User;
import com.rendatro.fragments.BugReportFragment;
import com.rendatro.fragments.ErrorSendFragment;
import com.rendatro.fragments.TroubleshootFragment;

import lib.app_rating.AppRating;
import lib.downloader.DownLoadManager;
import lib.player.Player;
import lib.player.casting.CastUtil;
import lib.theme.Theme;
import lib.utils.DeviceUtil;
import lib.utils.Utils;

/**
 * App-wide helpers: dialogs, sharing, reports, theme and restart.
 */
public class AppUtils {

    /**
     * Set once the rating dialog was asked for in this run, so it is not asked again.
     */
    public static boolean askedForRating;

    public static String string(int resId) {
        return App.Context().getString(resId);
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * Shows a new instance of the dialog class; the class needs a public no-argument constructor.
     */
    public static void showDialogFragment(Activity activity, Class<? extends DialogFragment> fragmentClass) {
        DialogFragment fragment;
        try {
            fragment = fragmentClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fragmentClass.getName(), e);
        }
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), fragmentClass.getSimpleName());
    }

    /**
     * The view and every view in it stop taking clicks.
     */
    public static void disableView(View view) {
        if (view == null) return;
        view.setEnabled(false);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                disableView(group.getChildAt(i));
            }
        }
    }

    /**
     * Subtitles are set only on a Chromecast (see ConnectSdkPlayer.setSubtitle).
     */
    public static boolean shouldAllowSubTitle() {
        return CastUtil.isChromeCast(CastUtil.currentConnectableDevice);
    }

    /**
     * Shares the app's store page.
     */
    public static Intent createShareIntent() {
        Context context = App.Context();
        return createShareIntent(context.getString(R.string.play_store_app_url), context.getString(R.string.app_name));
    }

    /**
     * Shares the page the media was found on, or the media's own address when it has none.
     */
    public static Intent createShareIntent(Media media) {
        return createShareIntent(media.link != null ? media.link : media.uri, media.title);
    }

    public static Intent createShareIntent(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        return Intent.createChooser(intent, "Share");
    }

    /**
     * Copies the skip settings (seconds) onto the player (milliseconds).
     */
    public static void setPlayerSettings() {
        Player.Settings.SkipBackMs = Settings.getSkipBack() * 1000;
        Player.Settings.SkipForwardMs = Settings.getSkipForward() * 1000;
    }

    public static void openBugReport(Activity activity) {
        showDialogFragment(activity, BugReportFragment.class);
    }

    public static void openTroubleshootFragment(Activity activity) {
        showDialogFragment(activity, TroubleshootFragment.class);
    }

    public static void openFeedbackActvity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * Opens an email to the app's address to claim the invite reward, with the user's key.
     */
    public static void openInviteRewardEmail() {
        Context context = App.Context();
        String key = User.getInstance().key;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Invite reward: " + key);
        intent.putExtra(Intent.EXTRA_TEXT, "Please find attached the screenshot of my invites. Key: " + key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            Utils.toast(context, "no email app to send to " + context.getString(R.string.feedback_email));
        }
    }

    /**
     * Stores the theme index the themes screen returned and restarts with it.
     */
    public static void changeTheme(Activity activity, Intent data) {
        Theme.setThemePref(activity, data.getIntExtra("themeIndex", Theme.getThemePref(activity)));
        restartOnThemeChanged(activity);
    }

    public static void restartOnThemeChanged(Activity activity) {
        Utils.restartMainActivity(activity, MainActivity.class);
    }

    public static void restart() {
        Utils.restartMainActivity(App.Context(), MainActivity.class);
    }

    /**
     * Emails the play error to the admin through the backend, then tells the user it was sent.
     */
    public static void sendPlayErrorReport(Activity activity, Media media, String workedBefore, String info) {
        String msg = "<br/>Worked before: " + workedBefore +
                "\n<br/>" + info +
                "\n<br/>title: " + media.title +
                "\n<br/>uri: " + media.uri +
                "\n<br/>link: " + media.link +
                "\n<br/>type: " + media.type;
        lib.debug.Server.emailAdmin(activity.getString(R.string.feedback_email),
                "Play Error From " + activity.getString(R.string.app_name), msg + createDebugInfo());

        if (!ErrorSendFragment.Companion.isShowing()) {
            ErrorSendFragment.Companion.setShowing(true);
            showDialogFragment(activity, ErrorSendFragment.class);
        }
    }

    /**
     * Only after a few plays, and once per run.
     */
    public static void askForAppRating(Activity activity) {
        if (askedForRating || Settings.getPlayCount() < 3)
            return;
        askedForRating = true;
        AppRating.askForAppRating(activity, false);
    }

    /**
     * App, user, phone and cast device facts appended to reports.
     */
    public static String createDebugInfo() {
        return "\n<br/>app: " + App.Context().getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME + " (" + BuildConfig.FLAVOR + ")" +
                "\n<br/>user: " + User.id() +
                "\n<br/>phone: " + DeviceUtil.getModel() + (DeviceUtil.is64bit() ? " 64-bit" : "") +
                "\n<br/>api: " + Build.VERSION.SDK_INT +
                "\n<br/>cast device: " + (CastUtil.currentConnectableDevice == null ? "none" : CastUtil.currentConnectableDevice.getFriendlyName());
    }

    public static String getAppLocationFolder() {
        return DownLoadManager.GetAppLocationFolder();
    }
}
