/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry serves; written from the
 * app's callers. loadAd reports onAdLoaded on the main looper (the app shows the ad from there,
 * so its flow goes on without falling through to other networks); show() shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    /**
     * No close callback follows, unlike the library, which calls onAdClosed when the user
     * dismisses the ad.
     */
    public void show() {
        Log.i("InterstitialAd", "show: nothing to show");
        loaded = false;
    }
}
