/*
 * Keeps the player bar and an ad container in step with a MainActivity's current screen and
 * playback state. The constructor subscribes to EventBus and to player state changes, then runs
 * applyView once. unregisterEvents undoes both subscriptions and destroys the held ad. View
 * changes are posted to the UI thread. adObject holds at most one ad, which is destroyed before a
 * new one loads or on unregister.
 */
package com.rendatro.core;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rendatro.App;
import com.rendatro.R;
import com.rendatro.activities.MainActivity;
import com.rendatro.ads.AdsUtil;
import com.rendatro.db.Bookmark;
import com.rendatro.db.Recent;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.utils.AppUtils;

import lib.imedia.IMedia;
import lib.player.Player;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * Manages player view against activity layout.
 */
public class PlayerBarManager {

    MainActivity activity;
    AdView adView;
    CompositeSubscription subscriptions;
    public boolean adShowing;
    /**
     * Typed as Object because the ad can come from several networks; destroyAdObject picks the
     * cleanup by the ad's runtime type.
     */
    Object adObject;

    public PlayerBarManager(MainActivity activity) {
        this.activity = activity;
        this.subscriptions = new CompositeSubscription();
        registerEvents();
        applyView();
    }

    public void registerEvents() {
        EventBus.getDefault().register(this);
        subscriptions.add(Player.OnStateChangedEvents.subscribe(media -> this.onStateChanged(media)));
    }

    /**
     * Only a change into the playing state alters the layout. When playback stops, the player and
     * ad stay as they are until applyView runs again.
     */
    private void onStateChanged(IMedia media) {
        if (Player.IsPlaying()) {
            showPlayer();
            hideAd();
        }
    }

    /**
     * Branches are tested from top to bottom and the first match decides. So Pro users never reach
     * the ad branches below, and playing media overrides every screen rule except the browser one.
     */
    public void applyView() {

        // hide ad.
        if (currentNav() == R.id.nav_browser && activity.browserFragment != null &&
                (activity.browserFragment.isOnYouTube() ||
                Settings.getAppOpenCount() <= App.AppOptions.adsBrowser ||
                "roku".equals("roku"))) {

            hideAd();

        } // show player. hide ad.
        else if (Player.IsPlaying()) {

            showPlayer();
            hideAd();

        } // hide player and ads.
        else if (User.isPro()) {

            hideAd();
            hidePlayer();

            // hide ad on these screens.
        } else if (currentNav() == R.id.nav_login ||
                currentNav() == R.id.nav_pro_version ||
                currentNav() == R.id.nav_invite ||
                currentNav() == R.id.nav_share ||
                currentNav() == R.id.nav_settings ||
                currentNav() == R.id.nav_help ||
                currentNav() == R.id.nav_about ||
                currentNav() == R.id.nav_playlists) {

            hideAd();

            // hide ad if queue is empty.
        } else if (currentNav() == R.id.nav_queue && Player.playlist.medias().size() == 0) {

            hideAd();

            // hide ad if bookmark is empty.
        } else if (currentNav() == R.id.nav_bookmarks && Bookmark.count() == 0) {

            hideAd();

            // hide ad if recent is empty
        } else if (currentNav() == R.id.nav_recent && Recent.Companion.count() == 0) {

            hideAd();

        } // show ad.
        else {

            // This default case covers any other screen when nothing is playing and the user is
            // not Pro: the ad is shown and the player hidden.
            showAd();
            hidePlayer();
        }
    }

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        // A CompositeSubscription cannot be reused after unsubscribe. Calling registerEvents again
        // on this instance would cancel the new player subscription as soon as it is added.
        subscriptions.unsubscribe();
        if (adView != null)
            adView.destroy();
        destroyAdObject();
        adObject = null;
    }

    /**
     * Destroys the held ad of whatever network created it; nothing happens when no ad is held.
     */
    private void destroyAdObject() {
        if (adObject instanceof NativeBannerAd) {
            ((NativeBannerAd) adObject).unregisterView();
            ((NativeBannerAd) adObject).destroy();
        } else if (adObject instanceof AdView) {
            ((AdView) adObject).destroy();
        } else if (adObject instanceof com.google.android.gms.ads.AdView) {
            ((com.google.android.gms.ads.AdView) adObject).destroy();
        } else if (adObject instanceof UnifiedNativeAd) {
            ((UnifiedNativeAd) adObject).destroy();
        } else if (adObject instanceof com.mopub.nativeads.NativeAd) {
            ((com.mopub.nativeads.NativeAd) adObject).destroy();
        }
    }

    public void showPlayer() {
        if (activity == null)
            return;

        activity.runOnUiThread(this::makePlayerVisible);
    }

    private void makePlayerVisible() {
        activity.findViewById(R.id.fragment_player).setVisibility(View.VISIBLE);
    }

    public void hidePlayer() {
        if (activity == null)
            return;

        activity.runOnUiThread(this::hidePlayerView);
    }

    private void hidePlayerView() {
        activity.findViewById(R.id.fragment_player).setVisibility(View.GONE);
    }

    public void showAd() {
        activity.runOnUiThread(this::loadBarAd);
    }

    private void loadBarAd() {
        try {

            FrameLayout frameLayout = (FrameLayout) activity.findViewById(R.id.ad_container);

            // The previous ad is destroyed first, so only one ad is ever held.
            destroyAdObject();

            frameLayout.setVisibility(View.VISIBLE);
            // The last argument is true when no screen is set (nav 0) or when the start screen is
            // current.
            adObject = AdsUtil.showBarAd90(activity, frameLayout, currentNav() == 0 || currentNav() == R.id.nav_start);
            adShowing = true;

        } catch (Exception e) {
            // A failure is shown as a toast with the exception's message instead of being thrown.
            Utils.toast(activity, e.getMessage());
        }
    }

    public void hideAd() {
        if (activity != null)
            activity.runOnUiThread(this::hideAdView);

        // The flag is cleared at once, while the view is hidden later on the UI thread. adShowing
        // is set back to true only after an ad load succeeds.
        adShowing = false;
    }

    private void hideAdView() {
        activity.findViewById(R.id.ad_container).setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableAdClickEvent event) {
        AppUtils.disableView(activity.findViewById(R.id.ad_container));
    }

    int currentNav() {
        if (activity == null)
            return 0;

        // The current screen is read from the "current_nav" int extra of the activity's intent. A
        // result of 0 means there is no activity or no extra.
        int nav = activity.getIntent().getIntExtra("current_nav", 0);
        return nav;
    }
}
