/*
 * Stand-in for the MoPub SDK's SdkInitializationListener, which no registry serves; written from
 * the app's callers.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
