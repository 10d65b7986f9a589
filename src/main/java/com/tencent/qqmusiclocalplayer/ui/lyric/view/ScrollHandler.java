/*
 * Runs LyricScrollView's touch and scroll messages on the main looper: 18 polls until scrolling
 * stops and then notifies listeners, 19 redraws the lyric view, and 17 clears the touching flag.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

class ScrollHandler extends Handler {

	final LyricScrollView scrollView;

	ScrollHandler(LyricScrollView lyricscrollview, Looper looper) {
		super(looper);
		scrollView = lyricscrollview;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 18: {
			int curScrollY = scrollView.getScrollY();
			// The scroll counts as settled when two polls 50 ms apart see the same Y; the first
			// poll after release always sees a changed or unchanged Y against the last stored
			// value.
			if (scrollView.lastScrollY == curScrollY) {//只有滚动结束才进行通知
				// The offset reported is the centre of the view plus half a line height, the same
				// as in onOverScrolled.
				int offset = (int) ((scrollView.getMeasuredHeight() / 2) + (scrollView.lyricView
						.getLineHeight() / 2));
				Iterator<ScrollListener> iterator = scrollView.scrollListeners
						.iterator();
				while (iterator.hasNext())
					(((ScrollListener) iterator.next()))
							.onScrollChanged(curScrollY + offset);
			} else {
				scrollView.lastScrollY = curScrollY;
				scrollView.handler.sendEmptyMessageDelayed(
						18, 50);
			}
		}
			break;
		case 19: {
			scrollView.lyricView.invalidate();
		}
			break;
		case 17: {
			scrollView.touching = false;
		}
			break;
		}

	}
}
