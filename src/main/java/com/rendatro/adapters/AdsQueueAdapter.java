/*
 * A queue adapter that places a large rectangle ad on some rows before the normal row binding.
 * Unlike AdsAdapter, it binds through QueueAdapter and has no pro-user check here, and its ad
 * container wraps its content instead of filling the row width. One ad object is held at a time
 * and is destroyed when the next one is placed.
 */
package com.rendatro.adapters;

import android.app.Activity;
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
import com.rendatro.db.Media;
import com.mopub.nativeads.MoPubNative;

import java.util.List;

import lib.external.dragswipelistview.OnStartDragListener;
import lib.player.Player;
import lib.utils.Utils;

public class AdsQueueAdapter extends QueueAdapter {

    /**
     * Set to false to stop ads from being placed.
     */
    public boolean enableAds = true;
    Object ad;

    public AdsQueueAdapter(Activity activity, List<Media> mediaList, int layoutId) {
        super(activity, mediaList, layoutId);
    }

    public AdsQueueAdapter(Activity activity, List<Media> mediaList, int layoutId, OnStartDragListener dragStartListener) {
        super(activity, mediaList, layoutId, dragStartListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {
            // Row views are reused, so every child of root after the first is cleared before
            // deciding on an ad.
            LinearLayout root = holder.itemView.findViewById(R.id.root);
            while (root.getChildCount() > 1) {
                root.removeViewAt(1);
            }

            // Rows 0, 13, 26 and so on get an ad while the player is playing. Position 14 gives 14
            // % 13 == 1 and gets none.
            if (enableAds && position % 13 == 0 && Player.IsPlaying() && root.getChildCount() == 1) {

                if (ad != null) {
                    // Destroys the previously shown ad with the call that its SDK type requires.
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
                // Kept so that the next ad placement can destroy it.
                ad = AdsUtil.showBigRectangle(activity, adView);
            }

            // The queue row itself is bound after the ad slot is settled.
            super.onBindViewHolder(holder, position);
        } catch (Exception e) {
            Utils.toast(activity, e.getMessage());
        }
    }

    ViewGroup createAdContainer() {
        ViewGroup adContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer.setLayoutParams(params);

        return adContainer;
    }
}
