/*
 * Starts and stops the 100 ms RefreshTask timer and runs simple layout and visibility commands for
 * the LyricView. Every message is handled under lyricView.lock, which is the same lock RefreshTask
 * takes to read paused, so a stop cannot be missed halfway through a tick. A stopped Timer cannot
 * be reused, so each start builds a new Timer and task.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.encoding.LogUtil;

import java.util.Timer;

class RefreshTimerHandler extends Handler {

	final LyricView lyricView;
	private RefreshTask refreshTask;
	private Timer timer = null;
	boolean paused = true;
	
	RefreshTimerHandler(LyricView lyricview, Looper looper) {
		super(looper);
		lyricView = lyricview;
	}

	public void handleMessage(Message message) {
		synchronized (lyricView.lock){
			switch (message.what) {			
			case 33:
				// Starting is ignored unless paused and no timer exists, so repeated start
				// messages do not create extra timers.
				if (paused && timer == null) {
					paused = false;
					timer = new Timer();
					refreshTask = new RefreshTask(this);
					// The first run comes after 100 ms and then every 100 ms.
					timer.schedule(refreshTask, 100, 100);
				}
				break;
			case 34:
				try {
					if (refreshTask != null) refreshTask.cancel();
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
				} catch (Exception e) {
					LogUtil.logException(LyricScrollView.TAG, e);
				}	
				// Set even if cancelling threw, so any task still running will cancel itself on
				// its next tick.
				paused = true;
				break;
			case 35:
				lyricView.requestLayout();
				break;
			case 49:
				lyricView.scrollView.setVisibility(View.VISIBLE);
				break;	
			case 50:
				lyricView.scrollView.setVisibility(View.GONE);
				break;	
			// Any message not listed above is treated as a request to relayout and redraw.
			default:
				lyricView.requestLayout();
				lyricView.invalidate();
				break;
			}
		}	
	}
}
