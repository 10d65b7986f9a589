/*
 * Receives lyric engine callbacks and mirrors them into both of the player fragment's lyric views,
 * the single-line view and the full panel. Time ticks update both views, line changes push new
 * lyric lines or a default tip, and text state changes set searching tips, forward the state and
 * may show the no-lyric tips. The auto-scroll state reaches the fragment only when auto scroll is
 * enabled.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.ui.lyric.current.PendingLyricTask;
import com.tencent.qqmusiclocalplayer.ui.lyric.line.LyricLine;
import com.tencent.qqmusiclocalplayer.ui.lyric.segment.LyricListener;
import com.tencent.music.common.AppContextHolder;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class LyricViewListener implements LyricListener{

	final MusicPlaySimpleFragment player;
	
	LyricViewListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onWordsChanged(
			ArrayList<PendingLyricTask> task) {
		
	}

	@Override
	public void onTimeChanged(long time) {
		
		player.singleLyricView.updateTime(time);
		player.fullLyricView.updateTime(time);
	}

	@Override
	public void onStateChanged(boolean b) {
		
		if(player.autoScrollEnabled) {
			player.setLyricRefreshing(b);
		}
	}

	@Override
	public void onLineChanged(LyricLine currentLine, LyricLine nextLine,
			LyricLine prewLine, int index) {
		
		if(player.songInfo != null) {
			// A line with more than one entry is shown as lyrics; a single entry shorter than 15
			// characters after trimming, such as an empty line, is replaced by the default tip.
			if(currentLine.lines.size() > 1) {
				player.singleLyricView.setLyrics(currentLine, nextLine, prewLine, index);
				player.fullLyricView.setLyrics(currentLine, nextLine, prewLine, index);
			} else {
				String tips = currentLine.lines.get(0).text.trim();
				if(tips.length() < 15) {
					player.singleLyricView.setDefaultTips(AppContextHolder.getString2(R.string.player_lyric_default));
					player.fullLyricView.setDefaultTips(AppContextHolder.getString2(R.string.player_lyric_default));
				}
			}
		}
	}

	@Override
	public void onTextChanged(String tag, int state) {

		if(player.songInfo != null) {
			// lyric search states that show the searching tips
			switch (state) {
				case 20:
				case 50:{
					player.singleLyricView.setSearchingTips(AppContextHolder.getString2(R.string.player_lyric_default));
					player.fullLyricView.setSearchingTips(AppContextHolder.getString2(R.string.player_lyric_default));
					break;
				}
			}
			
			player.singleLyricView.setState(state);
			player.fullLyricView.setState(state);
		}
		
		// lyric search states without a lyric to show
		switch (state) {
			case 30:
			case 40:
			case 60:{
				player.showNoLyricTips();
				break;
			}
		}
	}
}
