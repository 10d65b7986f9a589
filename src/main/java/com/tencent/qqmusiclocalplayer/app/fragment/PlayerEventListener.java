/*
 * Translates player status events into fragment updates. Event 200 syncs the album cover drawable
 * with the play state, 201 handles a play list change, 202 a new song and 203 a new play mode;
 * other events are ignored. Calls into PlayerHelper sit in try blocks, so an exception is printed
 * instead of aborting the event.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.player.PlayStateListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.rzdtqqmusiclocalplayer.R;

class PlayerEventListener implements PlayStateListener {
	
	final MusicPlaySimpleFragment player;
	
	PlayerEventListener(MusicPlaySimpleFragment f) {
		player = f;
	}
	
	@Override
	public void onStatusChanged(int event) {
		switch (event) {
			case 200: {
				// play state changed: sync the play/pause toggle
				try {
					if (PlayerHelper.getInstance().isPlaying()) {
						if (player.albumCoverDrawable.isPaused()) {
							player.albumCoverDrawable.setPaused(true);
						}
					
					} else {
						if (!player.albumCoverDrawable.isPaused()) {
							player.albumCoverDrawable.setPlaying(true);
						}
					
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				break;
			}
			case 201: {
				
				LogUtil.debug(MusicPlaySimpleFragment.TAG, "EVENT_PLAY_LIST_CHANGE");
				
				try {
					// An empty or missing play list collapses the sliding panel; otherwise the
					// panel listener, if set, is told the selection changed.
					if ((PlayerHelper.getInstance().getPlayListCopy() == null) || (PlayerHelper.getInstance().getPlayListCopy().getCount() == 0)) {

						player.slidingLayout.setPanelState(PanelState.COLLAPSED);

					} else {

						if (player.panelListener != null) {

							player.panelListener.onSelectedChanged(true);
						}

					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				
				// The album pager and play list songs are reloaded even when the check above
				// throws.
				player.reloadAlbumPager();
				player.updatePlayListSongs();
				
				break;
			}
			case 202: {
				LogUtil.debug(MusicPlaySimpleFragment.TAG, "EVENT_PLAY_SONG_CHANGE");
				player.updateSongInfoUi();
				player.showLyricIfPlaying();
				player.updateProgress();
				player.loadNextAlbumImage();
				player.updateBlurBackground();
				break;
			}
			case 203: {
				
				LogUtil.debug(MusicPlaySimpleFragment.TAG, "EVENT_PLAY_MODE_CHANGE");
				
				try {
					player.playMode = PlayerHelper.getInstance().getPlayMode();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				// If reading the mode failed, playMode keeps its previous value, and that mode's
				// icon, setting and label are written again; an unknown value changes none of
				// them.
				if (player.playMode == 103) {
					player.shuffleButton.setImageResource(R.drawable.ic_list_repeat);
					AppSettings.getInstance().setPlayMode(103);
					
					player.queueSubHeader.setText(player.getResources().getString(R.string.player_toast_repeat_all));
				} else if (player.playMode == 105) {
					player.shuffleButton.setImageResource(R.drawable.ic_list_shuffle);
					AppSettings.getInstance().setPlayMode(105);
					
					player.queueSubHeader.setText(player.getResources().getString(R.string.player_toast_shuffle));
				} else if (player.playMode == 101) {
					player.shuffleButton.setImageResource(R.drawable.ic_one_shot);
					AppSettings.getInstance().setPlayMode(101);
					
					player.queueSubHeader.setText(player.getResources().getString(R.string.player_toast_repeat_one));
				}
				// The pager and the next album image are refreshed on every mode change, whether
				// or not the mode matched.
				player.refreshAlbumPager();
				player.loadNextAlbumImage();
				break;
			}
		}
	}
}
