/*
 * Draws one equalizer mode label inside a rectangle that can move, and slides that rectangle
 * sideways. The drawn text is a localized form of the mode name; a selected label is drawn larger
 * and in a theme-dependent color. animateTo records the start edges and runs a ValueAnimator whose
 * updates go through ModeTextAnimatorListener, which calls applyOffset and then the RedrawListener
 * so the owning view repaints. Without ValueAnimator it moves the label at once.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.view.animation.AnimationUtils;

import com.tencent.encoding.DisplayUtil;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class ModeText {
    private Context context;

    /**
     * Label rectangle in pixels, changed by setBounds, offset, applyOffset and animateTo's
     * fallback path; draw centers the text inside it.
     */
    private Rect bounds;

    private int normalTextSize, selectedTextSize;

    private Paint paint;

    private String mode, label;

    private boolean selected;

    private ValueAnimator animator;

    /**
     * Edges captured when animateTo starts; applyOffset adds the animated distance to these rather
     * than to the current bounds, so frames do not add up.
     */
    private int startLeft, startRight;

    RedrawListener listener;

    public ModeText(Context context, String mode) {
        this.context = context;
        this.mode = mode;
        this.label = localizeMode(this.mode);
        
        selected = false;
        bounds = new Rect();
        
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        normalTextSize = toPx(13);
        selectedTextSize = toPx(14);
    }

    public void setListener(RedrawListener listener) {
        this.listener = listener;
    }

    public String getMode() {
        return mode;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    /**
     * Shifts both edges by dx but does not request a repaint.
     */
    public void offset(int dx) {
        bounds.left += dx;
        bounds.right += dx;
    }

    public void animateTo(float newLeft) {
        startLeft = bounds.left;
        startRight = bounds.right;

        if (Build.VERSION.SDK_INT >= 11) {
            // Cancels a running move so that only one animator writes the bounds; the new one
            // starts from the edges captured above.
            if (animator != null) {
                animator.cancel();
            }
            float distance = newLeft - bounds.left;
            animator = ValueAnimator.ofFloat(0, distance);
            // Duration grows with distance, 100 ms plus 0.6 ms per pixel, so a 200-pixel move
            // either way takes 220 ms.
            animator.setDuration((int) (100 + Math.abs(distance) * 0.6));
            animator.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_cubic));
            animator.addUpdateListener(new ModeTextAnimatorListener(this));
            animator.start();
        } else {
            // Without ValueAnimator the label jumps straight to newLeft, keeps its width, and asks
            // for a single redraw.
            setBounds((int) newLeft, bounds.top, (int) newLeft + bounds.right - bounds.left, bounds.bottom);
            if (listener != null) {
                listener.onRedraw();
            }
        }
    }

    public void draw(Canvas canvas) {
        if (selected) {
            paint.setTextSize(selectedTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            if (!AppSettings.getInstance().isNightTheme())
                paint.setColor(AppUtil.getPrimaryColorForTheme(context, AppUtil.getThemeName()));
            else
                paint.setColor(AppUtil.getSearchOverlayColor());
        } else {
            paint.setTextSize(normalTextSize);
            paint.setTypeface(Typeface.DEFAULT);
            if (!AppSettings.getInstance().isNightTheme())
                paint.setColor(AppUtil.getSearchOverlayColor());
            else
                paint.setColor(context.getResources().getColor(R.color.darkgrey));
        }
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Integer arithmetic centers the text vertically: with bounds top 0 and bottom 40 and font
        // top -15 and bottom 4, (40 - 4 - 15) / 2 = 10, and adding 15 gives baseline 25.
        float baseline = (bounds.bottom - bounds.top - metrics.bottom + metrics.top) / 2 - metrics.top + bounds.top;
        canvas.drawText(label, bounds.centerX(), baseline, paint);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    void applyOffset(float value) {
        bounds.left = (int) (startLeft + value);
        bounds.right = (int) (startRight + value);
    }

    private int toPx(int dp) {
        return DisplayUtil.dipToPx(context, dp);
    }

    private String localizeMode(String mode) {
        // unknown modes keep their original text
        String label = mode;
        // Matching ignores case, so 'Heavy Metal' and 'heavy metal' get the same label; a null
        // mode gives a null label.
        if (mode == null) label = null;
        else if (mode.equalsIgnoreCase("normal")) label = "正常";
        else if (mode.equalsIgnoreCase("classical")) label = "古典";
        else if (mode.equalsIgnoreCase("dance")) label = "舞曲";
        else if (mode.equalsIgnoreCase("flat")) label = "平缓";
        else if (mode.equalsIgnoreCase("folk")) label = "乡村";
        else if (mode.equalsIgnoreCase("heavy metal")) label = "重金属";
        else if (mode.equalsIgnoreCase("hip hop")) label = "嘻哈";
        else if (mode.equalsIgnoreCase("jazz")) label = "爵士";
        else if (mode.equalsIgnoreCase("pop")) label = "流行";
        else if (mode.equalsIgnoreCase("rock")) label = "摇滚";
        return label;
    }
}
