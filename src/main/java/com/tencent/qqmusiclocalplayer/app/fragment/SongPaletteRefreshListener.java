/*
 * Works like the background listener, but is keyed by the song's online album id and does not
 * check that the song is still current. Each type 1 result is cached, painted into the container's
 * gradient children at indexes 1 and 2, and applied as the fragment background.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.qqmusiclocalplayer.ui.view.QuartrrSquareVIew;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SongPaletteRefreshListener implements PaletteResultListener {

	final MusicPlaySimpleFragment player;
	final SongInfo song;
	final RelativeLayout container;
	
	SongPaletteRefreshListener(MusicPlaySimpleFragment f,SongInfo s,RelativeLayout r) {
		player = f;
		song = s;
		container = r;
	}
	
	@Override
	public void onResult(int type, SimplePaletteColor colors) {
		
		if (type == 1) {

			// Caching happens before drawing, so the stored palette remains even if a cast below
			// fails.
			PaletteCache.getInstance().putPalette(PaletteHelper.onlineAlbumKey(song.getAlbumId()), colors);
			GradientDrawable topDrawable = DrawableUtil.createGradientDrawable(colors.getRgb(),
							player.getResources().getColor(R.color.transparent));

			GradientDrawable bottomDrawable = DrawableUtil.createGradientDrawable(
							player.getResources().getColor(R.color.transparent), colors.getRgb());

			((QuartrrSquareVIew) container.getChildAt(1))
					.setBackgroundDrawable(topDrawable);
			((QuartrrSquareVIew) container.getChildAt(2))
					.setBackgroundDrawable(bottomDrawable);
			
			player.applyBackgroundColor(colors.getRgb());

		}
	}

}
