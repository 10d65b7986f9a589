/*
 * Caches a finished palette for a song under the online album key built from the song's album id;
 * only type 1 results are stored, and nothing on screen changes.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class SongPaletteListener implements PaletteResultListener {

	final MusicPlaySimpleFragment player;
	final SongInfo song;
	
	SongPaletteListener(MusicPlaySimpleFragment f,SongInfo s) {
		player = f;
		song = s;
	}
	@Override
	public void onResult(int type, SimplePaletteColor colors) {
		if (type == 1) {
          	
          	PaletteCache.getInstance().putPalette(PaletteHelper.onlineAlbumKey(song.getAlbumId()), colors);
          	
          }
	}

}
