/*
 * Receives taskbar broadcasts and, when the player service is connected, maps each action onto a
 * service call, then passes the action string to the notification provider's setTag. A
 * DeadObjectException from the remote service restarts it; other exceptions are only printed.
 */
package com.tencent.qqmusicsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;

class TaskbarActionReceiver extends BroadcastReceiver {

	final TaskbarReceiverManager manager;

	TaskbarActionReceiver(TaskbarReceiverManager paramTaskbarReceiverManager) {
		this.manager = paramTaskbarReceiverManager;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		// Intents without an action are dropped.
		if ((paramIntent == null) || (paramIntent.getAction() == null))
			return;

		String str = paramIntent.getAction();

		PlayerLog.debug(TaskbarReceiverManager.logTag, "Action = " + str);

		try {
			// isConnected may queue a bind and return false, in which case the action is dropped,
			// not retried.
			if (QQMusicServiceBindHelper.isConnected()) {
				if ("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR"
						.equals(str)) {
					// Close calls getRepeatMode, which stops the player with true on the service
					// side, then stopPlayback, which removes the notification.
					QQMusicServiceBindHelper.service.getRepeatMode();
					QQMusicServiceBindHelper.service.stopPlayback();
				} else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR"
						.equals(str)) {
					// Next maps to getBufferedPercent, which calls gotoNextSong(true) on the
					// service side.
					QQMusicServiceBindHelper.service.getBufferedPercent();
				} else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_PREVIOUS_TASKBAR"
						.equals(str)) {
					// Previous maps to getCurrentPosition, which calls gotoNextSong(false) on the
					// service side.
					QQMusicServiceBindHelper.service.getCurrentPosition();
				} else if ("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR"
						.equals(str)) {
					// Toggle-pause only reads the play state through PlayModeUtil.
					PlayModeUtil.getPlayState();
				}

				QQMusicService.getNotificationProvider().setTag(str);
			}
		} catch (Exception localException) {
			localException.printStackTrace();

			if ((localException instanceof DeadObjectException))
				QQMusicService.restartService();
		}
	}
}
