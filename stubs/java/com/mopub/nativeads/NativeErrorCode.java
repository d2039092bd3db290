/*
 * Stand-in for the MoPub SDK's NativeErrorCode, which no registry serves; written from the app's
 * callers, which name no code (the stand-in native request never fails).
 */
package com.mopub.nativeads;

/**
 * No constants, unlike the SDK's enum.
 */
public enum NativeErrorCode {
}
