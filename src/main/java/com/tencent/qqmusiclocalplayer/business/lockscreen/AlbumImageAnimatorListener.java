/*
 * Once the album cover's fade-in ends, copies the cover's current drawable into the background
 * image view, reaching the music view through the palette callback that started the fade.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;

class AlbumImageAnimatorListener extends AnimatorListenerAdapter {
	final PaletteCallback paletteCallback;

	AlbumImageAnimatorListener(PaletteCallback paletteCallback) {
		this.paletteCallback = paletteCallback;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		paletteCallback.musicView.albumImageBg
				.setImageDrawable(DrawableUtil.copyDrawable(
						paletteCallback.musicView.context,
						paletteCallback.musicView.albumImage.getDrawable()));
	}
}
