package com.tencent.qqmusicsdk.playback;

/**
 * 
 * 播放错误回调接口。
 *
 */
public interface PlayErrorListener {

	/**
	 * 
	 * 播放错误时通知接口。
	 * @param playerType 播放器类型。
	 * @param errorCode 错误码。
	 * @param errorStr 错误消息。
	 */
	void onPlayError(int playerType, int errorCode, String errorStr);

}
