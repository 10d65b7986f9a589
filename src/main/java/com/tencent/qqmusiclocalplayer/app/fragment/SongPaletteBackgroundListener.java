/*
 * Applies an album's palette to the player once extraction finishes. The colors are cached under
 * the album key, and two gradients between the palette color and transparent are set on the
 * container's children at indexes 1 and 2. The fragment background takes the same color.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.qqmusiclocalplayer.ui.view.QuartrrSquareVIew;
import com.tencent.rzdtqqmusiclocalplayer.R;

class SongPaletteBackgroundListener implements PaletteResultListener {
	final MusicPlaySimpleFragment player;
	final SongInfo song;
	final Album album;
	final RelativeLayout container;
	
	SongPaletteBackgroundListener(MusicPlaySimpleFragment f,SongInfo s,Album a,RelativeLayout r) {
		player = f;
		song = s;
		album = a;
		container = r;
	}
	@Override
	public void onResult(int type, SimplePaletteColor colors) {
		// Results for a song that is no longer the fragment's current song are dropped entirely,
		// not even cached, so a slow extraction cannot recolor a newer song.
		if (type == 1	&& song.equals(player.songInfo)) {

			PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(album.getId()), colors);

			// The top gradient runs from the color to transparent, and the bottom one the reverse.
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
