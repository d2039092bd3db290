/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd, which no registry serves; written from the
 * app's callers. With no ad network there is no video to watch, so loadAd reports the honest
 * answer, "no fill" (error 3), on the main looper; the app then says no video is available and
 * lets the user go on. show() shows nothing.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_CODE_NO_FILL = 3;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
        });
    }

    public void show() {
    }
}
