/*
 * Callbacks that report lyric playback changes to a listener: line changes with their neighbours
 * and index, the current time, plain text with a type, word-level tasks, and search state.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.segment;

import com.tencent.qqmusiclocalplayer.ui.lyric.current.PendingLyricTask;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;

import java.util.ArrayList;

public interface LyricListener {
	
	void onLineChanged(LyricLine previousLine, LyricLine currentLine, LyricLine nextLine, int index);

	void onTimeChanged(long time);
	
	void onTextChanged(String text,int type);

	void onWordsChanged(ArrayList<PendingLyricTask> lyricLines);

	void onStateChanged(boolean searching);
}
