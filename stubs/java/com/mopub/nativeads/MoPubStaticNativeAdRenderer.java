/*
 * Stand-in for the MoPub SDK's MoPubStaticNativeAdRenderer, which no registry serves; written
 * from the app's callers: it holds the ViewBinder the placeholder NativeAd renders with.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
