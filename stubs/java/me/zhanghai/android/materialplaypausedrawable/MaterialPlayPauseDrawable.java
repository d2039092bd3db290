/*
 * Stand-in for MaterialPlayPauseDrawable (me.zhanghai.android.materialplaypausedrawable), which
 * no registry serves, written from the app's callers: a drawable showing the Play state as a
 * triangle and the Pause state as two bars, in one colour.
 */
package me.zhanghai.android.materialplaypausedrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialPlayPauseDrawable extends Drawable {

    public enum State {
        Play,
        Pause
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private State state = State.Play;

    public MaterialPlayPauseDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public State getPlayPauseState() {
        return state;
    }

    /**
     * Redraws in the new shape at once, with no animation, where the library's drawable morphs
     * between play and pause.
     */
    public void setState(State state) {
        if (this.state == state) return;
        this.state = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float size = Math.min(b.width(), b.height()) * 0.6f;
        float left = b.exactCenterX() - size / 2, top = b.exactCenterY() - size / 2;
        path.reset();
        if (state == State.Play) {
            path.moveTo(left + size * 0.1f, top);
            path.lineTo(left + size, top + size / 2);
            path.lineTo(left + size * 0.1f, top + size);
            path.close();
        } else {
            float bar = size / 3;
            path.addRect(left, top, left + bar, top + size, Path.Direction.CW);
            path.addRect(left + 2 * bar, top, left + size, top + size, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return 96;
    }

    @Override
    public int getIntrinsicHeight() {
        return 96;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
