/*
 * Translucent overlay that turns a rightward drag into a horizontal slide of the attached move
 * view and fades its own background as the view moves. On release it animates the move view either
 * to the right edge or back to its start, depending on whether the drag went past 40% of
 * layoutRight. Only the right-edge path attaches MaskAnimatorListener. setMoveView must be called
 * before any touch, since every drag step uses moveView.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.encoding.LogUtil;

public class LockScreenMaskView extends View {

    RelativeLayout moveView;
    /**
     * Right coordinate from the last layout pass that reported a change; it serves as the
     * full-drag width for the alpha and for the release threshold.
     */
    int layoutRight;
    Handler mainHandler = null;
    private boolean dragging = false;
    private float downX = 0;

    public LockScreenMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() != null) {
            // 200 out of 255 is the starting opacity, and dragTo scales down from the same
            // maximum.
            getBackground().setAlpha(200);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        if (changed) {
            layoutRight = right;
        }
    }

    public void setMoveView(RelativeLayout mMoveView) {
        moveView = mMoveView;
    }

    public void setMainHandler(Handler mHandler) {
        mainHandler = mHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // ACTION_DOWN has no break and falls through to dragTo with the down position
                // itself, which gives a move of 0 and the full alpha of 200.
                onAnimationEnd();
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease(event.getX());
                break;
            default:
                break;
        }
        return true;
    }


    private void dragTo(float pos) {
        float move = pos - downX;
        // Leftward drags are clamped to 0, so the move view never slides left of its start.
        if (move < 0) {
            move = 0;
        }
        translateLayout(moveView, move);

        final float width = layoutRight;

        float alphaMove;
        alphaMove = width - moveView.getTranslationX();

        if (getBackground() != null) {
            // Alpha falls linearly with translation: a width of 1080 and a translation of 540 give
            // (1080 - 540) / 1080 * 200 = 100.
            getBackground().setAlpha((int) (alphaMove / width * 200));
        }
    }

    private void translateLayout(RelativeLayout layout, float rightMove) {
        layout.setTranslationX(rightMove);
    }


    private void handleRelease(float ev) {
        float move = ev - downX;

        LogUtil.debug("LockScreen#LockScreenMaskView", "doTriggerEvent move:" + move);
        // Example: with layoutRight at 1080 the threshold is 432, so a 500 px release takes the
        // right-edge path and a 300 px release snaps back.
        if (move > layoutRight * 0.4) {
            // A translation of layoutRight - getLeft puts the view's left edge at layoutRight; the
            // other path's -getLeft puts its left edge at 0.
            animateMoveView(layoutRight - moveView.getLeft(), true);
        } else {
            animateMoveView(-moveView.getLeft(), false);
        }
    }

    /**
     * 释放过程，演示动画
     */
    private void animateMoveView(float toValue, boolean unlock) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(moveView, "translationX", toValue);
        animator.addUpdateListener(new MaskAlphaUpdateListener(this));

        animator.setDuration(250).start();
        if (unlock) {
            animator.addListener(new MaskAnimatorListener(this));
        }

    }

}
