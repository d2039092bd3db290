/*
 * Stand-in for ConnectSDK's Util (com.connectsdk.core), which no registry serves, written from the
 * app's callers: runOnUI posts work to the main looper, where every listener of this replacement
 * is answered.
 */
package com.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

public final class Util {

    private Util() {
    }

    /** Always posted, also from the main thread, so callbacks keep the order they were sent in. */
    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
