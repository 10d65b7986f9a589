/*
 * Callback receiving the zero-based position of the tapped sound effect row.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

public interface SoundEffectListener {
	void onSoundEffectSelected(int i);
}
