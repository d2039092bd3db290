/*
 * Hides or shows the soft keyboard for an activity through the system InputMethodManager. Each
 * call looks up the focused view for its window token. hideAlways and show fall back to the
 * window's decor view when nothing has focus, while hide then does nothing. All three return
 * quietly for a null activity.
 */
package lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /**
     * Hides the soft keyboard from the focused view, if any.
     */
    public static void hide(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) return;
        // Flag 0 puts no condition on hiding, so the keyboard closes however it was opened.
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Hides the soft keyboard even when no view has the focus, and keeps it hidden when the
     * window gets the focus back.
     */
    public static void hideAlways(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // The mode stays set on the window after this call, so it goes on affecting later focus
        // changes until something resets it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public static void show(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        // SHOW_IMPLICIT is a request the system may ignore, for example when the view does not
        // take text input.
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
