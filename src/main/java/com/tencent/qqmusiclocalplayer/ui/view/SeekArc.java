/*
 * Draws a light grey ring with a dark grey arc over it, starting at the top and sweeping clockwise
 * in proportion to progress over max, and turns touches on the view into progress. setProgress and
 * touches both go through updateProgress, which clamps the value, tells the listener (fromUser is
 * true only for touches) and redraws. A gesture reports start tracking on down, a new progress on
 * down and on each move, and stop tracking on up or cancel.
 */
package com.tencent.qqmusiclocalplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: the progress runs clockwise from the top; touching the ring sets it.
 */
public class SeekArc extends View {
    /**
     * With max at 0 or below, updateProgress clamps every value to 0 and onDraw draws no progress
     * arc.
     */
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 8 dp in pixels, so 16 px at density 2. onDraw also uses it as the ring's
        // inset.
        paint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    private void updateProgress(int value, boolean fromUser) {
        // Keeps progress within 0..max. With max 100, 130 becomes 100 and -5 becomes 0. The
        // listener is told even when the value is unchanged.
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so insetting by the stroke width keeps the
        // whole ring inside the view.
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(Color.DKGRAY);
        // An angle of -90 is the top of the oval. Progress 25 of 100 sweeps 90 degrees, which ends
        // at the right-hand side.
        canvas.drawArc(arcRect, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN claims the gesture, so the later move and up events reach
        // this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateOnTouch(MotionEvent event) {
        // The arguments are swapped from the usual atan2(dy, dx), so 0 degrees is straight up and
        // angles grow clockwise. A touch right of centre gives 90, and one left of centre gives
        // -90, which becomes 270.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        if (angle < 0) {
            angle += 360;
        }
        // Maps the angle onto 0..max. With max 100, 90 degrees gives 25 and 270 gives 75.
        updateProgress((int) Math.round(angle / 360 * max), true);
    }

}
