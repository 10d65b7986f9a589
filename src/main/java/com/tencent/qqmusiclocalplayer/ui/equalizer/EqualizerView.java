/*
 * Draws a row of vertical band sliders, one per equalizer band, joined by a line through their
 * thumbs, and turns touches into band changes. Band count and slider limits are read from
 * EqualizerManager in the constructor. The sliders themselves are built on the first onDraw, once
 * the view has a size, and progress set before then is held in pendingProgress and applied at that
 * point. Each drag move reports all slider values through onBandsChanged, and the release reports
 * the snapped values through onBandsReset.
 */
package com.tencent.qqmusiclocalplayer.ui.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerManager;

import java.util.ArrayList;

/**
 * 音效界面中的均衡器部分
 *
 */
public class EqualizerView extends View {
	private ArrayList<ThumbSlider> bars;
	private ThumbSlider pressedBar;
	private Paint linePaint = new Paint();

	private int[] pendingProgress;
	private boolean touchDisabled;
	private boolean initialized;

	private int barCount;
	private int barWidth;
	private int barMaxProgress;

	BandListener listener;

	public EqualizerView(Context context) {
		this(context, null);
	}

	public EqualizerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EqualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		linePaint.setColor(0xffe0f0f0);
		linePaint.setStrokeWidth(10f);
		linePaint.setAntiAlias(true);

		touchDisabled = false;
		initialized = false;

		// These are read only when the manager reports it is initialized; otherwise barCount,
		// barWidth and barMaxProgress keep their default of 0.
		if (EqualizerManager.getInstance().isInitialized()) {
			barCount = EqualizerManager.getInstance().getNumberOfBands();
			// Both slider limits come from the band level range with integer division by 100, e.g.
			// -1500 gives -15.
			barWidth = EqualizerManager.getInstance().getBandLevelRange()[0] / 100;
			barMaxProgress = EqualizerManager.getInstance().getBandLevelRange()[1] / 100;
		}
	}

	public void setLineColor(int color) {
		linePaint.setColor(color);
		invalidate();
	}

	/**
	 * 在均衡器的空隙位置描线
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Sliders need the measured width and height, so they are created on the first draw and
		// not in the constructor.
		if (!initialized) {
			createBars();
		}

		drawSegment(canvas, null, bars.get(0)); // 从(0, y0) to (x0, y0);
		for (int i = 1; i < bars.size(); i++) {
			drawSegment(canvas, bars.get(i - 1), bars.get(i));
		}
		// The closing segment runs from the last thumb to the right edge at that thumb's height.
		drawSegment(canvas, bars.get(bars.size() - 1), null);

		// Sliders are drawn after the lines so their thumbs sit on top of the line ends.
		for (ThumbSlider bar : bars) {
			bar.draw(canvas);
		}
	}

	/**
	 * 处理均衡器滑条的触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressedBar = null;
			int touchedBarIndx = findTouchedBar((int) event.getX(), (int) event.getY());
			// A slider is captured only if one is hit and touch is enabled; otherwise pressedBar
			// stays null and the later MOVE and UP events of the gesture are ignored.
			if (touchedBarIndx != -1 && touchDisabled == false) {
				pressedBar = bars.get(touchedBarIndx);
				pressedBar.setPressed(true);
				redraw();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pressedBar != null) {
				// On release the thumb snaps to a step before the values are read, so onBandsReset
				// gets the snapped values and not the raw drag position.
				pressedBar.snapToStep((int) event.getY());
				pressedBar.setPressed(false);
				redraw();

				if (listener != null) {
					listener.onBandsReset(getAllProgress());
				}
				pressedBar = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedBar != null) {
				pressedBar.setThumbY((int) event.getY());
				redraw();

				if (listener != null) {
					listener.onBandsChanged(getAllProgress());
				}
			}
			break;
		}
		// The event is always consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	public void setEqualizerListener(BandListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置均衡器是否可以点击的状态
	 */
	public void setTouchDisabled(boolean disabled) {
		touchDisabled = disabled;
	}

	/**
	 * 设置均衡器滑条的进度
	 */
	public void setProgress(int... progress) {
		if (!initialized) {
			// Before the sliders exist, only the latest array is kept, and it is replayed once
			// createBars runs.
			pendingProgress = progress;
		} else {
			// progress is indexed per slider, so it needs at least as many entries as there are
			// bands.
			for (int i = 0; i < bars.size(); i++) {
				setBarProgress(bars.get(i), progress[i]);
			}

			redraw();
		}
	}

	/**
	 * 获取所有的均衡器滑条值
	 */
	public int[] getAllProgress() {
		int[] progresses = new int[bars.size()];
		for (int i = 0; i < bars.size(); i++) {
			progresses[i] = bars.get(i).getValue();
		}
		return progresses;
	}

	/**
	 * 创建均衡器滑条
	 */
	private void createBars() {
		// Content width is split evenly with integer division; e.g. 1000 px with no padding and 6
		// bands gives 166 px per slider, leaving 4 px unused on the right.
		int barSpace = (getWidth() - getPaddingLeft() - getPaddingRight()) / barCount;
		bars = new ArrayList<ThumbSlider>();
		for (int i = 0; i < barCount; i++) {
			ThumbSlider bar = new ThumbSlider(getContext(), new Rect(getPaddingLeft() + i * barSpace, getPaddingTop(),
					getPaddingLeft() + (i + 1) * barSpace, getHeight() - getPaddingBottom()), barWidth, barMaxProgress);
			bars.add(bar);
		}

		// initialized must be true before pendingProgress is replayed, or setProgress would only
		// store the array again.
		initialized = true;

		if (pendingProgress != null) {
			setProgress(pendingProgress);
			pendingProgress = null;
		}
	}

	/**
	 * 给均衡器描线
	 */
	private void drawSegment(Canvas canvas, ThumbSlider left, ThumbSlider right) {
		canvas.save();
		// With both ends null nothing is drawn.
		if (left != null || right != null) {
			canvas.drawLine(left != null ? left.getCenterX() : 0, left != null ? left.getThumbY() : right.getThumbY(),
					right != null ? right.getCenterX() : getWidth(),
					right != null ? right.getThumbY() : left.getThumbY(), linePaint);
			canvas.restore();
		}
	}

	/**
	 * 找到是哪个均衡器滑条被点击了
	 */
	private int findTouchedBar(int x, int y) {
		if (bars != null) {
			for (int i = 0; i < bars.size(); i++) {
				if (bars.get(i).hitTest(x, y)) {
					return i;
				}
			}
			return -1;
		}
		LogUtil.error("EqualizerView", "mSeekBars is null!!");
		return -1;
	}

	/**
	 * 重画均衡器
	 */
	final void redraw() {
		invalidate();
	}

	/**
	 * 设置均衡器滑条进度为指定值
	 */
	private void setBarProgress(ThumbSlider bar, int target) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, the slider animates to the target and is given an
			// EqualizerViewUpdater bound to this view; older versions jump to the snapped value
			// and redraw at once.
			bar.animateTo(getContext(), target, new EqualizerViewUpdater(this));
		} else {
			bar.setValueSnapped(target);
			redraw();
		}
	}
}
