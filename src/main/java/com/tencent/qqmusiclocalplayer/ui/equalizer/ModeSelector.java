/*
 * Shows audio-effect modes as a horizontal carousel in which each item is a fifth of the view wide
 * and the current item is centred. Items are added by setModeList and laid out on the first
 * onDraw, and after that each index change moves them with ModeText.animateTo. A drag shifts every
 * item with damping. On release, the code selects the tapped item, steps one item left or right
 * after a drag of at least half an item width, or snaps the items back. Each real change of
 * currentIndex is reported to the ModeChangeListener.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.encoding.LogUtil;

import java.util.ArrayList;

/**
 * 音效界面中的音效模式选择部分控件
 *
 */
public class ModeSelector extends View {

    private Context context;
    private ArrayList<ModeText> items;
    private ModeChangeListener itemChangeListener;

    private int currentIndex;
    private int pressedIndex;
    private float downX;
    private float lastX;

    private boolean initialized;

    public ModeSelector(Context context) {
        this(context, null);
    }

    public ModeSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        items = new ArrayList<ModeText>();

        initialized = false;
    }

    /**
     * 放置音效模式控件
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(!initialized) {
            layoutItems();

            // Layout runs only once; later positions come from dragItems offsets and
            // updateItemOffsets animations.
            initialized = true;
        }
        for(ModeText item : items) {
            item.draw(canvas);
        }
    }

    /**
     * 处理各种触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                // For taps near either end, pressedIndex can fall outside 0..size-1; ACTION_UP
                // checks the range before using it.
                pressedIndex = indexAtX(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release under 20 px from the down point on an item other than the
                // current one. Otherwise, a drag of at least half an item width moves by one item:
                // with a 500 px view, items are 100 px wide, so dragging 60 px to the right
                // selects currentIndex - 1.
                int itemWidth = getWidth() / 5;
                int dx = (int) (event.getX() - downX);
                if(Math.abs(dx) < 20 && pressedIndex < items.size() && pressedIndex > -1 && pressedIndex != currentIndex) {
                    setCurrentItem(pressedIndex);
                } else {
                    if(Math.abs(dx) >= itemWidth / 2) {
                        if(dx > 0) {
                            // setCurrentItem clamps the index, so stepping past either end keeps
                            // the end item selected.
                            setCurrentItem(currentIndex - 1);
                        } else {
                            setCurrentItem(currentIndex + 1);
                        }
                    }
                }
                // Items are always re-anchored to their slots, which also snaps them back after a
                // drag too short to change the index.
                updateItemOffsets();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetFromLastX = event.getX() - lastX;
                float offsetFromDownX = event.getX() - downX;
                // A jump of 100 px or more since the last event is ignored and lastX is not
                // updated, so the next move is measured from the old point.
                if(Math.abs(offsetFromLastX) < 100) {
                    dragItems(offsetFromLastX, offsetFromDownX);
                    lastX = event.getX();
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnItemChangeListener(ModeChangeListener l) {
        itemChangeListener = l;
    }

    /**
     * 设置当前模式列表
     */
    public void setModeList(ArrayList<String> modes) {
    	if(modes==null) {
    		LogUtil.error("ModeSelector", "modelist is null!!");
    		return;
    	}
        // One redrawer is shared by all items. Modes are appended, so a second call keeps the
        // earlier items as well.
        ModeSelectorRedrawer redrawer = new ModeSelectorRedrawer(this);
        for(String mode : modes) {
            ModeText item = new ModeText(context, mode);
            item.setListener(redrawer);
            items.add(item);
        }
    }

    /**
     * 判断模式列表是否包含某种模式
     */
    public boolean containsMode(String mode) {
        for(ModeText item : items) {
            if(item.getMode().equals(mode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到模式列表中指定模式的index
     */
    public int indexOfMode(String mode) {
        for(int i = 0; i < items.size(); i++) {
            if(items.get(i).getMode().equals(mode)) {
                return i;
            }
        }
        return -1;
    }

    public void setSelectedItem(int index) {
        setCurrentItem(index);
        updateItemOffsets();
    }

    private void setCurrentItem(int index) {
        int pre = currentIndex;
        // The index is clamped into 0..size-1; e.g. with 5 items, -1 becomes 0 and 7 becomes 4.
        // With no items, a positive index gives -1.
        currentIndex = index <= 0 ? 0 : (index < items.size() ? index : items.size() - 1);
        // The listener fires only when the index actually changed and points at an existing item.
        if(currentIndex >= 0 && currentIndex < items.size() && pre != currentIndex && itemChangeListener != null) {
            itemChangeListener.onModeChanged(currentIndex, items.get(currentIndex).getMode());
        }
    }

    private void layoutItems() {
        // The current item sits centred at x, and each other item is shifted by one item width per
        // index step. E.g. for a 500 px view, items are 100 wide and x is 200, so item
        // currentIndex-1 spans 100..200 and item currentIndex+1 spans 300..400.
        int width = getWidth() / 5;
        int x = (getWidth() - width) / 2;
        if(!items.isEmpty()) {
            for(int i = 0; i < currentIndex; i++) {
                items.get(i).setBounds(x - (currentIndex - i) * width, 0
                        , x - (currentIndex - i - 1) * width, getHeight());
                items.get(i).setSelected(false);
            }
            items.get(currentIndex).setBounds(x, 0, x + width, getHeight());
            items.get(currentIndex).setSelected(true);
            for(int i = currentIndex + 1; i < items.size(); i++) {
                items.get(i).setBounds((i - currentIndex) * width + x, 0
                        , (i - currentIndex + 1) * width + x, getHeight());
                items.get(i).setSelected(false);
            }
        }
    }

    private void updateItemOffsets() {
    	// Skipped before the view is measured; the first onDraw then lays the items out around the
    	// current index.
    	if(getWidth()==0) return;
        int width = getWidth() / 5;
        int x = (getWidth() - width) / 2;
        if(!items.isEmpty()) {
            for(int i = 0; i < currentIndex; i++) {
                items.get(i).animateTo(x - (currentIndex - i) * width);
                items.get(i).setSelected(false);
            }
            items.get(currentIndex).animateTo(x);
            items.get(currentIndex).setSelected(true);
            for(int i = currentIndex + 1; i < items.size(); i++) {
                items.get(i).animateTo((i - currentIndex) * width + x);
                items.get(i).setSelected(false);
            }
        }
    }

    private void dragItems(float offsetFromLastX, float offsetFromDownX) {
        if(offsetFromDownX != 0) {
            // Each step is scaled by (total - step) / (3 * total), which makes the items lag the
            // finger. E.g. a total drag of 30 with a step of 10 gives 10 * 20 / 90 ≈ 2.2. The
            // first move of a drag, where step equals total, gives 0.
            offsetFromLastX = offsetFromLastX * (offsetFromDownX - offsetFromLastX) / (float)(offsetFromDownX * 3);
        }
        for(ModeText item : items) {
            // Truncating to int drops fractional steps, e.g. 2.2 moves 2 px and 0.9 moves nothing.
            item.offset((int) offsetFromLastX);
        }
    }

    private int indexAtX(float x) {
        // Splits the view into five columns with the current item in the middle column; e.g. on a
        // 500 px view a touch at x = 50 is in column 0, which gives currentIndex - 2.
        return (int) x / (getWidth() / 5) + (currentIndex - 2);
    }
}
