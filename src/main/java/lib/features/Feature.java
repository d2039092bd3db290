/*
 * Static holder: initialize stores the context in a public field that other code reads, and that
 * field stays null until initialize has run.
 */
package lib.features;

import android.content.Context;

/**
 * The features module (queue, playlists, bookmarks, recent, local files, search bar screens):
 * holds the application context it is started with.
 */
public class Feature {

    public static Context context;

    public static void initialize(Context context) {
        Feature.context = context;
    }
}
