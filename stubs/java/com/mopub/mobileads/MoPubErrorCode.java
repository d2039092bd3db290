/*
 * Stand-in for the MoPub SDK's MoPubErrorCode, which no registry serves; written from the app's
 * callers, which name no code (the stand-in interstitial never fails).
 */
package com.mopub.mobileads;

/**
 * No constants, unlike the SDK's enum.
 */
public enum MoPubErrorCode {
}
