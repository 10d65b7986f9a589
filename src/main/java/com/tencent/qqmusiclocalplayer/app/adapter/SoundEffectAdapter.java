/*
 * Shows a fixed list of four sound effect rows and marks the one matching the current effect type
 * from SuperSoundManager2. Each bind stores the row position in its SoundEffectViewHolder, fills
 * in title, subtitle and icon, and applies checked or unchecked styling. Unchecked styling also
 * depends on the night theme setting. Clicks travel from the holder's listeners to the
 * SoundEffectListener given through setListener.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.soundeffect.SuperSoundManager2;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class SoundEffectAdapter extends RecyclerView.Adapter {
	private static final String TAG = SongListAdapter.class.getSimpleName();

	Context context;
	/**
	 * Read directly through the holder by SelectClickListener2; null until setListener is called.
	 */
	SoundEffectListener listener;

	public void setListener(SoundEffectListener listener) {
		this.listener = listener;
	}

	public SoundEffectAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// Must agree with the four position cases in onBindViewHolder; a position past 3 hits the
		// default case and keeps whatever text and icon its recycled holder last had.
		return 4;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		LogUtil.d(TAG, "onCreateViewHolder, i: " + i);
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_soundeffect, null);
		return new SoundEffectViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		LogUtil.d(TAG, "onBindViewHolder, i: " + i + ", viewHolder: " + holder);
		SoundEffectViewHolder viewHolder = (SoundEffectViewHolder) holder;
		// Stored on the holder so its click listener can report which row was tapped.
		viewHolder.position = i;
		// Read on every bind, so a rebound row reflects the current type.
		int soundType = SuperSoundManager2.getInstance().getSoundEffectType();
		switch (viewHolder.position) {
		case 0:
			viewHolder.titleText.setText(R.string.setting_soundeffect_title_surround);
			viewHolder.subtitleText.setText(R.string.setting_soundeffect_subtitle_surround);
			viewHolder.itemIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.super_voice_all_scene_around));
			break;
		case 1:
			viewHolder.titleText.setText(R.string.setting_soundeffect_title_bass);
			viewHolder.subtitleText.setText(R.string.setting_soundeffect_subtitle_bass);
			viewHolder.itemIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.super_low_high));
			break;
		case 2:
			viewHolder.titleText.setText(R.string.setting_soundeffect_title_vocal);
			viewHolder.subtitleText.setText(R.string.setting_soundeffect_subtitle_vocal);
			viewHolder.itemIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.super_voice_human_voice));
			break;
		case 3:
			viewHolder.titleText.setText(R.string.setting_soundeffect_title_studio);
			viewHolder.subtitleText.setText(R.string.setting_soundeffect_subtitle_studio);
			viewHolder.itemIcon.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.super_voice_concert));
			break;
		default:
			break;
		}

		// sound effect types start at 1, item positions at 0
		if (soundType == (viewHolder.position + 1)) {
			// For example, type 3 checks position 2, the vocal row; a type of 0 or above 4 checks
			// no row.
			viewHolder.switchButton.setBackgroundColor(AppUtil.getPrimaryColor(context));
			// Visibilities are set in both branches because a recycled holder may still show the
			// other state.
			viewHolder.switchImage.setVisibility(View.VISIBLE);
			viewHolder.checkedText.setVisibility(View.VISIBLE);
			viewHolder.uncheckedText.setVisibility(View.GONE);
		} else {
			if (AppSettings.getInstance().isNightTheme()) {
				viewHolder.switchButton.setBackgroundColor(context
						.getResources().getColor(R.color.darkColorPrimary));
				viewHolder.uncheckedText.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				viewHolder.switchButton.setBackgroundColor(context
						.getResources().getColor(R.color.appwidget_text));
				viewHolder.uncheckedText.setTextColor(AppUtil.getPrimaryColor(context));
			}

			viewHolder.switchImage.setVisibility(View.GONE);
			viewHolder.checkedText.setVisibility(View.GONE);
			viewHolder.uncheckedText.setVisibility(View.VISIBLE);
		}
	}

}
