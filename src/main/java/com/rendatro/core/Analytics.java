/*
 * Sends screen views and events through one shared Google Analytics tracker. initialize creates
 * the tracker once, and later calls return early. track and event log the name, then send a hit
 * only while App.AppOptions.enableAnalyticEvents is true. Every exception in these methods is
 * caught and dropped, including a send made before initialize has set the tracker, so analytics
 * never fails a caller.
 */
package com.rendatro.core;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rendatro.App;
import com.rendatro.R;

public class Analytics {

    static final String TAG = Analytics.class.getSimpleName();
    private static Tracker tracker;
    static Application application;

    public static void initialize(Application application) {
        try {
            if (tracker != null)
                return;
            tracker = GoogleAnalytics.getInstance(application)
                    .newTracker(R.xml.app_tracker);
        } catch (Exception e) {

        }
    }

    public static void track(String name) {
        try {
            if (!App.AppOptions.enableAnalyticEvents)
                return;

            Log.i(Analytics.TAG, "track: " + name);

            // The screen name is set on the tracker before the hit is built, so the screen view is
            // sent under that name.
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {

        }
    }

    public static void event(String name) {
        try {
            if (!App.AppOptions.enableAnalyticEvents)
                return;

            Log.i(Analytics.TAG, "event: " + name);
            tracker.send(new HitBuilders.EventBuilder().setCategory(name).build());
        } catch (Exception e) {

        }
    }
}
