/*
 * Stand-in for Google Analytics' Tracker, which no registry serves; written from the app's
 * callers. send records nothing beyond a log line with the screen and the hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only logs the hit; the library's Tracker dispatches it to Google Analytics.
     */
    public void send(Map<String, String> hit) {
        Log.i("Tracker", "send: screen=" + screenName + " " + hit);
    }
}
