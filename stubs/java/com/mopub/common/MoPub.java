/*
 * Stand-in for the MoPub SDK's MoPub entry point, which no registry serves; written from the
 * app's callers. Initializing contacts nothing and reports itself finished on the main looper.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        // Reports success without initializing any ad network, which the SDK does first.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationFinished();
        });
    }
}
