/*
 * Stand-in for the MoPub SDK's MoPubNative (native ad request), which no registry serves; written
 * from the app's callers. makeRequest fetches nothing: it hands the listener a placeholder
 * NativeAd, drawn with the registered renderer, on the main looper.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Loads a placeholder without fetching and never fails; with no renderer registered,
            // neither callback is called.
            if (listener != null && renderer != null) listener.onNativeLoad(new NativeAd(renderer.viewBinder));
        });
    }

    public void destroy() {
        listener = null;
    }
}
