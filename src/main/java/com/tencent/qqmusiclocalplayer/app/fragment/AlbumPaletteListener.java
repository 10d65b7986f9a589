/*
 * Receives a finished palette extraction for an album and stores the colors in the shared
 * PaletteCache under that album's key, so later lookups for the same album id can reuse them.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class AlbumPaletteListener implements PaletteResultListener {

	final MusicPlaySimpleFragment player;
	final Album album;
	
	AlbumPaletteListener(MusicPlaySimpleFragment f,Album a) {
		player = f;
		album = a;
	}
	
	@Override
	public void onResult(int type, SimplePaletteColor colors) {

		// Only type 1 results are cached; any other type is ignored.
		if (type == 1) {
      	
          	PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(album.getId()), colors);
          	
          }
	}

}
