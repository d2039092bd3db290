/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry serves; written from the app's
 * callers. A request carries nothing: no ad network is asked.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * Ignored; the library serves that device test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
