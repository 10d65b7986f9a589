/*
 * Handles every message the same way: it asks the LyricView for a new layout and a redraw, on
 * whatever looper the handler was built with.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LyricViewHandler extends Handler {

	final LyricView lyricView;

	LyricViewHandler(LyricView lyricview, Looper looper) {
		super(looper);
		lyricView = lyricview;
	}

	public void handleMessage(Message message) {
		lyricView.requestLayout();
		lyricView.invalidate();
	}
}
