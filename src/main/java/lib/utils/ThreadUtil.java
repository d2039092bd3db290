/*
 * Sends work to the main thread through a single Handler bound to the main looper, created when
 * the class loads.
 */
package lib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the action on the main thread: at once when called there, else posted to its looper.
     */
    public static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper())
            action.run();
        else
            mainHandler.post(action);
    }
}
