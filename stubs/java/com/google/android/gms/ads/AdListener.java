/*
 * Stand-in for Google Mobile Ads' AdListener, which no registry serves; written from the app's
 * callers: the callbacks they override, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
