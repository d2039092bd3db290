/*
 * Stand-in for the mini equalizer view (es.claucookie:miniequalizer-library), which no registry
 * serves, written from the app's callers: three bars side by side; animateBars() makes them rise
 * and fall, stopBars() stops them low and still.
 */
package es.claucookie.miniequalizerlibrary;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class EqualizerView extends LinearLayout {
    private static final float STILL = 0.2f;
    private static final long[] DURATIONS = {370, 430, 510};

    private final View[] bars = new View[3];
    private final ObjectAnimator[] animators = new ObjectAnimator[3];

    public EqualizerView(Context context) {
        this(context, null);
    }

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        int gap = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < bars.length; i++) {
            View bar = new View(context);
            // Always white, since the bar color and animation duration attributes that the library
            // reads from XML are ignored here.
            bar.setBackgroundColor(Color.WHITE);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(gap, 0, gap, 0);
            addView(bar, params);
            // bars grow from the bottom
            bar.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.setPivotY(v.getHeight()));
            bar.setScaleY(STILL);
            bars[i] = bar;
        }
    }

    public void animateBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] != null && animators[i].isRunning()) continue;
            ObjectAnimator animator = ObjectAnimator.ofFloat(bars[i], "scaleY", STILL, 1f, 0.5f, 0.9f, STILL);
            animator.setDuration(DURATIONS[i] * 4);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
            animators[i] = animator;
        }
    }

    public void stopBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
                animators[i] = null;
            }
            bars[i].setScaleY(STILL);
        }
    }
}
