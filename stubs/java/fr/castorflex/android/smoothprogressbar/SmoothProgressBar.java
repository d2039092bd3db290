/*
 * Stand-in for SmoothProgressBar (com.github.castorflex.smoothprogressbar), which no registry
 * serves, written from the app's callers: an indeterminate horizontal ProgressBar whose
 * progressiveStart() starts the sweeping animation and progressiveStop() stops it (the bar is
 * then left empty). Callers show and hide the bar themselves.
 */
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {

    public SmoothProgressBar(Context context) {
        this(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    /** Starts (or restarts) the indeterminate animation. */
    public void progressiveStart() {
        setIndeterminate(true);
    }

    /** Stops the animation and leaves the bar empty. */
    public void progressiveStop() {
        // Stops at once; the library's progressiveStop lets the current sweep run out first.
        setIndeterminate(false);
        setProgress(0);
    }
}
