package com.tencent.qqmusiclocalplayer.business.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogUtil;

/**
 * Runs on the given looper. Message 1 sends other info and reschedules itself every sendDelayMillis
 * ms while that is positive. Message 2 sends the buffer.
 */
class StatisticsHandler extends Handler {
	final StatisticsManager owner;

	StatisticsHandler(StatisticsManager service, Looper looper) {
		super(looper);
		owner = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				owner.sendPendingLogs();
				LogUtil.log("StatisticsManager","send other info sendFrequence=" + owner.sendDelayMillis);
				if (owner.sendDelayMillis > 0) {
					owner.handler.sendEmptyMessageDelayed(1,	owner.sendDelayMillis);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// The buffer is sent and replaced under lock, so appends from other threads go
			// to neither the old nor a half-swapped buffer.
			synchronized (StatisticsManager.lock) {
				StatisticsManager.saveToFile(owner.buffer);
				owner.buffer = null;
				owner.buffer = new StringBuffer();
			}
			break;
		default:
			break;
		}
	}
}
