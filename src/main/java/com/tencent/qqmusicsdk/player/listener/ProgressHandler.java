/*
 * Runs the progress tick loop on the handler's thread. Under the helper's lock it drops any
 * message whose what no longer matches the helper's current tick, pushes progress to the
 * listeners, and re-posts the same tick every 800 ms while the service is connected and in podcast
 * mode.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

class ProgressHandler extends Handler {
	final ProgressHelper helper;

	ProgressHandler(ProgressHelper helper) {
		this.helper = helper;
	}

	public void handleMessage(Message message) {
		synchronized (this.helper.lock) {
			if (this.helper.tick == message.what) {
				this.helper.reflushProgress();
				if (QQMusicServiceBindHelper.isConnected()) {
					try {
						if (PlayModeUtil.isPodcastMode()) {
							this.helper.handler.sendEmptyMessageDelayed(message.what, 800);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			}
		}
	}

}
