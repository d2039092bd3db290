/*
 * Decides whether the current user may add bookmarks, create playlists or queue more media, using
 * User.isPro() and the options held in App.AppOptions. canUseBookmark and createBookmark both
 * compare Bookmark.count() with maxFreeBookmarks. When createBookmark or checkCanCreatePlaylist
 * refuse, they open ProVersionFragment as a dialog. checkPlayable returns a bolts Task, so a
 * caller can wait for the rewarded-ad prompt before adding to the queue.
 */
package com.rendatro.utils;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.webkit.WebView;

import bolts.Task;

import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.ads.AdsUtil;
import com.rendatro.db.Bookmark;
import com.rendatro.db.Media;
import com.rendatro.db.Playlist;
import com.rendatro.db.User;
import com.rendatro.fragments.ProVersionFragment;

import lib.player.LocalDevice;
import lib.player.Player;
import lib.player.casting.CastUtil;
import lib.utils.ContentTypeResolver;

public class ProVersionUtil {

    /**
     * The limit applies only when rewarded ads are enabled and the user is not pro. For example,
     * with maxFreeBookmarks at 5 and 5 bookmarks saved, the result is false.
     */
    public static boolean canUseBookmark() {
        if (!App.AppOptions.adsRewardedEnable)
            return true;

        if (User.isPro())
            return true;

        return Bookmark.count() < App.AppOptions.maxFreeBookmarks;
    }

    public static boolean canCreatePlaylist() {
        if (User.isPro())
            return true;

        long count = Playlist.count(Playlist.class);
        // Free users may hold at most two playlists: a count of 1 gives true, and a count of 2
        // gives false.
        return count < 2;
    }

    public static boolean createBookmark(final Activity context, WebView web) {
        // Contexts other than MainActivity return false without saving, because the snackbar
        // action needs MainActivity.navManager.
        if (!(context instanceof MainActivity)) {
            return false;
        }

        final MainActivity activity = ((MainActivity) context);

        if (!User.isPro()) {
            // With maxFreeBookmarks at 5 and 5 already saved, the upgrade dialog opens and nothing
            // is saved. Unlike canUseBookmark, this check does not look at adsRewardedEnable.
            if (Bookmark.count() >= App.AppOptions.maxFreeBookmarks) {
                AppUtils.showDialogFragment(context, ProVersionFragment.class);
                return false;
            }
        }

        Bookmark.add(web);

        // The snackbar is anchored to the focused view, or to the content view when nothing in the
        // activity holds focus.
        View anchor = context.getCurrentFocus();
        if (anchor == null) {
            anchor = context.findViewById(android.R.id.content);
        }
        // 3000 is the display duration in milliseconds that Snackbar.make receives.
        Snackbar snackbar = Snackbar.make(anchor, "bookmark added", 3000)
                .setAction("BOOKMARKS", v -> {
                    openBookmarks(activity, v);
                });

        snackbar
                .setActionTextColor(context.getResources().getColor(R.color.holo_green_light))
                .show();

        return true;
    }

    private static void openBookmarks(MainActivity activity, View v) {
        activity.navManager.loadBookmarks();
    }

    /**
     * Shows the upgrade dialog and returns false whenever canCreatePlaylist refuses, so callers
     * only need to act on true.
     */
    public static boolean checkCanCreatePlaylist(Activity context) {
        if (ProVersionUtil.canCreatePlaylist()) {
            return true;
        } else {
            AppUtils.showDialogFragment(context, ProVersionFragment.class);
            return false;
        }
    }

    /***
     * Check if can add media to the queue
     * @param media
     * @return true if can add to queue
     */
    public static Task<Boolean> checkPlayable(Activity activity, Media media) {
        // Pro users and audio media are always accepted, whatever the queue size.
        if (User.isPro() || ContentTypeResolver.isAudio(media.type)) {
            return Task.forResult(true);
        }

        if (App.AppOptions.adsRewardedEnable) {
            // A queue holding 0 or 1 items accepts the new one. At 2 items the local-playback
            // check below decides.
            if (Player.playlist.medias().size() < 2) {
                return Task.forResult(true);
            } else {
                // The ad is asked for only when playing locally, meaning no connectable device or
                // a LocalDevice. Casting to any other device accepts without a prompt.
                if (CastUtil.currentConnectableDevice == null || CastUtil.currentConnectableDevice instanceof LocalDevice) {
                    String msg = "Free version app can only add 2 items to the queue. " +
                            "You can choose to watch an ad, or you can also empty the queue before continuing. " +
                            "Thanks for supporting this app!";
                    // The returned task's result is whatever the rewarded-ad prompt resolves to.
                    return AdsUtil.askForRewardedAd(activity, msg, false);
                } else {
                    return Task.forResult(true);
                }
            }
        }

        // When rewarded ads are disabled, every media is accepted.
        return Task.forResult(true);
    }
}
