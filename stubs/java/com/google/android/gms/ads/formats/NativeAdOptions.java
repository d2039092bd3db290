/*
 * Stand-in for Google Mobile Ads' NativeAdOptions, which no registry serves; written from the
 * app's callers. The options change nothing: no ad network is asked.
 */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
