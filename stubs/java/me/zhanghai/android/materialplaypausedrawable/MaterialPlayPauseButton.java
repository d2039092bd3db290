/*
 * Stand-in for MaterialPlayPauseButton (me.zhanghai.android.materialplaypausedrawable), which no
 * registry serves, written from the app's callers: an ImageButton showing a
 * MaterialPlayPauseDrawable in the Play or Pause state (getState/setState), drawn in the theme's
 * primary text colour.
 */
package me.zhanghai.android.materialplaypausedrawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MaterialPlayPauseButton extends ImageButton {

    private final MaterialPlayPauseDrawable drawable;

    public MaterialPlayPauseButton(Context context) {
        this(context, null);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public MaterialPlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = a.getColor(0, Color.BLACK);
        a.recycle();
        drawable = new MaterialPlayPauseDrawable(color);
        setImageDrawable(drawable);
        updateDescription();
    }

    public MaterialPlayPauseDrawable.State getState() {
        return drawable.getPlayPauseState();
    }

    /**
     * Switches shape at once, where the library's button animates the change between play and
     * pause.
     */
    public void setState(MaterialPlayPauseDrawable.State state) {
        drawable.setState(state);
        updateDescription();
    }

    private void updateDescription() {
        setContentDescription(drawable.getPlayPauseState() == MaterialPlayPauseDrawable.State.Play ? "Play" : "Pause");
    }
}
