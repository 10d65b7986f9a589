/*
 * Receives the palette computed for a local album's cover. On status 1 it caches the color under
 * the album key, recolors the music view and fades the cover in over 200 ms; when the fade ends,
 * the cover is copied into the background image.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PaletteCallback implements PaletteResultListener {
	final LockScreenMusicView musicView;
	final Album album;

	PaletteCallback(LockScreenMusicView musicView, Album album) {
		this.musicView = musicView;
		this.album = album;
	}

	@Override
	public void onResult(int status, SimplePaletteColor colorSet) {
		// Any other status leaves the cover hidden at alpha 0 and the colors unchanged.
		if (status != 1) {
			return;
		}
		PaletteCache.getInstance().putPalette(
				PaletteHelper.albumKey(album.getId()), colorSet);
		LockScreenMusicView.access$5100(musicView, colorSet.getRgb());
		musicView.albumImage.animate().alpha(1).setDuration(200)
				.setListener(new AlbumImageAnimatorListener(this));
	}
}
