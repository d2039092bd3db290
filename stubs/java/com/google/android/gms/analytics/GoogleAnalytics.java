/*
 * Stand-in for Google Analytics' GoogleAnalytics, which no registry serves; written from the
 * app's callers: it hands out the stand-in Tracker, which sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Ignores configResId, from which the library's newTracker reads its tracker settings.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
