/*
 * Handles a click on a sound effect row by reporting the row's bound position to the adapter's
 * listener, then painting the switch button in the primary color.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

class SelectClickListener2 implements View.OnClickListener {
	final SoundEffectViewHolder holder;
	final SoundEffectAdapter adapter;

	SelectClickListener2(SoundEffectViewHolder holder, SoundEffectAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// listener is read without a null check, so setListener must be called before any click.
		holder.adapter.listener.onSoundEffectSelected(holder.position);
		holder.switchButton.setBackgroundColor(AppUtil.getPrimaryColor(holder.adapter.context));
	}
}
