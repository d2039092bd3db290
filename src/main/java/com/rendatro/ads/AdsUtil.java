/*
 * Loads, caches and renders ads from AdMob, Facebook Audience Network and a MoPub helper, and
 * gates interstitial and rewarded ads by time. Each ad slot is a static Object field: the 90-high
 * banner, the big rectangle and the list item. A preload method fills its field by trying
 * providers in a fixed order inside Bolts task chains. A show method checks the runtime type of
 * that field, renders it with the matching provider method, then starts the next preload.
 * Interstitials and rewarded videos are loaded on request and shown from their load callbacks,
 * with their last-shown times kept in default SharedPreferences. AdMob native click listeners also
 * lower the shared App.AppOptions.adsMaxClicks counter, and the native show methods stop rendering
 * once it reaches zero.
 */
package com.rendatro.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;
import bolts.TaskCompletionSource;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.rendatro.App;
import com.rendatro.BuildConfig;
import com.rendatro.R;
import com.rendatro.core.Settings;
import com.rendatro.db.User;
import com.rendatro.events.DisableAdClickEvent;
import com.rendatro.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import lib.utils.ThreadUtil;
import lib.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * All state is static and shared across activities. Preload callbacks arrive on SDK or background
 * threads and write the slot fields with no locking, so a show call renders whatever a field holds
 * at that moment.
 */
public class AdsUtil {
    static String TAG = "AdsUtil";
    /**
     * Passed to AdRequest.Builder.addTestDevice only when AppUtils.isDebug() is true; release
     * requests never include it.
     */
    static final String testDeviceId = "14C4562E90F627DFDDEE4DDFA3232CED";
    /**
     * Created in initialize only for non-pro users; the banner and big-rectangle fallback chains
     * and the Facebook interstitial error path call into it.
     */
    static MoPubAds moPubAds;
    /**
     * Created by initAdmobInterstitial and reused by showAdmobInterstitial; its listener shows the
     * ad as soon as it loads.
     */
    static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Reassigned on each showRewardedAd_Admob call so the listener can call show on the current
     * instance.
     */
    static com.google.android.gms.ads.reward.RewardedVideoAd admobRewardedVideo;
    /**
     * Reassigned on each showRewardedAd_Facebook call; the listener callbacks show and destroy it
     * through this field, so a second call before the first finishes replaces the object the first
     * listener uses.
     */
    static com.facebook.ads.RewardedVideoAd facebookRewardedVideo;

    /**
     * Set by initFacebookInterstitial, which is reached only when the AdMob interstitial fails to
     * load.
     */
    static com.facebook.ads.InterstitialAd facebookInterstitial;

    static Random random = new Random();


    /**
     * Sets up ad SDKs and starts preloading for non-pro users, then reads the app-open count for
     * every user. The order inside the try matters: the AdMob interstitial must exist before
     * showInterstitialIfNeeded reaches showAdmobInterstitial, and moPubAds must be assigned before
     * the banner and rectangle chains can fall back to it. Any exception stops the rest of the
     * setup and is shown as a toast.
     */
    public static void initialize(Activity activity) {
        if (!User.isPro()) {
            try {
                initAdmobInterstitial(activity);
                // Initialize MoPub SDK
                moPubAds = new MoPubAds();
                moPubAds.initialize(activity);
                // Both preloads run asynchronously and only fill the slot fields; nothing appears
                // on screen until a show method is called.
                preloadBanner90();
                preloadBigRectangle();
                // On a fresh install this records the time and returns without showing an ad,
                // because shouldShowInterstitial treats a missing timestamp as "just shown".
                showInterstitialIfNeeded(activity);
            } catch (Exception e) {
                Utils.toast(activity, e.getMessage());
            }
        }

        // Read outside the pro check, so the count is loaded for pro users too.
        appOpenCount = Settings.getAppOpenCount();
    }

    /**
     * Holds the next 90-high banner as one of five types: UnifiedNativeAd, NativeBannerAd, a
     * Facebook AdView, an AdMob AdView, or a MoPub NativeAd. It is null while empty, and
     * _showBanner90 clears it after each display.
     */
    static Object banner90Ad;

    /**
     * Fills banner90Ad by trying providers in order: AdMob native, MoPub bar, Facebook native
     * banner, AdMob banner view, then Facebook 90-high banner. Each step runs only when the
     * previous task gave a null result. A failed Bolts task also gives null from getResult, so an
     * error moves the chain to the next provider. The first provider that returns a non-null ad
     * stores it and stops the chain.
     */
    public static Task<Object> preloadBanner90() {
        // If an ad is already cached, an already-completed task is returned and no new request is
        // made. Repeated calls therefore do not stack loads while a banner is waiting to be shown.
        if (banner90Ad != null)
            return Task.forResult(banner90Ad);

        Log.i(TAG, "preloadBanner90");
        Task<UnifiedNativeAd> task = preloadAdmobNative90();
        // The continuation returns null once an ad is stored, so the returned task completes
        // without a value; callers read banner90Ad instead of the task result.
        return task.continueWithTask(it -> {
            if (it.getResult() != null) {
                banner90Ad = it.getResult();
                return null;
            }

            return moPubAds.getBar(App.Context()).continueWith(it2 -> {
                if (it2.getResult() != null) {
                    banner90Ad = it2.getResult();
                    return null;
                }

                return preloadFacebookNativeBanner().continueWithTask(it3 -> {
                    if (it3.getResult() != null) {
                        banner90Ad = it3.getResult();
                        return null;
                    }

                    return preloadAdmobBanner().continueWithTask(it4 -> {
                        if (it4.getResult() != null) {
                            banner90Ad = it4.getResult();
                            return null;
                        }

                        // This is the last fallback. Its result is stored even when null, which
                        // leaves the slot empty after every provider has failed.
                        return preloadFacebookBanner(App.Context().getString(R.string.ad_fb_banner90))
                                .continueWithTask(it5 -> {
                                    banner90Ad = it5.getResult();
                                    return null;

                                });
                    });
                });
            });
        });
    }


    /**
     * Holds the next big native ad: an AdMob UnifiedNativeAd, a Facebook NativeAd or a MoPub
     * NativeAd. showBigRectangle chooses its renderer by checking which of these types it is.
     */
    static Object bigRectangleAd;

    /**
     * Fills bigRectangleAd from AdMob native first, then MoPub, then Facebook native. Each
     * fallback starts only when the previous result is null. The returned tasks are not exposed,
     * so callers cannot wait on completion.
     */
    public static void preloadBigRectangle() {
        preloadAdmobNativeBig().continueWith(it -> {
            if (it.getResult() != null) {
                bigRectangleAd = it.getResult();
            } else {
                // moPubAds must be non-null here; it is only assigned by initialize for non-pro
                // users.
                moPubAds.getNativeBig(App.Context()).continueWith(it2 -> {
                    if (it2.getResult() != null)
                        bigRectangleAd = it2.getResult();
                    else {
                        // The Facebook result is stored even when null, so after all three
                        // providers fail the slot becomes empty.
                        preloadFacebookNativeBig().continueWith(it3 -> {
                            bigRectangleAd = it3.getResult();
                            return null;
                        });
                    }
                    return null;
                });
            }
            return null;
        });
    }


    /**
     * Holds the next list-row ad: an AdMob UnifiedNativeAd or a Facebook NativeAd. It is filled by
     * preloadListItem and read by showListItem.
     */
    static Object listItemAd;

    /**
     * Tries the AdMob list-item unit and falls back to a Facebook native ad when the AdMob result
     * is null or failed. Unlike the other slots, this one is not preloaded by initialize; the
     * first showListItem call finds it empty and starts the preload.
     */
    public static void preloadListItem() {
        preloadAdmobListItem().continueWith(it -> {
            if (it.getResult() != null) {
                listItemAd = it.getResult();
            } else {
                preloadFacebookNativeBig().continueWith(it2 -> {
                    listItemAd = it2.getResult();
                    return null;
                });
            }
            return null;
        });
    }


    /**
     * Initializes the Mobile Ads SDK and creates the AdMob interstitial with a listener that shows
     * it on load. No request is sent here; showAdmobInterstitial calls loadAd. A load failure
     * hands over to the Facebook interstitial, and a Facebook error in turn hands over to the
     * MoPub helper.
     */
    static void initAdmobInterstitial(final Activity activity) {
        MobileAds.initialize(App.Context(), App.Context().getString(R.string.admob_app_id));

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(App.Context());
        admobInterstitial.setAdUnitId(App.Context().getString(R.string.admob_interstitial));
        admobInterstitial.setAdListener(new AdListener() {
            // Captured once when the listener is created. For example, with adsMaxClicks at 3, the
            // third time an interstitial sends the user out of the app, clicksLeft reaches 0 and
            // the app restarts. Native clicks that lower adsMaxClicks later do not change this
            // copy.
            int clicksLeft = App.AppOptions.adsMaxClicks;

            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing inside onAdLoaded means any loadAd call on this interstitial leads
                // straight to display, including the load started by showAdmobInterstitial.
                admobInterstitial.show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                // restart the app once too many ads were clicked.
                clicksLeft--;
                if (clicksLeft <= 0) {
                    AppUtils.restart();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(TAG, "initInterstitial_Admob:onAdFailedToLoad: " + i);
                // Each AdMob failure creates and loads a new Facebook interstitial, which in turn
                // shows itself when it loads.
                initFacebookInterstitial(activity);
                super.onAdFailedToLoad(i);
            }
        });
    }

    /**
     * Public entry point for the 90-high slot. It always passes false as the background flag, so
     * the AdMob native path uses the normal or small layout and never the background layout.
     */
    public static Object showBarAd90(final Activity activity, final ViewGroup bannerButton, boolean showOnErrorOnly) {
        return showBanner90WhenReady(activity, bannerButton, false);
    }

    /**
     * Shows the cached banner at once, or starts preloadBanner90 and shows once that chain's first
     * task completes. The returned value is banner90Ad at return time. On the immediate path
     * _showBanner90 has already cleared it and started a refill, so callers usually get null or a
     * fresh ad rather than the one displayed.
     */
    private static Object showBanner90WhenReady(final Activity activity, final ViewGroup bannerButton, final boolean showOnErrorOnly) {
        Log.i(TAG, "showBanner90");
        if (banner90Ad == null) {
            // The continuation runs when the AdMob native step completes. It does not wait for the
            // later fallbacks, so at that moment banner90Ad may still be null, and _showBanner90
            // then renders nothing.
            preloadBanner90().continueWithTask(it -> {
                _showBanner90(activity, bannerButton, showOnErrorOnly);
                return null;
            });
        } else {
            _showBanner90(activity, bannerButton, showOnErrorOnly);
        }
        return banner90Ad;
    }


    /**
     * Renders banner90Ad according to its runtime type, then stamps the time, counts the display,
     * clears the slot and starts a refill. A null or unrecognized slot matches none of the
     * branches, but it still counts as a display and still triggers the throttle.
     */
    private static void _showBanner90(final Activity activity,
                              final ViewGroup bannerButton,
                              final boolean showOnErrorOnly) {
        // Skips the call when the last banner is newer than adsShowInterval milliseconds. For
        // example, with an interval of 30000 and a banner shown 10 s ago, lastBannerShown is
        // greater than now minus 30000, so the method returns before changing anything.
        if (lastBannerShown.getTime() > Calendar.getInstance().getTimeInMillis() - App.AppOptions.adsShowInterval)
            return;

        Log.i(TAG, "_showBanner90");
        // The order of the instanceof checks does not matter, because the five ad types are
        // distinct classes. A new provider type needs its own branch here, or it will be counted
        // as shown without ever being drawn.
        if (AdsUtil.banner90Ad instanceof UnifiedNativeAd) {
            showAdmobNative90(activity, bannerButton, showOnErrorOnly);
        } else if (AdsUtil.banner90Ad instanceof NativeBannerAd) {
            showFacebookNativeBanner(activity, bannerButton);
        } else if (AdsUtil.banner90Ad instanceof com.facebook.ads.AdView) {
            showFacebookBanner(bannerButton);
        } else if (AdsUtil.banner90Ad instanceof com.google.android.gms.ads.AdView) {
            final com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) AdsUtil.banner90Ad;
            if (bannerButton.getParent() == null)
                bannerButton.addView(adView);
        } else if (AdsUtil.banner90Ad instanceof com.mopub.nativeads.NativeAd) {
            moPubAds.showBar(activity, bannerButton, (com.mopub.nativeads.NativeAd) AdsUtil.banner90Ad);
        }

        // Set only after a branch ran, so a throttled call neither moves the window nor clears the
        // slot.
        lastBannerShown = Calendar.getInstance().getTime();
        shownCount++;
        // Clearing the slot before preloading is required: preloadBanner90 returns early while
        // banner90Ad is non-null, so without this the same ad would stay cached forever.
        banner90Ad = null;
        preloadBanner90();
    }


    /**
     * Draws bigRectangleAd inside ThreadUtil.runOnMain, because Android views must be changed on
     * the UI thread, and reports any exception as a toast. A refill starts right after.
     * preloadAdmobNativeBig runs in the background, so the returned field value is normally still
     * the ad being displayed.
     */
    public static Object showBigRectangle(final Activity activity, final ViewGroup holder) {
        ThreadUtil.runOnMain(() -> {
            try {
                if (bigRectangleAd instanceof UnifiedNativeAd) {
                    showAdmobNativeBig(activity, holder);
                } else if (bigRectangleAd instanceof com.facebook.ads.NativeAd) {
                    showFacebookNativeBig(activity, holder);
                } else if (bigRectangleAd instanceof com.mopub.nativeads.NativeAd) {
                    moPubAds.showNativeBig(activity, holder, (com.mopub.nativeads.NativeAd) bigRectangleAd);
                }
            } catch (Exception e) {
                Utils.toast(App.Context(), e.getMessage());
            }
        });

        // The slot is not cleared before this refill; the new provider result overwrites it when
        // it arrives. An empty result from all providers leaves it null.
        preloadBigRectangle();
        return bigRectangleAd;
    }


    /**
     * Renders listItemAd on the calling thread and then starts a refill. When the slot is null,
     * neither branch runs, and only the preload happens.
     */
    public static Object showListItem(final Activity activity, final ViewGroup holder) {
        if (listItemAd instanceof UnifiedNativeAd) {
            showAdmobListItem(activity, holder);
        } else if (listItemAd instanceof com.facebook.ads.NativeAd) {
            showFacebookNativeBig(activity, holder);
        }

        preloadListItem();
        return listItemAd;
    }

    // --------------------------------------------------------------------------------
    // Facebook
    // --------------------------------------------------------------------------------

    public static Task<NativeBannerAd> preloadFacebookNativeBanner() {
        // The task completes with an error on onError and with the ad on onAdLoaded. trySet
        // methods keep only the first outcome. If building the request throws, the exception is
        // swallowed and the task never completes, so a chain waiting on it stops at this step.
        Log.i(TAG, "preloadFacebookNativeBanner");
        TaskCompletionSource<NativeBannerAd> source = new TaskCompletionSource<>();
        try {
            String placementId = App.Context().getString(R.string.ad_fb_native_banner);
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(App.Context(), placementId);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    Log.e(TAG, "preloadFacebookNativeBanner: " + adError.getErrorMessage());
                    source.trySetError(new Exception(adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.i(TAG, "preloadFacebookNativeBanner onAdLoaded");
                    source.trySetResult(nativeBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // load the ad
            nativeBannerAd.loadAd();
        } catch (Exception ignored) {
        }
        return source.getTask();
    }

    /**
     * Inflates the small or normal Facebook native-banner layout into bannerButton, fills its
     * advertiser name, social context and call-to-action, and registers the icon, title and button
     * as click targets. Any failure, including banner90Ad not being a NativeBannerAd, is shown as
     * a toast and returns null.
     */
    public static NativeBannerAd showFacebookNativeBanner(final Activity activity, ViewGroup bannerButton) {
        Log.i(TAG, "showNativeBannerAd_FB");
        try {
            // Clearing first keeps the slot to a single ad view when the same container is reused
            // for the next banner.
            bannerButton.removeAllViews();
            NativeBannerAd nativeBannerAd = (NativeBannerAd) AdsUtil.banner90Ad;

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Inflate the Ad view.
            LinearLayout adView =
                    (LinearLayout) inflater.inflate(
                            isSmallScreen() ? R.layout.ad_native_banner_fb_sm : R.layout.ad_native_banner_fb,
                            bannerButton,
                            false);
            bannerButton.addView(adView);

            // Add the AdChoices icon
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // Inserted at index 0 of the container so the AdChoices control comes before any views
            // the layout already places there.
            AdChoicesView adChoicesView = new AdChoicesView(activity, nativeBannerAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native UI using the ad metadata.
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
            // shift when an ad has no call-to-action.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIconView);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the icon, the title and the CTA button to listen for clicks.
            nativeBannerAd.registerViewForInteraction(
                    adView,
                    nativeAdIconView,
                    clickableViews);
            return nativeBannerAd;
        } catch (Exception ex) {
            Utils.toast(activity, ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }


    // --------------------------------------------------------------------------------
    // Facebook Native Ad
    // --------------------------------------------------------------------------------

    public static Task<com.facebook.ads.NativeAd> preloadFacebookNativeBig() {
        // Works like preloadFacebookNativeBanner, but builds a full Facebook NativeAd from the
        // ad_fb_native placement. It is used as the last fallback for both the big rectangle and
        // the list item. If setup throws, a toast is shown and null is returned instead of a task.
        TaskCompletionSource<com.facebook.ads.NativeAd> source = new TaskCompletionSource<>();
        try {
            String placementId = App.Context().getString(R.string.ad_fb_native);
            final com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(App.Context(), placementId);

            // Create a NativeAdListener
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(TAG, "preloadFacebookNativeBig" + adError.getErrorMessage());
                    source.trySetError(new Exception(adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    source.trySetResult(nativeAd);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Native ad impression
                }
            });

            // Request an ad
            nativeAd.loadAd();
            // The task completes later, from onAdLoaded or onError, on whichever thread the
            // Facebook SDK uses for callbacks.
            return source.getTask();
        } catch (Exception ex) {
            Utils.toast(App.Context(), ex.getMessage());
        }

        return null;
    }


    /**
     * Renders the Facebook NativeAd held in bigRectangleAd. The ad view sits inside a
     * NativeAdLayout, which AdOptionsView requires as its container. Six views are registered as
     * click targets: icon, title, media, social context, body and call-to-action. The holder is
     * not cleared first, so calling this twice on one holder adds two ads.
     */
    public static com.facebook.ads.NativeAd showFacebookNativeBig(final Activity activity, final ViewGroup holder) {
        try {
            com.facebook.ads.NativeAd bigRectangleAd = (com.facebook.ads.NativeAd) AdsUtil.bigRectangleAd;

            // Create a NativeAdLayout
            NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
            // Full width with wrap-content height, centered, so the ad fits the width of the
            // holder whatever the height of the creative.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            nativeAdLayout.setLayoutParams(params);

            // Inflate the native ad view into the NativeAdLayout
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_native_big_fb, nativeAdLayout, false);
            nativeAdLayout.addView(adView);

            // Add the AdOptionsView
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, bigRectangleAd, nativeAdLayout);
            // Removes any placeholder the layout has in the container before adding the options
            // view, so only one options control is shown.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text
            nativeAdTitle.setText(bigRectangleAd.getAdvertiserName());
            nativeAdBody.setText(bigRectangleAd.getAdBodyText());
            nativeAdSocialContext.setText(bigRectangleAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(bigRectangleAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(bigRectangleAd.getAdCallToAction());
            sponsoredLabel.setText(bigRectangleAd.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdCallToAction);

            // Register the ad view and clickable view
            bigRectangleAd.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
            // The layout is attached only after every view is filled and registered, so an
            // exception part way through leaves the holder unchanged.
            holder.addView(nativeAdLayout);

            return bigRectangleAd;
        } catch (Exception ex) {
            Utils.toast(activity, ex.getMessage());
            ex.printStackTrace();
        }

        return null;
    }


    // --------------------------------------------------------------------------------
    // Facebook AdView
    // --------------------------------------------------------------------------------

    public static AdView showFacebookBanner(final ViewGroup holder) {
        // Adds the cached Facebook AdView only when the holder has no children, so the view is
        // never added a second time. Returns null when the slot holds another type.
        if (banner90Ad instanceof AdView) {
            if (holder.getChildCount() == 0) {
                holder.addView((AdView) banner90Ad);
            }
            return (AdView) banner90Ad;
        }
        return null;
    }

    /**
     * Creates a 90-high Facebook banner for the given placement and completes the task when it
     * loads or errors. Exceptions during setup are swallowed and leave the task pending.
     */
    public static Task<AdView> preloadFacebookBanner(final String placementId) {
        Log.i(TAG, "preloadFacebookBanner");
        TaskCompletionSource<AdView> source = new TaskCompletionSource<>();
        try {
            AdView adView = new AdView(App.Context(), placementId, AdSize.BANNER_HEIGHT_90);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    Log.e(TAG, "preloadFacebookBanner: " + adError.getErrorMessage());
                    source.trySetError(new Exception(adError.getErrorMessage()));
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    source.trySetResult(adView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            adView.loadAd();
        } catch (Exception ignored) {
        }

        return source.getTask();
    }


    /**
     * Loads a Facebook banner directly into holder, without using the cache. The view is returned
     * at once, before it has loaded, and is attached only in onAdLoaded. When showAdmobFallback is
     * true, a load error renders the cached AdMob native banner instead.
     */
    public static AdView showFacebookBanner(final Activity activity, final ViewGroup holder, final String placementId, final boolean showAdmobFallback) {
        Log.i(TAG, "showFacebookBanner");
        try {
            AdView adView = new AdView(activity, placementId, AdSize.BANNER_HEIGHT_90);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    Log.e(TAG, "showFacebookBanner: " + adError.getErrorMessage());

                    // The fallback reads banner90Ad. If that slot does not hold a UnifiedNativeAd,
                    // showAdmobNative90 catches the cast failure and shows a toast.
                    if (showAdmobFallback) {
                        AdsUtil.showAdmobNative90(activity, holder, false);
                    }

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // The empty-holder check stops the loaded banner from stacking on top of
                    // content that was already placed there, such as the AdMob fallback.
                    if (holder.getChildCount() == 0) {
                        holder.addView(adView);
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            });

            // Request an ad
            adView.loadAd();
            return adView;
        } catch (Exception ignored) {
        }

        return null;
    }

    // --------------------------------------------------------------------------------
    // Admob ListItem Ad
    // --------------------------------------------------------------------------------


    public static Task<UnifiedNativeAd> preloadAdmobListItem() {
        // Requests one AdMob native ad from the list-item unit and completes the task with the ad
        // or with an error whose message is the numeric error code. Debug builds attach the test
        // device id.
        Log.i(TAG, "preloadAdmobNative90");
        TaskCompletionSource<UnifiedNativeAd> source = new TaskCompletionSource<>();
        final AdLoader adLoader =
                new AdLoader.Builder(App.Context(), App.Context().getString(R.string.admob_list_item))
                        .forUnifiedNativeAd(unifiedNativeAd -> deliverUnifiedNativeAd(source, unifiedNativeAd))
                        .withAdListener(
                                new AdListener() {
                                    // Counts clicks for this loader only; the second click on an
                                    // ad it delivered posts DisableAdClickEvent.
                                    int clicksLeft = 2;

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Log.e(TAG, "preloadAdmobNative90: onAdFailedToLoad:" + errorCode);
                                        source.trySetError(new Exception(errorCode + ""));
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        // Also lowers the shared adsMaxClicks. For example,
                                        // starting at 3, three clicks on any native ads bring it
                                        // to 0. From then on showAdmobNative90, showAdmobListItem
                                        // and showAdmobNativeBig return null without drawing, and
                                        // a later AdMob interstitial listener starts with no
                                        // clicks left.
                                        App.AppOptions.adsMaxClicks--;
                                        clicksLeft--;
                                        if (clicksLeft <= 0) {
                                            // ban user from ads on too many clicks.
                                            EventBus.getDefault().post(new DisableAdClickEvent());
                                        }
                                    }
                                })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
        if (AppUtils.isDebug())
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
        else
            adLoader.loadAd(new AdRequest.Builder().build());
        return source.getTask();
    }

    /**
     * trySetResult ignores deliveries after the first, so a second ad from the same loader cannot
     * complete the task again.
     */
    private static void deliverUnifiedNativeAd(TaskCompletionSource<UnifiedNativeAd> source, UnifiedNativeAd unifiedNativeAd) {
        source.trySetResult(unifiedNativeAd);
    }

    // --------------------------------------------------------------------------------
    // Admob Native Big
    // --------------------------------------------------------------------------------


    public static Task<UnifiedNativeAd> preloadAdmobNativeBig() {
        // Unlike the other AdMob preloads, it builds and issues the request from a Bolts
        // background thread; the task is completed later by the loader callbacks.
        Log.i(TAG, "preloadAdmobNativeBig");
        TaskCompletionSource<UnifiedNativeAd> source = new TaskCompletionSource<>();
        Task.callInBackground(() -> loadAdmobNativeBig(source));

        return source.getTask();
    }

    /**
     * Returns null only to satisfy the Callable that Task.callInBackground expects. An exception
     * thrown here faults that background task, which nothing observes, so the source task stays
     * pending.
     */
    private static Object loadAdmobNativeBig(TaskCompletionSource<UnifiedNativeAd> source) throws Exception {
        final AdLoader adLoader =
                new AdLoader.Builder(App.Context(), App.Context().getString(R.string.admob_native_big))
                        .forUnifiedNativeAd(unifiedNativeAd -> deliverAdmobNativeBig(source, unifiedNativeAd))
                        .withAdListener(
                                new AdListener() {
                                    int clicksLeft = 2;

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        source.trySetError(new Exception(errorCode + ""));
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        App.AppOptions.adsMaxClicks--;
                                        clicksLeft--;
                                        if (clicksLeft <= 0) {
                                            // ban user from ads on too many clicks.
                                            EventBus.getDefault().post(new DisableAdClickEvent());
                                        }
                                    }
                                })
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
        if (AppUtils.isDebug())
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
        else
            adLoader.loadAd(new AdRequest.Builder().build());
        return null;
    }

    private static void deliverAdmobNativeBig(TaskCompletionSource<UnifiedNativeAd> source, UnifiedNativeAd unifiedNativeAd) {
        source.trySetResult(unifiedNativeAd);
    }


    // --------------------------------------------------------------------------------
    // Admob Native 90
    // --------------------------------------------------------------------------------


    public static Task<UnifiedNativeAd> preloadAdmobNative90() {
        // Loads the AdMob native ad for the 90-high slot, with the AdChoices badge at the
        // bottom-left. This is the first provider that preloadBanner90 tries, and the click
        // handling is the same as for the other native loaders.
        Log.i(TAG, "preloadAdmobNative90");
        TaskCompletionSource<UnifiedNativeAd> source = new TaskCompletionSource<>();
        final AdLoader adLoader =
                new AdLoader.Builder(App.Context(), App.Context().getString(R.string.admob_native90))
                        .forUnifiedNativeAd(unifiedNativeAd -> deliverAdmobNative90(source, unifiedNativeAd))
                        .withAdListener(
                                new AdListener() {
                                    int clicksLeft = 2;

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Log.e(TAG, "preloadAdmobNative90: onAdFailedToLoad:" + errorCode);
                                        source.trySetError(new Exception(errorCode + ""));
                                    }

                                    @Override
                                    public void onAdClicked() {
                                        super.onAdClicked();
                                        App.AppOptions.adsMaxClicks--;
                                        clicksLeft--;
                                        if (clicksLeft <= 0) {
                                            // ban user from ads on too many clicks.
                                            EventBus.getDefault().post(new DisableAdClickEvent());
                                        }
                                    }
                                })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                                .build())
                        .build();
        if (AppUtils.isDebug())
            adLoader.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
        else
            adLoader.loadAd(new AdRequest.Builder().build());
        return source.getTask();
    }

    private static void deliverAdmobNative90(TaskCompletionSource<UnifiedNativeAd> source, UnifiedNativeAd unifiedNativeAd) {
        source.trySetResult(unifiedNativeAd);
    }


    /**
     * Starts at epoch zero, so the first banner after process start passes the interval check in
     * _showBanner90.
     */
    static private Date lastBannerShown = new Date(0);


    /**
     * Renders the UnifiedNativeAd in banner90Ad, using the background layout when background is
     * true, and otherwise the small or normal layout depending on screen height. Headline,
     * call-to-action and, when present, the first image are bound and registered with the
     * UnifiedNativeAdView. Returns null when clicks are used up, the headline is missing, or the
     * slot cannot be cast.
     */
    public static UnifiedNativeAd showAdmobNative90(final Activity activity,
                                                    final ViewGroup holder,
                                                    boolean background) {
        // A click budget of zero or less disables AdMob native rendering for the rest of the
        // process, because nothing in this class raises adsMaxClicks again.
        if (App.AppOptions.adsMaxClicks <= 0) {
            return null;
        }

        // The reference is set right after the cast. An exception during inflation or binding
        // therefore still returns the ad, while a failed cast or an empty slot returns null.
        AtomicReference<UnifiedNativeAd> ref = new AtomicReference<>();
        try {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) AdsUtil.banner90Ad;
            ref.set(nativeAd);

            // An empty slot also ends here: getHeadline on null throws, and the catch shows a
            // toast and returns null.
            if (nativeAd.getHeadline() == null) {
                Log.i(TAG, "showAdmobNative90: getHeadline() == null");
                return null;
            }

            Log.i(TAG, "showAdmobNative90");

            // Removed only after the headline check, so a skipped ad leaves the previous content
            // in place.
            holder.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout adView = (LinearLayout) inflater.inflate(
                    background ? R.layout.ad_native_banner_admob_bg
                            : isSmallScreen() ? R.layout.ad_native_banner_admob_sm : R.layout.ad_native_banner_admob,
                    holder, false);
            holder.addView(adView);

            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.adView);

            TextView tv = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_headline);
            tv.setText(nativeAd.getHeadline());
            unifiedNativeAdView.setHeadlineView(tv);

            Button btn = unifiedNativeAdView.findViewById(R.id.native_ad_call_to_action);
            btn.setText(nativeAd.getCallToAction());
            unifiedNativeAdView.setCallToActionView(btn);

            ImageView iv = (ImageView) unifiedNativeAdView.findViewById(R.id.native_icon_view);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            // Uses only the first image, as the icon. Ads with no images keep the layout's default
            // drawable, and no image view is registered with the ad view.
            if (images != null && images.size() > 0) {
                Drawable im = images.get(0).getDrawable();
                iv.setImageDrawable(im);
                unifiedNativeAdView.setImageView(iv);
            }

            // setNativeAd is called last, after every asset view has been registered, so
            // impressions and clicks are tracked on the views that were bound.
            unifiedNativeAdView.setNativeAd(nativeAd);

        } catch (Exception ex) {
            Utils.toast(activity, ex.getMessage());
            ex.printStackTrace();
        }

        return ref.get();
    }


    /**
     * Works like showAdmobNative90, but reads listItemAd, uses the ad_list_item layout, and also
     * binds the body text.
     */
    public static UnifiedNativeAd showAdmobListItem(final Activity activity,
                                                    final ViewGroup holder) {
        if (App.AppOptions.adsMaxClicks <= 0) {
            return null;
        }

        AtomicReference<UnifiedNativeAd> ref = new AtomicReference<>();
        try {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) AdsUtil.listItemAd;
            ref.set(nativeAd);

            if (nativeAd.getHeadline() == null) {
                return null;
            }

            holder.removeAllViews();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout adView = (LinearLayout) inflater.inflate(
                    R.layout.ad_list_item, holder, false);
            holder.addView(adView);

            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.adView);

            TextView tv = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_headline);
            tv.setText(nativeAd.getHeadline());
            unifiedNativeAdView.setHeadlineView(tv);

            tv = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_body);
            tv.setText(nativeAd.getBody());
            unifiedNativeAdView.setBodyView(tv);

            Button btn = unifiedNativeAdView.findViewById(R.id.native_ad_call_to_action);
            btn.setText(nativeAd.getCallToAction());
            unifiedNativeAdView.setCallToActionView(btn);

            ImageView iv = (ImageView) unifiedNativeAdView.findViewById(R.id.native_icon_view);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                Drawable im = images.get(0).getDrawable();
                iv.setImageDrawable(im);
                unifiedNativeAdView.setImageView(iv);
            }

            unifiedNativeAdView.setNativeAd(nativeAd);
        } catch (Exception ex) {
            Utils.toast(activity, ex.getMessage());
            ex.printStackTrace();
        }

        return ref.get();
    }


    /**
     * Works like the other AdMob native renderers, but reads bigRectangleAd, uses the big layout,
     * and binds body and media views as well as icon and call-to-action.
     */
    public static UnifiedNativeAd showAdmobNativeBig(final Activity activity,
                                                     final ViewGroup holder) {
        Log.i(TAG, "showAdmobNativeBig");
        if (App.AppOptions.adsMaxClicks <= 0) {
            return null;
        }
        AtomicReference<UnifiedNativeAd> ref = new AtomicReference<>();

        // The cast is outside the try. If bigRectangleAd is not a UnifiedNativeAd, the
        // ClassCastException escapes this method; showBigRectangle catches it and shows a toast.
        UnifiedNativeAd nativeAd = (UnifiedNativeAd) AdsUtil.bigRectangleAd;
        try {
            ref.set(nativeAd);

            if (nativeAd.getHeadline() == null) {
                return null;
            }

            holder.removeAllViews();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(activity);
            LinearLayout adView = (LinearLayout) inflater.inflate(
                    R.layout.ad_native_big_admob, holder, false);
            holder.addView(adView);

            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.adView);

            TextView tv = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_headline);
            tv.setText(nativeAd.getHeadline());
            unifiedNativeAdView.setHeadlineView(tv);

            tv = (TextView) unifiedNativeAdView.findViewById(R.id.native_ad_body);
            tv.setText(nativeAd.getBody());
            unifiedNativeAdView.setBodyView(tv);

            // Only the media view is registered; UnifiedNativeAdView fills it with the ad's main
            // image or video when setNativeAd runs.
            com.google.android.gms.ads.formats.MediaView mediaView = unifiedNativeAdView.findViewById(R.id.native_ad_media_view);
            unifiedNativeAdView.setMediaView(mediaView);

            ImageView iv = (ImageView) unifiedNativeAdView.findViewById(R.id.native_icon_view);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            if (images != null && images.size() > 0) {
                Drawable im = images.get(0).getDrawable();
                iv.setImageDrawable(im);
                unifiedNativeAdView.setImageView(iv);
            }

            Button btn = unifiedNativeAdView.findViewById(R.id.native_ad_call_to_action);
            btn.setText(nativeAd.getCallToAction());
            unifiedNativeAdView.setCallToActionView(btn);

            unifiedNativeAdView.setNativeAd(nativeAd);
        } catch (Exception ex) {
            Utils.toast(activity, ex.getMessage());
            ex.printStackTrace();
        }

        return ref.get();
    }

    // --------------------------------------------------------------------------------
    // Admob AdView
    // --------------------------------------------------------------------------------


    public static Task<com.google.android.gms.ads.AdView> preloadAdmobBanner() {
        // Builds a smart-size AdMob banner, issues its request, and completes the task with the
        // view immediately instead of waiting for the load result. In preloadBanner90 this step
        // therefore ends the chain with a non-null ad whenever construction succeeds.
        TaskCompletionSource<com.google.android.gms.ads.AdView> source = new TaskCompletionSource<>();
        try {
            com.google.android.gms.ads.AdView adView =
                    new com.google.android.gms.ads.AdView(App.Context());

            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(App.Context().getString(R.string.admob_banner));
            AdRequest.Builder req = new AdRequest.Builder();
            AdRequest adRequest = req.build();
            adView.loadAd(adRequest);
            source.trySetResult(adView);
        } catch (Exception ex) {
        }

        return source.getTask();
    }


    /**
     * Clears holder, attaches a new AdMob banner of the requested size, and starts its load.
     * Returns null if the constructor throws; if a later step throws, it returns the view that was
     * created, whether or not it was attached.
     */
    public static com.google.android.gms.ads.AdView showAdmobBanner(final Context context,
                                                                    final ViewGroup holder,
                                                                    com.google.android.gms.ads.AdSize adSize) {
        com.google.android.gms.ads.AdView adView = null;
        try {
            holder.removeAllViews();

            adView = new com.google.android.gms.ads.AdView(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(App.Context().getString(R.string.admob_banner));
            holder.addView(adView);
            AdRequest.Builder req = new AdRequest.Builder();
            AdRequest adRequest = req.build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
        }

        return adView;
    }


    /**
     * Same as showAdmobBanner with a fixed medium-rectangle size and the rectangle ad unit, but
     * without a try, so exceptions reach the caller.
     */
    public static com.google.android.gms.ads.AdView showAdmobBannerRectangle(final Context context, final ViewGroup holder) {
        holder.removeAllViews();

        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(App.Context().getString(R.string.admob_banner_rectangle));
        holder.addView(adView);

        AdRequest.Builder req = new AdRequest.Builder();
        AdRequest adRequest = req.build();
        adView.loadAd(adRequest);

        return adView;
    }


    // --------------------------------------------------------------------------------
    // Rewarded Ads
    // --------------------------------------------------------------------------------

    public static Task<Boolean> askForRewardedAd(final Activity activity, final String msg, final boolean check) {
        // display info regarding rewarded ad, do we play or not
        if (!check && !shouldShowRewarded()) {
            // With check false and the rewarded interval not yet passed, the caller gets true at
            // once and no dialog is shown. Passing check true always shows the dialog.
            return Task.forResult(true);
        }
        // The dialog is built through ThreadUtil.runOnMain because dialogs must be shown on the UI
        // thread. The returned task completes only from the positive button path.
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        ThreadUtil.runOnMain(() -> new MaterialDialog.Builder(activity)
                .iconRes(R.drawable.ic_prize)
                .title("Pro feature...or support this app by watching a Video Ad to continue?")
                .content(msg)
                .negativeText("cancel")
                .positiveText("watch ad")
                .positiveColor(activity.getResources().getColor(R.color.holo_green_dark))
                .onPositive((dialog1, which) -> {
                    // play ad
                    if (App.AppOptions.adsRewardedVideoType == 1) {
                        // adsRewardedVideoType 1 selects Facebook and any other value selects
                        // AdMob. Either way, the outcome of the provider task is passed on
                        // unchanged as this task's result.
                        showRewardedAd_FB(activity).continueWith(it -> {
                            source.trySetResult(it.getResult());
                            return null;
                        });
                    } else {
                        showRewardedAd_Admob(activity).continueWith(it -> {
                            source.trySetResult(it.getResult());
                            return null;
                        });
                    }
                }).show());

        return source.getTask();
    }


    /**
     * Loads a Facebook rewarded video and shows it from onAdLoaded. The task becomes true after
     * the video completes, false when it is closed or errors, and for error code 1001 it takes
     * whatever the AdMob rewarded flow returns. Setup exceptions are swallowed and leave the task
     * pending.
     */
    public static Task<Boolean> showRewardedAd_FB(final Activity activity) {
        Utils.toast(App.Context(), "loading video ad...");
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        try {
            // Instantiate a RewardedVideoAd object.
            facebookRewardedVideo = new com.facebook.ads.RewardedVideoAd(activity,
                    "YOUR_FACEBOOK_REWARDED_PLACEMENT_ID");

            com.facebook.ads.RewardedVideoAdListener listener = new com.facebook.ads.RewardedVideoAdListener() {
                @Override
                public void onError(final com.facebook.ads.Ad ad, AdError error) {
                    try {
                        // Only error code 1001 triggers the AdMob fallback; every other code shows
                        // a toast and resolves false.
                        if (error.getErrorCode() == 1001) {
                            showRewardedAd_Admob(activity).continueWith(it -> {
                                source.trySetResult(it.getResult());
                                return null;
                            });
                        } else {
                            Utils.toast(App.Context(), "" +
                                    "Sorry, no video from ad provider is available at this time");
                            source.trySetResult(false);
                        }
                        facebookRewardedVideo.destroy();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    try {
                        facebookRewardedVideo.show();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onRewardedVideoCompleted() {
                    // The rewarded timestamp is recorded only on completion, so shouldShowRewarded
                    // restarts its interval from a finished view.
                    setLastShownRewarded(Calendar.getInstance().getTimeInMillis());
                    source.trySetResult(true);
                    try {
                        facebookRewardedVideo.destroy();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onRewardedVideoClosed() {
                    // Closing after completion calls trySetResult(false), which has no effect
                    // because the task already holds true.
                    source.trySetResult(false);
                    try {
                        facebookRewardedVideo.destroy();
                    } catch (Exception ignored) {
                    }
                }
            };

            // Set the ad listener and then load the ad
            facebookRewardedVideo.setAdListener(listener);
            facebookRewardedVideo.loadAd();
        } catch (Exception ignored) {
        }

        return source.getTask();
    }

    /**
     * Gets the AdMob rewarded-video instance, replaces its listener, and loads the rewarded unit;
     * the ad is shown from onRewardedVideoAdLoaded. The task becomes true on reward and false when
     * the user leaves the app.
     */
    public static Task<Boolean> showRewardedAd_Admob(final Activity activity) {
        Utils.toast(App.Context(), "loading video ad...");
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        admobRewardedVideo = MobileAds.getRewardedVideoAdInstance(activity);
        admobRewardedVideo.setRewardedVideoAdListener(new com.google.android.gms.ads.reward.RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                admobRewardedVideo.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i("ads", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Stores the reward time before completing the task, so anything that runs from
                // the task result sees the new timestamp.
                setLastShownRewarded(Calendar.getInstance().getTimeInMillis());
                source.trySetResult(true);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                source.trySetResult(false);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Utils.toast(App.Context(), "" +
                        "Sorry, no video from ad provider is available at this time");
                // When loading fails, the task resolves true after the toast.
                source.trySetResult(true);
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        admobRewardedVideo.loadAd(App.Context().getString(R.string.admob_rewarded),
                new AdRequest.Builder().build());

        return source.getTask();
    }

    /**
     * Loaded from Settings in initialize; no other use appears in this class.
     */
    static int appOpenCount = 0;
    /**
     * Incremented once per _showBanner90 display and never reset here.
     */
    public static int shownCount = 0;

    /**
     * Shows an interstitial only when an activity is given, the user is not pro, and the interval
     * check passes. Every exception is swallowed, so callers can invoke this on any screen change.
     */
    public static void showInterstitialIfNeeded(final Activity activity) {
        try {
            if (activity == null)
                return;

            if (User.isPro())
                return;

            // shouldShowInterstitial writes the current time when it returns true, so the interval
            // starts when the ad is requested, whether or not one is actually displayed.
            if (!shouldShowInterstitial())
                return;

            // Handed to the UI thread because the AdMob interstitial must be shown from the main
            // thread.
            ThreadUtil.runOnMain(() -> showInterstitialOnMain(activity));
        } catch (Exception ignored) {
        }
    }

    private static void showInterstitialOnMain(Activity activity) {
        showAdmobInterstitial(activity);
    }

    /**
     * Creates a Facebook interstitial for the activity and loads it; it shows itself on load and
     * is destroyed when dismissed. A load error is passed to the MoPub helper's interstitial when
     * moPubAds exists. Exceptions are swallowed at every step.
     */
    static void initFacebookInterstitial(final Activity activity) {
        try {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, activity.getString(R.string.ad_fb_interstitial));
            // Set listeners for the Interstitial Ad
            com.facebook.ads.InterstitialAdListener listener = new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Interstitial dismissed callback
                    try {
                        facebookInterstitial.destroy();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback
                    try {
                        // moPubAds is null for pro users and before initialize, so the MoPub
                        // fallback is skipped in those cases while the Facebook ad is still
                        // destroyed.
                        if (moPubAds != null)
                            moPubAds.showInterstital();
                        facebookInterstitial.destroy();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    // Show the ad
                    try {
                        facebookInterstitial.show();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            };

            // The listener must be set before loadAd, because onAdLoaded is what triggers show.
            facebookInterstitial.setAdListener(listener);
            // the ad is shown as soon as it has loaded
            facebookInterstitial.loadAd();

        } catch (Exception ignored) {
        }
    }

    /**
     * Lazily creates the AdMob interstitial, then shows it if it is already loaded or starts a
     * load; the listener shows it once the load completes. Debug builds request with the test
     * device id.
     */
    static void showAdmobInterstitial(final Activity activity) {
        Log.i(TAG, "showInterstitial_Admob");
        try {
            // Creating the interstitial here also re-runs MobileAds.initialize.
            if (admobInterstitial == null)
                initAdmobInterstitial(activity);

            if (admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            } else if (AppUtils.isDebug()) {
                admobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(testDeviceId).build());
            } else {
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Interval gate for interstitials, using the stored millisecond timestamp and
     * adsShowInterstitialEveryXSecs. With an interval of 300 s and a last show at now minus 400000
     * ms, 400000 is more than 300000, so the time is reset to now and true is returned; at now
     * minus 200000 ms it returns false.
     */
    static boolean shouldShowInterstitial() {
        long now = Calendar.getInstance().getTimeInMillis();
        long lastShownInter = getLastShownInterstitial();

        // remember first time
        if (lastShownInter == 0) {
            // A missing value (0) is treated as shown right now. The first call after install
            // therefore stores now and returns false, because now is never less than now minus a
            // non-negative interval.
            setLastShownInterstitial(now);
            lastShownInter = now;
        }

        // A true result also saves now as the new last-shown time, so two calls in quick
        // succession cannot both return true.
        if (lastShownInter < now - App.AppOptions.adsShowInterstitialEveryXSecs * 1000) {
            setLastShownInterstitial(now);
            return true;
        }
        return false;
    }

    /**
     * commit writes synchronously before returning, so a following getLastShownInterstitial in the
     * same process already sees the value.
     */
    public static void setLastShownInterstitial(long now) {
        PreferenceManager.getDefaultSharedPreferences(App.Context()).edit()
                .putLong("setLastShownInterstitial", now)
                .commit();
    }

    public static long getLastShownInterstitial() {
        return PreferenceManager.getDefaultSharedPreferences(App.Context()).getLong("setLastShownInterstitial", 0);
    }

    /**
     * Same gate as shouldShowInterstitial, using the interstitial interval setting but its own
     * stored key. It does not update the time when it returns true; that happens only when a
     * rewarded video finishes.
     */
    public static boolean shouldShowRewarded() {
        long now = Calendar.getInstance().getTimeInMillis();
        long lastShown = getLastShownRewarded();

        // remember first time
        if (lastShown == 0) {
            setLastShownRewarded(now);
            lastShown = now;
        }

        return lastShown < now - App.AppOptions.adsShowInterstitialEveryXSecs * 1000;
    }

    /**
     * Called from the reward callbacks of both providers and from shouldShowRewarded's first-run
     * path.
     */
    public static void setLastShownRewarded(long v) {
        PreferenceManager.getDefaultSharedPreferences(App.Context()).edit()
                .putLong("setLastShownRewarded", v)
                .commit();
    }

    public static long getLastShownRewarded() {
        return PreferenceManager.getDefaultSharedPreferences(App.Context()).getLong("setLastShownRewarded", 0);
    }

    /**
     * Chooses the compact ad layouts: always for the flavor named below, otherwise when the screen
     * height reported by Utils is known and below 1280. For example, 1080 gives true, 1920 gives
     * false, and the unknown value -1 gives false.
     */
    static boolean isSmallScreen() {
        if ("roku".equals(BuildConfig.FLAVOR))
            return true;

        // Casts the second element of the pair returned by Utils.getScreenDimensions to int and
        // uses it as the height.
        int h = (int) Utils.getScreenDimensions().second;
        return h != -1 && h < 1280;
    }


}
