/*
 * A base RecyclerView adapter that inserts a large rectangle ad into some rows of a subclass's
 * list. It has no items or view holders of its own: subclasses supply them, set activity, and call
 * onBindViewHolder here after binding their rows. The adapter keeps a single ad object and
 * destroys the previous one whenever a new ad is placed.
 */
package com.rendatro.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rendatro.R;
import com.rendatro.ads.AdsUtil;
import com.rendatro.db.User;
import com.mopub.nativeads.MoPubNative;

import lib.player.Player;
import lib.utils.Utils;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by subclasses; it is used to build ad containers and to request ads.
     */
    Activity activity;
    public boolean enableAds = true;
    Object ad;

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Pro users never get ads.
            if (User.isPro())
                return;

            // The row's root keeps only its first child. Later children are ad containers added by
            // an earlier bind of this recycled view.
            LinearLayout root = holder.itemView.findViewById(R.id.root);
            while (root.getChildCount() > 1) {
                root.removeViewAt(1);
            }

            // Ads go in rows 0, 13, 26 and so on, and only while the player is playing. For
            // example, position 26 gives 26 % 13 == 0 and gets an ad.
            if (enableAds && position % 13 == 0 && Player.IsPlaying() && root.getChildCount() == 1) {

                if (ad != null) {
                    // Each ad SDK type needs its own destroy call, and native ads are first
                    // unregistered from their view.
                    if (ad instanceof NativeAd) {
                        ((NativeAd) ad).unregisterView();
                        ((NativeAd) ad).destroy();
                    } else if (ad instanceof NativeBannerAd) {
                        ((NativeBannerAd) ad).unregisterView();
                        ((NativeBannerAd) ad).destroy();
                    } else if (ad instanceof AdView) {
                        ((AdView) ad).destroy();
                    } else if (ad instanceof com.google.android.gms.ads.AdView) {
                        ((com.google.android.gms.ads.AdView) ad).destroy();
                    } else if (ad instanceof UnifiedNativeAd) {
                        ((UnifiedNativeAd) ad).destroy();
                    } else if (ad instanceof MoPubNative) {
                        ((MoPubNative) ad).destroy();
                    }
                }

                ViewGroup adView = createAdContainer();
                root.addView(adView);
                // The returned ad object is kept so that the next placement can destroy it.
                ad = AdsUtil.showBigRectangle(activity, adView);
            }
        } catch (Exception e) {
            Utils.toast(activity, e.getMessage());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return null;
    }

    ViewGroup createAdContainer() {
        ViewGroup adContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.setLayoutParams(params);

        return adContainer;
    }
}
