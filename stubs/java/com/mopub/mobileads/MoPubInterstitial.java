/*
 * Stand-in for the MoPub SDK's MoPubInterstitial, which no registry serves; written from the
 * app's callers. load() fetches nothing and reports the ad loaded on the main looper (the app
 * shows it from there); show() shows nothing.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports a load with no request made; the SDK calls onInterstitialLoaded or
     * onInterstitialFailed only after fetching.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInterstitialLoaded(this);
        });
    }

    /**
     * Never calls onInterstitialShown or onInterstitialDismissed, which the SDK fires as the ad
     * opens and closes.
     */
    public void show() {
        Log.i("MoPubInterstitial", "show: nothing to show");
    }
}
