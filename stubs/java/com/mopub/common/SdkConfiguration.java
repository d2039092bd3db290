/*
 * Stand-in for the MoPub SDK's SdkConfiguration, which no registry serves; written from the app's
 * callers. It carries nothing: no ad network is asked.
 */
package com.mopub.common;

public class SdkConfiguration {
    private SdkConfiguration() {
    }

    public static class Builder {
        /**
         * Drops adUnitId, which the SDK's builder needs.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
