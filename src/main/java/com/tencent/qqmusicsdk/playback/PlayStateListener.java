package com.tencent.qqmusicsdk.playback;

/**
 * 
 * 播放状态改变接口。
 *
 */
public interface PlayStateListener {

	/**
	 * 播放状态改变时的回调。
	 */
	void onStateChanged();
}
