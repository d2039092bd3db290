/*
 * Stand-in for Google Mobile Ads' UnifiedNativeAd, which no registry serves; written from the
 * app's callers. The stand-in AdLoader hands out this placeholder: headline "Ad", an empty body,
 * call to action "Open" and no images.
 */
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public List<NativeAd.Image> getImages() {
        return Collections.emptyList();
    }

    public void destroy() {
    }
}
