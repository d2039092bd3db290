/*
 * Stand-in for Google Mobile Ads' MobileAds, which no registry serves; written from the app's
 * callers: initializing does nothing, and the rewarded video is the stand-in's.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    /**
     * Does nothing; the library starts the Mobile Ads SDK here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
