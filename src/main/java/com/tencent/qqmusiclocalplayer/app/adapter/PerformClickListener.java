/*
 * Forwards a click on the switch button to the row's root view, so both touch targets run the
 * root's listener.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
	final SoundEffectViewHolder holder;
	final SoundEffectAdapter adapter;
	final View view;
	
	PerformClickListener(SoundEffectViewHolder holder,
			SoundEffectAdapter adapter, View view) {
		this.holder = holder;
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performClick();
	}
}
