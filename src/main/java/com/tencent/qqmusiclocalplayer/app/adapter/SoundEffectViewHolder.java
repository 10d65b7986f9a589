/*
 * Holds the views of one sound effect row and wires its clicks so that tapping either the row or
 * its switch button ends in the row's selection listener.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.rzdtqqmusiclocalplayer.R;

class SoundEffectViewHolder extends RecyclerView.ViewHolder {
	final SoundEffectAdapter adapter;

	ImageButton switchButton;
	ImageView switchImage;
	ImageView itemIcon;
	TextView checkedText;
	TextView uncheckedText;
	TextView titleText;
	TextView subtitleText;

	/**
	 * Zero-based row index written by onBindViewHolder and read on click; it reflects the most
	 * recent bind.
	 */
	public int position;

	public SoundEffectViewHolder(SoundEffectAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;

		switchButton = (ImageButton) view.findViewById(R.id.switchBotton);
		switchImage = (ImageView) view.findViewById(R.id.bottonImage);
		itemIcon = (ImageView) view.findViewById(R.id.itemIcon);
		checkedText = (TextView) view.findViewById(R.id.text_check);
		uncheckedText = (TextView) view.findViewById(R.id.text_not_check);
		titleText = (TextView) view.findViewById(R.id.title);
		subtitleText = (TextView) view.findViewById(R.id.subtitle);
		// The button only forwards its click to the row view, whose listener set below does the
		// selection.
		switchButton.setOnClickListener(new PerformClickListener(this, adapter, view));
		view.setOnClickListener(new SelectClickListener2(this, adapter));
	}
}
