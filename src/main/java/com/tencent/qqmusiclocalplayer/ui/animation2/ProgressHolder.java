/*
 * Draws a round play/pause button whose sign morphs between a play triangle and two pause bars as
 * one progress value moves between 0 and 1. The draw method rebuilds the sign path from that value
 * on every frame. The moveTo method either sets the value at once or animates it over 200 ms, and
 * each change redraws the drawable. Alpha applies to both the circle and the sign, but a colour
 * filter tints only the circle.
 */
package com.tencent.qqmusiclocalplayer.ui.animation2;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Round play/pause button that morphs between its two signs. Progress 0 shows the play sign (the
 * paused state), 1 the pause sign (the playing state); the shape between is interpolated.
 */
public class ProgressHolder extends Drawable {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Runs from 0 to 1; every point of the sign is interpolated linearly by this value.
     */
    private float progress = 0f;

    public ProgressHolder() {
        circlePaint.setColor(Color.WHITE);
        signPaint.setColor(Color.DKGRAY);
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float value) {
        progress = value;
        invalidateSelf();
    }

    /** Shows the play sign, as while paused. */
    public void setPlaying(boolean animate) {
        moveTo(0f, animate);
    }

    /** Shows the pause sign, as while playing. */
    public void setPaused(boolean animate) {
        moveTo(1f, animate);
    }

    /** True while the play sign (the paused state) is shown. */
    public boolean isPaused() {
        // The threshold is halfway, so during an animation the reported state flips when the shape
        // is half morphed.
        return progress < 0.5f;
    }

    private void moveTo(float target, boolean animate) {
        if (animate) {
            // Given a single value, ObjectAnimator reads the start from the property's current
            // value, so an interrupted morph carries on from the shape now shown.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, new ValueProperty(Float.class, "progress"), target);
            animator.setDuration(200);
            animator.addListener(new AnimatorEndListener(this));
            animator.start();
        } else {
            setProgress(target);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        // The radius is half the smaller side, so the circle fits inside bounds that are not
        // square.
        canvas.drawCircle(b.centerX(), b.centerY(), Math.min(w, h) / 2, circlePaint);
        // Left and right halves: pause bars at progress 1, the two halves of the triangle at 0.
        float top = b.top + h * 0.3f;
        float bottom = b.top + h * 0.7f;
        float mid = b.top + h / 2;
        float p = progress;
        path.reset();
        // The left half spans from 0.38 of the width to a right edge that moves from 0.55 to 0.46;
        // with h = 100 and top at 0, its corners at p = 0 sit at y 40 and 60 on that edge, and at
        // p = 1 at y 30 and 70, which makes a bar.
        float l0 = b.left + w * 0.38f, l1 = b.left + w * lerp(0.55f, 0.46f, p);
        path.moveTo(l0, top);
        path.lineTo(l1, lerp(lerp(top, mid, 0.5f), top, p));
        path.lineTo(l1, lerp(lerp(bottom, mid, 0.5f), bottom, p));
        path.lineTo(l0, bottom);
        path.close();
        float r0 = b.left + w * lerp(0.55f, 0.54f, p), r1 = b.left + w * lerp(0.7f, 0.62f, p);
        // At p = 0 the right half starts at the same x (0.55) and y values where the left half
        // ends, so the two halves join into one triangle with its tip at mid height.
        path.moveTo(r0, lerp(lerp(top, mid, 0.5f), top, p));
        path.lineTo(r1, lerp(mid, top, p));
        path.lineTo(r1, lerp(mid, bottom, p));
        path.lineTo(r0, lerp(lerp(bottom, mid, 0.5f), bottom, p));
        path.close();
        canvas.drawPath(path, signPaint);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        signPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter is set only on the circle paint, so the sign keeps its dark grey.
        circlePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the corners outside the circle are never painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // This size is used only when the host does not give bounds; draw scales to whatever
        // bounds it gets.
        return 144;
    }

    @Override
    public int getIntrinsicHeight() {
        return 144;
    }
}
