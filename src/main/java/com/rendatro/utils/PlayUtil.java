/*
 * Decides how a media item gets played: on the phone, on a cast receiver, or streamed through the
 * phone to a receiver, and runs the checks around that choice. The entry points first pass an
 * out-of-date check. Then they show a device picker, connect to the remembered device, or go
 * straight to playIfPlayable, which asks ProVersionUtil whether playback is allowed before calling
 * playMedia. playMedia adds the item to the player's playlist and picks a play path from the
 * item's flags and the connection state. It then raises capability, battery, error-report, rating
 * and streaming prompts. State is shared through CastUtil.currentConnectableDevice and the static
 * Player.
 */
package com.rendatro.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.webkit.MimeTypeMap;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.CastService;
import com.connectsdk.service.DIALService;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.NetcastTVService;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.ads.AdsManager;
import com.rendatro.core.AskForRatingOnPlay;
import com.rendatro.core.BatteryOptimizationSetting;
import com.rendatro.core.OnPlay;
import com.rendatro.core.Settings;
import com.rendatro.db.DeviceStore;
import com.rendatro.db.HttpRequestNotOk;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.YouTubeMedia;
import com.rendatro.events.GoToBrowserEvent;
import com.rendatro.events.PlayErrorEvent;
import com.rendatro.fragments.CustomPlayerPickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.imedia.IMedia;
import lib.player.LocalDevice;
import lib.player.PlayErrorReporter;
import lib.player.Player;
import lib.player.PlayerBase;
import lib.player.PlayerUtil;
import lib.player.casting.CastCapability;
import lib.player.casting.CastUtil;
import lib.player.casting.CastingEvents;
import lib.player.casting.FireTVService;
import lib.utils.ContentTypeResolver;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Static helpers only; the static initializer below hooks player errors once, when the class is
 * first loaded.
 */
public class PlayUtil {

    static {
        // Registered once per class load, so every player error reaches reportPlayerError no
        // matter which screen started playback.
        Player.OnErroredEvents.subscribe(PlayUtil::reportPlayerError);
    }

    /**
     * Only errors for items flagged useLocalServer are handled; others return at once. The cast
     * assumes every errored item is a Media. On the local device, OnPlay.send is called with false
     * before the PlayErrorEvent is posted.
     */
    private static void reportPlayerError(PlayerBase.OnErrorResult result) {
        Media media = (Media)result.media;
        if (!media.useLocalServer) return;

        if (CastUtil.isOnLocalDevice()) {
            OnPlay.send(media.uri, media.link, CastUtil.currentConnectableDevice, false);
        }

        EventBus.getDefault().post(new PlayErrorEvent(media, result.ex));
    }

    /**
     * Drops any receiver connection and makes a LocalDevice current, so openPickerAndPlay takes
     * its first branch and plays on the phone without a picker.
     */
    public static void playLocally(Activity activity, Media item) {
        CastUtil.disconnect();
        CastUtil.currentConnectableDevice = new LocalDevice();
        openPickerAndPlay(activity, item, false);
    }

    /**
     * With a receiver connected, the full picker flow runs. YouTube items skip the playable check
     * and go to playMedia. Anything else skips the out-of-date check and the picker and goes to
     * playIfPlayable.
     */
    public static void playPreferLocal(Activity activity, Media media) {

        if (media == null)
            return;



        if (CastUtil.isConnected()) {
            openPickerAndPlay(activity, media, false);
            return;
        }

        if (YouTubeMedia.isYouTube(media)) {
            // The YouTube item's id becomes its link, which is the value playMedia then compares
            // against playlist ids.
            media.id(media.link);
            playMedia(activity, media);
            return;
        }

        playIfPlayable(activity, media);
    }

    /**
     * The flag is stored first because playMedia reads useLocalServer later to choose the
     * phone-streaming path. Playback goes straight ahead on a LocalDevice, when already connected,
     * or when no devices are available. Otherwise the picker opens if no device is remembered, or
     * the remembered device is connected first.
     */
    public static void openPickerAndPlay(
            Activity activity,
            Media item,
            boolean useLocalServer) {

        if (item == null)
            return;

        item.useLocalServer = useLocalServer;

        // checkOutOfDate may wait on a dialog, so everything else runs in its continuation, and a
        // false result stops here.
        checkOutOfDate(activity, item).continueWith(task -> {

            if (!task.getResult())
                return null;

            if (CastUtil.currentConnectableDevice instanceof LocalDevice) {
                playIfPlayable(activity, item);

            } else if (CastUtil.isConnected() || !CastUtil.hasAvailableDevices()) {
                playIfPlayable(activity, item);

            } else {
                if (CastUtil.currentConnectableDevice == null) {
                    // The picker result is handled on the background executor, so playback from
                    // this path can start off the UI thread.
                    openPicker(activity, item).continueWith(task1 -> {
                        return playIfDeviceChosen(activity, item, task1);
                    }, Task.BACKGROUND_EXECUTOR);
                } else if (!CastUtil.isConnected()) {
                    // Reconnects the remembered device; playAfterConnect plays only if the connect
                    // task reports true.
                    CastUtil.connect(CastUtil.currentConnectableDevice).continueWith(task1 -> {
                        return playAfterConnect(activity, item, task1);
                    });
                }
            }

            return null;
        });
    }

    /**
     * A false connect result returns null and nothing plays.
     */
    private static Task playAfterConnect(Activity activity, Media item, Task task1) throws Exception {
        if (((Task<Boolean>) task1).getResult()) {
            return playIfPlayable(activity, item);
        } else {
            return null;
        }
    }

    /**
     * A null picker result posts a message to CastingEvents.OnPlayMessages instead of playing.
     * Otherwise playback starts and true is returned.
     */
    private static Boolean playIfDeviceChosen(Activity activity, Media item, Task task1) throws Exception {
        if (((Task<Object>) task1).getResult() != null) {
            playIfPlayable(activity, item);
            return true;
        } else {
            CastingEvents.OnPlayMessages.onNext("could not connect to receiver");
            return null;
        }
    }

    /**
     * Returns a task that completes with whatever device the fragment's onPicked callback reports.
     * The fragment is shown only when the activity is a FragmentActivity or AppCompatActivity.
     */
    public static Task<ConnectableDevice> openPicker(Activity activity, Media item) {
        TaskCompletionSource<ConnectableDevice> tcs = new TaskCompletionSource<>();
        DeviceStore.addConnectableDevicesIfMissing();

        CustomPlayerPickerFragment fragment = new CustomPlayerPickerFragment();
        fragment.onPicked = d -> setPickedDevice(tcs, d);
        fragment.media = item;

        if (activity instanceof FragmentActivity) {
            fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "CustomPlayerPickerFragment");
        } else if (activity instanceof AppCompatActivity) {
            fragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "CustomPlayerPickerFragment");
        }

        return tcs.getTask();
    }

    /**
     * Bolts setResult throws if the task is already completed, so the picker must report at most
     * once.
     */
    private static void setPickedDevice(TaskCompletionSource<ConnectableDevice> tcs, ConnectableDevice device) {
        tcs.setResult(device);
    }


    /**
     * A null item resolves false at once. Otherwise the real start happens in the continuation of
     * ProVersionUtil.checkPlayable, via playAfterPlayableCheck.
     */
    static Task<Boolean> playIfPlayable(final Activity activity, Media item) {
        if (item == null)
            return Task.forResult(false);

        TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();

        ProVersionUtil.checkPlayable(activity, item).continueWith(task -> {
            return playAfterPlayableCheck(item, activity, task);
        });

        return tcs.getTask();
    }

    /**
     * Does nothing when the playable check resolved false. If a connected receiver is already
     * playing, the player is stopped and playMedia runs 1000 ms later, so the new item is sent
     * after the stop. Otherwise playMedia runs at once.
     */
    private static Task playAfterPlayableCheck(Media item, Activity activity, Task task) throws Exception {
        if ((Boolean)task.getResult()) {
            if (!item.isImage()) {
                Utils.toast(App.Context(), "starting playback...");
            }

            if (Player.IsPlaying() && CastUtil.isConnected()) {
                Player.Stop();
                Task.delay(1000).continueWith(task2 -> {
                    playAfterStopDelay(activity, item, task2);
                    return null;
                });
            } else {
                playMedia(activity, item);
            }

            return Task.forResult(true);
        }
        return null;
    }

    private static Object playAfterStopDelay(Activity activity, Media item, Task task2) throws Exception {
        playMedia(activity, item);
        return null;
    }

    /**
     * Picks a play path in this order. Images bound for the phone open in an external viewer and
     * return early. Ids containing streamcherry stream through the phone when connected. Local
     * files play directly, or through the phone when connected. useLocalServer items always stream
     * through the phone. Live streams ask PlayerUtil whether the local server is needed.
     * Everything else plays directly.
     */
    static void playMedia(Activity activity, Media item) {
        // Non-image items are inserted at index 0 of the current playlist unless an entry with the
        // same id is present. The insert runs in the background and is not awaited.
        if (!item.isImage()) {
            boolean contains = false;
            for (IMedia lm : Player.playlist.medias())
                if (lm.id().equals(item.id())) {
                    contains = true;
                    break;
                }
            if (!contains)
                PlaylistUtil.addPlaylistMedia((Playlist) Player.playlist, item, 0);
        }

        /// open Image on phone
        if (item.isImage() && (CastUtil.currentConnectableDevice == null || CastUtil.currentConnectableDevice instanceof LocalDevice)) {
            Utils.openWith(activity, item.uri, item.type);
            return;
        }

        // A finished item, or one whose id HttpRequestNotOk reports as not ok, restarts from
        // position 0.
        if (Player.IsMediaComplete(item)) {
            item.position(0);
        }

        if (!HttpRequestNotOk.isOk(item.id())) {
            item.position(0);
        }

        if (item.id().contains("streamcherry") && CastUtil.isConnected()) {
            PlayerUtil.INSTANCE.playThroughPhone(item);
        } else if (item.isLocal()) {
            // A connected receiver that is playing is stopped first, and the phone stream starts
            // 1000 ms later. Without a connection, the local player just takes the new item.
            if (Player.IsPlaying()) {
                if (CastUtil.isConnected()) {
                    Player.Stop();
                    Task.delay(1000).continueWith(task -> {
                        playThroughPhoneAfterStop(item, task);
                        return null;
                    });
                } else {
                    Player.Play(item);
                }
            } else  if (CastUtil.isConnected()) {
                PlayerUtil.INSTANCE.playThroughPhone(item);
            } else {
                Player.Play(item);
            }
        } else if (item.useLocalServer) {
            // Every branch streams through the phone; the stop and 1000 ms wait apply only when a
            // connected receiver is playing.
            if (Player.IsPlaying())
            {
                if (CastUtil.isConnected()) {
                    Player.Stop();
                    Task.delay(1000).continueWith(task -> {
                        playThroughPhoneAfterStopLocalServer(item, task);
                        return null;
                    });
                } else {
                    PlayerUtil.INSTANCE.playThroughPhone(item);
                }
            }
            else
            {
                PlayerUtil.INSTANCE.playThroughPhone(item);
            }
        } else {
            // Live streams always start at 0; playAfterLocalServerCheck then streams through the
            // phone or plays directly, based on shouldUseLocalServer's result.
            if (item.isLiveStream()) {
                item.position = 0L;
                PlayerUtil.INSTANCE.shouldUseLocalServer(item).continueWith(task -> {
                    return playAfterLocalServerCheck(item, task);
                });
            } else {
                Player.Play(item);
            }
        }

        // ProgressUpdatesInterval is a shared static, so the 5000 ms value stays in place for
        // later items too.
        if (CastUtil.isAirplay(CastUtil.currentConnectableDevice) || CastUtil.isFireTV(CastUtil.currentConnectableDevice))
            Player.ProgressUpdatesInterval = 5000;

        alertIfNotCapable(activity, item);

        // AirPlay always triggers the battery prompt with true. Otherwise the prompt runs with
        // false only after the first app open, for phone-streamed items going to a receiver.
        if (CastUtil.isAirplay(CastUtil.currentConnectableDevice))
            BatteryOptimizationSetting.checkAndAskIfNeeded(activity, true);
        else if (Settings.getAppOpenCount() > 1 && item.useLocalServer && !CastUtil.isOnLocalDevice())
            BatteryOptimizationSetting.checkAndAskIfNeeded(activity, false);


        // The error reporter runs only when casting to a receiver from an AppCompatActivity, and
        // never for YouTube or image items. Its callbacks show an interstitial ad or send a report
        // with the two strings it supplies.
        if (!CastUtil.isOnLocalDevice() && activity instanceof AppCompatActivity && !YouTubeMedia.isYouTube(item) && !item.isImage()) {
            new PlayErrorReporter(
                    (AppCompatActivity)activity, () -> showInterstitialAd(activity),
                    (s1, s2) -> sendPlayErrorReport(activity, item, s1, s2)).start();
        }

        // Every path that gets past the image return also starts the rating prompt, keeps the
        // screen on and may show the streaming warning.
        new AskForRatingOnPlay(activity, item).start();

        Utils.keepScreenOn(activity);
        warnIfStreamingByPhone(activity, item);
    }

    private static Object playThroughPhoneAfterStop(Media item, Task task) throws Exception {
        PlayerUtil.INSTANCE.playThroughPhone(item);
        return null;
    }

    private static Object playThroughPhoneAfterStopLocalServer(Media item, Task task) throws Exception {
        PlayerUtil.INSTANCE.playThroughPhone(item);
        return null;
    }

    /**
     * The task result is the Boolean from shouldUseLocalServer: true streams through the phone,
     * false plays directly.
     */
    private static Task playAfterLocalServerCheck(Media item, Task task) throws Exception {
        if ((Boolean) task.getResult()) {
            return PlayerUtil.INSTANCE.playThroughPhone(item);
        } else {
            return Player.Play(item);
        }
    }

    private static void showInterstitialAd(Activity activity) {
        AdsManager.INSTANCE.start(activity, 0L);
    }

    private static void sendPlayErrorReport(Activity activity, Media item, String s1, String s2) {
        AppUtils.sendPlayErrorReport(activity, item, s1, s2);
    }

    /**
     * Warns only for non-local items streamed through the phone to a receiver while the setting is
     * on. The dialog is posted to the UI thread because playMedia can run from a background
     * continuation.
     */
    private static void warnIfStreamingByPhone(Activity activity, Media item) {
        if (!item.useLocalServer || !Settings.warnStreamingByPhone() || item.isLocal() ||
                CastUtil.isOnLocalDevice())
            return;

        activity.runOnUiThread(() -> {
            showStreamingWarning(activity,"Phone/Tablet connection must remained on and be on same WIFI network" +
                    " for streaming to continue working." +
                    "This is needed to work for some videos, therefore a good internet connection is required.");
        });
    }

    private static void showStreamingWarning(Activity activity, String msg) {
        (new MaterialDialog.Builder(activity))
                .iconRes(R.drawable.baseline_tap_and_play_black_24)
                .title("Streaming by Phone")
                .content(msg +
                        " USE THIS AS A LAST RESORT AFTER TRYING THE NORMAL PLAY BUTTON.")
                .negativeText("Don't show this message again")
                .onNegative((md, action) -> disableStreamingWarning(md, action))
                .positiveText("Ok")
                .show();
    }

    /**
     * Turns the warnStreamingByPhone setting off, so later calls to warnIfStreamingByPhone return
     * early.
     */
    private static void disableStreamingWarning(MaterialDialog md, DialogAction action) {
        Settings.warnStreamingByPhone(false);
    }


    /**
     * Builds the capability names the item needs, then checks each one against every service of
     * the current device. The first one missing shows a dialog on the UI thread and returns true;
     * with no current device it returns false. Example: a local .mkv video needs Play Local Video
     * and Play MKV Files. A non-local audio item adds Play Audio twice, which only repeats the
     * same check.
     */
    public static boolean alertIfNotCapable(Activity activity, Media item) {

        if (CastUtil.currentConnectableDevice == null)
            return false;

        List<String> capabilities = new ArrayList<>();
        if (item.isLocal()) {
            if (ContentTypeResolver.isAudio(item.type))
                capabilities.add("Play Local Audio");
            else if (ContentTypeResolver.isVideo(item.type))
                capabilities.add("Play Local Video");

            // MimeTypeMap can return null; prefixing "" turns that into the text null, so the
            // comparison does not throw.
            if (("" + MimeTypeMap.getFileExtensionFromUrl(item.uri)).toLowerCase().equals("mkv")) {
                capabilities.add("Play MKV Files");
            }

            if (("" + MimeTypeMap.getFileExtensionFromUrl(item.uri)).toLowerCase().equals("m4v")) {
                capabilities.add("Play M4V Files");
            }

            if (("" + MimeTypeMap.getFileExtensionFromUrl(item.uri)).toLowerCase().equals("m4a")) {
                capabilities.add("Play M4A Files");
            }

        } else if (ContentTypeResolver.isAudio(item.type))
            capabilities.add("Play Audio");
        if (item.isImage())
            capabilities.add("Cast Photo");
        if (item.isLiveStream())
            capabilities.add("Play M3U8");
        if (ContentTypeResolver.isAudio(item.type))
            capabilities.add("Play Audio");

        for (String cpblt : capabilities) {

            // Every service must have the capability, so a device offering both DLNA and Cast
            // services fails if either one lacks it.
            for (DeviceService ds : CastUtil.currentConnectableDevice.getServices()) {
                if (!CastCapability.hasCapability(ds, cpblt)) {
                    activity.runOnUiThread(() -> showUnsupportedFormatDialog(cpblt, activity, item));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Lists the device types that support the capability, one per line; a type getDeviceName does
     * not know adds an empty line.
     */
    private static void showUnsupportedFormatDialog(String cpblt, Activity activity, Media item) {
        String s = "";

        for (Class type : CastCapability.devicesCapableOf(cpblt)) {
            s += getDeviceName(type) + "\n";
        }

        MaterialDialog.Builder b = new MaterialDialog.Builder(activity);
        b.iconRes(R.drawable.ic_info_outline_black_24dp)
                .title("Invalid Format")
                .content(String.format("Sorry, the ability to: %s\n" +
                        "Only works with:\n" +
                        "%s", cpblt, s))
                .positiveText("Play Locally")
                .onPositive((md, action) -> playLocallyFromDialog(item, md, action))
                .show();


    }

    /**
     * Unlike playLocally, this skips the picker and the playable check and hands the item straight
     * to Player.Play.
     */
    private static void playLocallyFromDialog(Media item, MaterialDialog md, DialogAction action) {
        CastUtil.disconnect();
        CastUtil.currentConnectableDevice = new LocalDevice();
        Player.Play(item);
    }

    /**
     * A non-local item whose lastPlayed is more than two hours old (1000*60*60*2 = 7,200,000 ms)
     * triggers a dialog on the UI thread. The task resolves true to continue or false to stop. A
     * lastPlayed of 0 passes without a dialog.
     */
    static Task<Boolean> checkOutOfDate(Activity activity, Media item) {
        if (!item.isLocal() && item.lastPlayed != 0 && item.lastPlayed < Calendar.getInstance().getTimeInMillis() - (1000 * 60 * 60 * 2)) {
            TaskCompletionSource<Boolean> tcs = new TaskCompletionSource<>();

            activity.runOnUiThread(() -> {

                showOutOfDateDialog(activity, tcs, item);

            });

            return tcs.getTask();
        }

        return Task.forResult(true);
    }

    /**
     * Continue resolves true; Open Page posts a GoToBrowserEvent with the item link and resolves
     * false. The dismiss listener also tries false, but trySetResult ignores it once a button has
     * set the result.
     */
    private static void showOutOfDateDialog(Activity activity, TaskCompletionSource<Boolean> tcs, Media item) {
        (new MaterialDialog.Builder(activity)).icon(activity.getResources().getDrawable(R.drawable.ic_warn))
                .title("Out of date?")
                .content("This media might not play since it was added a long time ago. You can go back to the page to re-add it.")
                .negativeText("Continue")
                .onNegative((md, action) -> onContinueAnyway(tcs, md, action))
                .positiveText("Open Page")
                .onPositive((md, action) -> openPageForMedia(item, tcs, md, action))
                .dismissListener(dlg -> onOutOfDateDismissed(tcs, dlg))
                .show();
    }

    private static void onContinueAnyway(TaskCompletionSource<Boolean> tcs, MaterialDialog md, DialogAction action) {
        tcs.trySetResult(true);
    }

    private static void openPageForMedia(Media item, TaskCompletionSource<Boolean> tcs, MaterialDialog md, DialogAction action) {
        EventBus.getDefault().post(new GoToBrowserEvent(item.link));
        tcs.trySetResult(false);
    }

    private static void onOutOfDateDismissed(TaskCompletionSource<Boolean> tcs, DialogInterface dlg) {
        tcs.trySetResult(false);
    }

    /**
     * Maps a service class to a display name; any other class gives an empty string.
     */
    static String getDeviceName(Class type) {
        String name = "";

        if (type.equals(CastService.class))
            name = "Chromecast";
        else if (type.equals(FireTVService.class))
            name = "Amazon FireTV";
        else if (type.equals(RokuService.class))
            name = "Roku";
        else if (type.equals(AirPlayService.class))
            name = "Apple TV AirPlay";
        else if (type.equals(DLNAService.class))
            name = "DLNA";
        else if (type.equals(DIALService.class))
            name = "Dial";
        else if (type.equals(WebOSTVService.class))
            name = "WebOS";
        else if (type.equals(NetcastTVService.class))
            name = "Netcast";

        return name;
    }


}
