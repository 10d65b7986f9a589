/*
 * A vertical ScrollView that wraps a single LyricView, sizes itself from that view's line metrics,
 * and passes most settings straight through to it. User touches set a touching flag and cancel any
 * automatic scroll. On release, ScrollHandler is asked to clear the flag 3 seconds later and to
 * poll until scrolling settles before telling ScrollListeners the centred offset. scrollToLine
 * moves the view by jumping or by a 1-second Scroller animation, but only while no touch is
 * active. computeScroll drives that animation.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class LyricScrollView extends ScrollView {
	static final String TAG = "DeskLyric#LyricScrollView";
	
	private boolean topVisible = false;
	private boolean bottomVisible = false;
	/**
	 * Bound to the main looper, so the touch and scroll messages are handled on the UI thread
	 * whatever thread sends them.
	 */
	final Handler handler = new ScrollHandler(this, Looper.getMainLooper());
	LyricView lyricView = null;
	Scroller scroller;
	/**
	 * Shared by all instances because it is static.
	 */
	static int lineGap = 100;
	int pressOffset = 0;
	boolean touching = false;
	boolean needToSelect = false;
	ArrayList<ScrollListener> scrollListeners = new ArrayList<ScrollListener>();
	int lastScrollY = 0;
	private PowerManager.WakeLock wakeLock;
	
	public LyricScrollView(Context context) {
		super(context, null);
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
	}

	@SuppressWarnings("deprecation")
	public LyricScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setVerticalScrollBarEnabled(false);

		// Only this constructor creates lyricView; the click, touch and settings methods here
		// forward to it.
		lyricView = new LyricView(this, context, attrs);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, 1);

		lyricView.setVisibility(View.VISIBLE);
		addView(lyricView, layout);
		wakeLock = ((PowerManager) context.getApplicationContext()
				.getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"DeskLyric#LyricScrollView");
		scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
	}

	public void setVisibility(int v) {
		// Refresh starts only on a change from not visible to visible, and only in podcast mode;
		// any non-visible value stops it.
		if (v == View.VISIBLE && getVisibility() != View.VISIBLE) {
			if (PlayModeUtil.isPodcastMode()) {
				startRefresh();
			}
		} else if (v != View.VISIBLE) {
			stopRefresh();
		}
		super.setVisibility(v);
	}

	public void setOnClickListener(View.OnClickListener l) {
		lyricView.setOnClickListener(l);
	}

	public void setClickable(boolean clickable) {
		lyricView.setClickable(clickable);
	}

	public void setOnTouchListener(OnTouchListener l) {
		lyricView.setOnTouchListener(l);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Fixed heights are worked out only when the layout asks for WRAP_CONTENT; otherwise the
		// parent's spec is passed on unchanged.
		if (lyricView != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			if (lyricView.showTranslation) {
				// In translation mode the height is one line plus spacing above and below when
				// neither extra line is visible, for example 40 + 10 * 2 = 60, and one sub-line
				// plus its spacing otherwise.
				height = (!isFirstLineVisible() && !isSecondLineVisible()) ? lyricView.lineHeight
						+ (lyricView.lineSpacing * 2)
						: lyricView.subLineHeight
								+ (lyricView.subLineSpacing * 2);
				heightMode = MeasureSpec.EXACTLY;
			} else if (lyricView.lineLimit != -1) {
				// With a line limit and no extra lines visible, the height is one spacing plus
				// limit times (height + spacing), for example limit 3, height 40 and spacing 10
				// give 10 + 50 * 3 = 160.
				height = (!isFirstLineVisible() && !isSecondLineVisible()) ? (lyricView.lineSpacing + (lyricView.lineHeight + lyricView.lineSpacing)
						* lyricView.lineLimit)
						: ((lyricView.lineLimit - 2) * lyricView.blockSpacing)
								+ (lyricView.subLineSpacing
										+ lyricView.subLineHeight
										+ lyricView.subLineSpacing + lyricView.lineHeight)
								* (lyricView.lineLimit - 1);
				heightMode = MeasureSpec.EXACTLY;
			}
		}
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, heightMode));
	}

	
	public boolean hasWordLyric() {
		// Only display mode 70 counts as word lyrics; every other mode returns false.
		int i = lyricView.displayMode;
		switch (i) {
		default:
			return false;
		case 70:
			return true;
		}
	}

	public boolean isFirstLineVisible() {
		return (lyricView.hasSecondaryLines()) && topVisible;
	}

	public boolean isSecondLineVisible() {
		return (lyricView.hasTertiaryLines()) && bottomVisible;
	}

	public void setAdJust(int state) {
		lyricView.setLeftPadding(state);
	}

	public boolean isWordModeScrollable() {
		return (hasWordLyric()) && lyricView.hasSecondaryLines();
	}

	public int getLyricType() {
		return lyricView.getPrimaryLyricType();
	}

	public int getLyricSize() {
		return lyricView.getPrimaryLineTotal();
	}

	public void setTopBottomVisible(boolean highLight, boolean topline) {
		boolean hideSecond = false;

		// The bottom flag follows topline, except that it is forced off when both flags are set
		// and word mode can scroll.
		if ((highLight && topline) && (isWordModeScrollable()))
			hideSecond = false;
		else {
			hideSecond = topline;
		}

		topVisible = highLight;
		bottomVisible = hideSecond;
		// The layout request is needed because onMeasure reads these visibility flags to pick the
		// height.
		lyricView.invalidate();
		lyricView.requestLayout();
	}

	public void setScrollEnable(boolean flag) {
		scrollEnabled = flag;
	}
	boolean scrollEnabled = true;

	public void setLyricPadding(int paramInt1, int paramInt2) {
		lyricView.setHighlightColor(paramInt1, paramInt2);
	}

	public void setOtherColor(int paramInt) {
		lyricView.setNormalColor(paramInt);
	}

	public void setDecreaseDefaultTextHeight(int paramInt) {
		lyricView.setLineOffset(paramInt);
	}

	public void setPressOffset(int offset) {
		pressOffset = offset;
		needToSelect = true;
		// Message 19 makes ScrollHandler redraw the lyric view on the main thread.
		handler.sendEmptyMessage(19);
	}

	public void setNeedToSelect(boolean flag) {
		needToSelect = flag;
	}

	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
			boolean flag = false;
			try {
				flag = super.onInterceptTouchEvent(motionEvent);
			} catch (Exception exception) {
				LogUtil.d(TAG, "onInterceptTouchEvent error is:"
						+ exception.toString());
				flag = false;
			}
			return flag;
	}

	public boolean onTouchEvent(MotionEvent motionevent) {

		boolean flag = false;
		
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (scrollEnabled) {
				touching = true;
			} else {
				// With scrolling turned off, refusing ACTION_DOWN means this view gets no further
				// events for that gesture.
				return false;
			}
			break;

		// 2 is the value of ACTION_MOVE.
		case 2:
			touching = true;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Removing message 17 before posting it again means the flag clears 3 seconds after
			// the latest release, not an earlier one.
			handler.removeMessages(17);
			handler.sendEmptyMessageDelayed(17, 3000);
			handler.removeMessages(18);
			// Starts the settle poll in ScrollHandler, which repeats every 50 ms until the scroll
			// position stops changing.
			handler.sendEmptyMessage(18);
			break;
		}
		try {
			// Any running automatic scroll is stopped so it does not fight the finger.
			scroller.forceFinished(true);
			flag = super.onTouchEvent(motionevent);
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
		
		return flag;
	}

	@SuppressLint("NewApi")
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY){
		Iterator<ScrollListener> iterator = scrollListeners.iterator();
		while (iterator.hasNext())
			(((ScrollListener) iterator.next())).onLineOffsetChanged(getScrollY() + (getMeasuredHeight() / 2 + lyricView.getLineHeight() / 2));
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	/**
	 * The argument is used directly as a target scroll Y in pixels. Nothing happens while the user
	 * is touching, or when the target equals the scroller's final Y and the view is within 5 line
	 * pitches of it.
	 */
	void scrollToLine(int lineNumber) {
		boolean shouldFocus = false;
		if (!touching) {
			int delta2 = lineNumber - scroller.getFinalY();
			int delta = Math.abs(getScrollY() - scroller.getFinalY());
			if (delta2 != 0
					|| delta >= (5 * (lyricView.lineHeight + lyricView.lineSpacing))) {
				shouldFocus = true;
			}
		}
		if (shouldFocus) {
			// The scroller is synced to the real position first, so the distance is measured from
			// where the view actually is.
			if (getScrollY() != scroller.getFinalY()) {
				scroller.setFinalY(getScrollY());
			}
			int delta = lineNumber - scroller.getFinalY();
			// A move larger than 5 line pitches jumps straight there, for example beyond 250 px
			// when height is 40 and spacing is 10; smaller moves animate over 1000 ms.
			if (Math.abs(delta) > (5 * (lyricView.lineHeight + lyricView.lineSpacing))) {
				scrollTo(0, lineNumber);
				scroller.setFinalY(lineNumber);
			} else {
				scroller.startScroll(scroller.getFinalX(),
						scroller.getFinalY(), 0, delta, 1000);
				invalidate();
			}
		}
	}

	public void computeScroll ()
	{
		// Each frame the Scroller is still running and no touch is active, the view is smoothly
		// scrolled to the Scroller's current position and another frame is requested.
		if(scroller.computeScrollOffset() && !touching)
		{
			smoothScrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public void startRefresh() {

		lyricView.requestStopScroll();
	}

	public void stopRefresh() {
		lyricView.requestStartScroll();
	}

	public void updateTime(long timeMs) {
		lyricView.setPlaybackTime(timeMs);
	}

	public void setPlayStateTip(String text) {
		if (lyricView != null)
			lyricView.refresh(text);
	}

	public void setDefaultTips(String text) {
		if (lyricView != null)
			lyricView.setDefaultText(text);
	}

	public void setSearchingTips(String text) {
		if (lyricView != null)
			lyricView.setHintText(text);
	}

	public void setMiniMode(boolean isMiniMode) {
		if (lyricView != null)
			lyricView.setRecognizerMode(isMiniMode);
	}

	public void setSingeMode(int sigeMode) {
		if (lyricView != null)
			lyricView.setHighlightMode(sigeMode);
	}
	
	public void setFirstSingleLineLeftStart(boolean isstart){
		if(lyricView!=null)
			lyricView.setWordHighlight(isstart);
	}
	
	public void setSecondSingleLineRightEnd(boolean isend){
		if(lyricView!=null)
			lyricView.setLineHighlight(isend);
	}

	public void setTextStyle(int style) {
		if (lyricView != null)
			lyricView.setTextSizeAndLayout(style);
	}

	public void setState(int state) {
		if (lyricView != null)
			lyricView.setDisplayMode(state);
	}

	public void setLyrics(LyricLine previousLine, LyricLine currentLine,
			LyricLine nextLine, int factor) {
		if (lyricView != null)
			lyricView.setLyrics(previousLine, currentLine, nextLine, factor);
	}

	public void setSingleLine(boolean isSingLine) {
		lyricView.setTranslated(isSingLine);
	}
	
	public void setTransSingleLine(boolean isSingLine) {
		lyricView.setDeskLyric(isSingLine);
	}

	public void setShowDefault(boolean showDefault) {
		lyricView.setShowHints(showDefault);
	}

	public void sethasShadow(boolean hasShadow) {
		lyricView.setShadowEnabled(hasShadow);
	}

	public boolean hasWordLyricLoaded() {
		// True only when lines are loaded and the view is in display mode 70.
		return (getLyricSize() > 0) && (lyricView.displayMode == 70);
	}

}
