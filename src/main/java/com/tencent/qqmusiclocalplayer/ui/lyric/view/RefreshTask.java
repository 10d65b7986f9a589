/*
 * Runs on the Timer thread every 100 ms while refreshing is active. First it checks the paused
 * flag under the LyricView lock and cancels itself if paused. Then it updates line state for the
 * display mode. In mode 70 it works out a playback time and finds the current line. In mode 0 it
 * updates all three line sets. In both cases it asks the view's eventHandler to redraw on its own
 * thread.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.ui.lyric.current.CurrentLyricLoadManager;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final RefreshTimerHandler handler;

	RefreshTask(RefreshTimerHandler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void run(){
		try {
			synchronized(handler.lyricView.lock){
				if (handler.paused) {
					cancel();
					return;
				}
			}	
			switch (handler.lyricView.displayMode) {
			case 70:	
				if (!handler.lyricView.primaryLines.isEmpty()) {
					long now = System.currentTimeMillis();
					// The time is the wall clock minus the playback base, minus the value from
					// getCurrentLyricType, minus the lines' offset.
					long time = now - handler.lyricView.playbackBase
							 - CurrentLyricLoadManager.getInstance().getCurrentLyricType()
							 - handler.lyricView.primaryLines.offset;
					// The line index is not searched for type 3 lines.
					if (handler.lyricView.primaryLines.type != 3) {
						handler.lyricView.currentIndex = handler.lyricView
								.findLineIndex(
										handler.lyricView.currentIndex,
										handler.lyricView.primaryLines.lines, time);
					}
				}
				break;
			case 0:
				handler.lyricView.primaryLines.update();
				handler.lyricView.secondaryLines.update();
				handler.lyricView.tertiaryLines.update();
				break;
			}
			// Also sent for any other display mode, so the view is redrawn on every tick.
			handler.lyricView.eventHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			LogUtil.d(LyricScrollView.TAG, e.getMessage());
		}
	}
}
