/*
 * Models and draws one vertical equalizer slider: a track, a filled bar from the thumb down, and a
 * round thumb. Values map linearly to thumb positions, with maxValue at topY and minValue at
 * bottomY. Both ends are inset by half the thumb height so the thumb stays inside bounds. setValue
 * and setThumbY clamp to that range, snapToStep rounds to the nearest whole value, and getValue
 * converts back. animateTo calls setValue frame by frame through SliderAnimatorListener.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.animation.AnimationUtils;

import com.tencent.encoding.DisplayUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ThumbSlider {

    // a rectangle that covers the entire slider area
    private Rect bounds;
    
    // the area of the track background
    private Rect barRect;

    // the area of the progress, from the thumb down to the bottom
    private Rect progressRect;

    // Thumb drawable
    private GradientDrawable thumbDrawable;
    
    // Paint to draw the slider background and progress
    private Paint paint;
    
    // the center x position of the bounds, where the thumb will be drawn centered
    private int centerX;
    // the thumb positions at top and bottom of the bounds, correspond to max and min values
    private int topY, bottomY;
    
    // thumb position
    private int thumbY;

    // min and max value for this slider
    private int minValue, maxValue;

    // number of pixels to increment for one step
    private float valuePerPixel;
    
    // if the slider is pressed
    private boolean pressed;

    private Context context;

    /**
     * Current value animation, kept so that a new animateTo can cancel it first.
     */
    private ValueAnimator animator;

    public ThumbSlider(Context context, Rect bounds, int minValue, int maxValue) {
        this.bounds = bounds;
        this.context = context;

        Resources resources = context.getResources();
        // Track and progress bar are both 12 pixels wide, not dp, and centered horizontally in
        // bounds.
        int width = 12;
        barRect = new Rect(bounds.left + (bounds.right - bounds.left - width) / 2,
                bounds.top, bounds.left + (bounds.right - bounds.left - width) / 2 + width,
                bounds.bottom);
        progressRect = new Rect(bounds.left + (bounds.right - bounds.left - width) / 2,
                bounds.top, bounds.left + (bounds.right - bounds.left - width) / 2 + width,
                bounds.bottom);

        thumbDrawable = (GradientDrawable) resources.getDrawable(R.drawable.equalizer_thumb);
        thumbDrawable.setStroke(DisplayUtil.dipToPx(this.context, 5.0F), AppUtil.getPrimaryColorForTheme(this.context, AppUtil.getThemeName()));
        centerX = bounds.left + (bounds.right - bounds.left) / 2;
        bottomY = bounds.bottom - thumbDrawable.getIntrinsicHeight() / 2;
        topY = bounds.top + thumbDrawable.getIntrinsicHeight() / 2;
        // A new slider starts at the bottom, that is at minValue, until a value is set.
        thumbY = bottomY;
        pressed = false;

        this.minValue = minValue;
        this.maxValue = maxValue;
        // Holds pixels per value unit and requires maxValue > minValue. For example, bounds from 0
        // to 220 with a 20-pixel thumb give topY 10 and bottomY 210, and a range of -10 to 10
        // gives 200 / 20 = 10.
        valuePerPixel = (float) (bottomY - topY) / (this.maxValue - this.minValue);
        
        paint = new Paint();
        
        animator = null;
    }
    
    public void draw(Canvas canvas) {
        drawProgress(canvas);
        drawThumb(canvas);
    }

    public int getCenterX() {
        return centerX;
    }
    
    public int getThumbY() {
        return thumbY;
    }
    
    public void setThumbY(int y) {
        if (y > bottomY) {
            y = bottomY;
        } else if (y < topY) {
            y = topY;
        }
        thumbY = y;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
    
    public void snapToStep(int y) {

        // clamp to bounds
        if (y > bottomY) y = bottomY;
        else if (y < topY) y = topY;

        // snap to the nearest step
        int step = (int) ((y - topY) / valuePerPixel);
        
        // The last step has no next step, so y there goes to bottomY.
        if (step < maxValue - minValue) {
            int nearestY1 = topY + (int) (step * valuePerPixel);
            int nearestY2 = topY + (int) ((step + 1) * valuePerPixel);
            // Exact midpoints go to nearestY1. On the 10-pixel scale, y 84 has step 7, neighbours
            // 80 and 90 and midpoint 85, so it snaps to 80, while 86 snaps to 90.
            if (y <= nearestY1 + (nearestY2 - nearestY1) / 2) {
                y = nearestY1;
            } else {
                y = nearestY2;
            }
        } else {
            // on the last step
            y = bottomY;
        }
        
        setThumbY(y);
    }

    public void setValueSnapped(int value) {
        // Uses the same linear map as setValue and then snaps; on the example scale, value 3 gives
        // 10 + 10 * 7 = 80.
        int y = topY + (int) (valuePerPixel * (maxValue - value));
        snapToStep(y);
    }

    public void setValue(float value) {
        setThumbY(topY + (int) (valuePerPixel * (maxValue - value)));
    }

    public int getValue() {
        // Inverse of setValue, rounded with Math.rint: y 80 reads 10 - 70 / 10 = 3, and y 84 reads
        // 2.6, which rounds to 3.
        float exactValue = (maxValue - (thumbY - topY) / valuePerPixel);
        return (int) Math.rint(exactValue);
    }
    
    public boolean hitTest(int x, int y) {
        if (x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom) {
            return true;
        }
        
        return false;
    }

    public void animateTo(Context context, int newValue, SliderUpdateListener listener) {
        if (Build.VERSION.SDK_INT >= 11) {
            int oldValue = getValue();

            if (animator != null) {
                animator.cancel();
            }

            animator = ValueAnimator.ofFloat(oldValue, newValue);
            // One step takes 200 ms and each extra step adds 50 ms, so going from 0 to 4 takes 350
            // ms.
            animator.setDuration((Math.abs(newValue - oldValue) - 1) * 50 + 200);
            animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic));
            animator.addUpdateListener(new SliderAnimatorListener(this, listener));
            animator.start();
        }
    }

    private void drawProgress(Canvas canvas) {
        canvas.save();

        // draw progress background
        paint.setColor(0xfff0f0f0);
        canvas.drawRect(barRect, paint);

        paint.setColor(AppUtil.getPrimaryColorForTheme(context, AppUtil.getThemeName()));
        // The fill runs from the thumb centre down to the track bottom, over the grey background
        // drawn just before.
        progressRect.top = thumbY;
        canvas.drawRect(progressRect, paint);
        
        canvas.restore();
    }
    
    private void drawThumb(Canvas canvas) {
        canvas.save();
        
        int drawableWidth = thumbDrawable.getIntrinsicWidth() / 2;
        int drawableHeight = thumbDrawable.getIntrinsicHeight() / 2;
        // Centers the drawable on (centerX, thumbY) using half its intrinsic size in each
        // direction.
        thumbDrawable.setBounds(centerX - drawableWidth, thumbY - drawableHeight,
                centerX + drawableWidth, thumbY + drawableHeight);
        thumbDrawable.draw(canvas);

        canvas.restore();
    }
}
