package com.tencent.qqmusiclocalplayer.business.statistics;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogUtil;

/**
 * Runs on the given looper. Message 1 sends other info and reschedules itself every sendFrequency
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
				owner.sendOtherInfo();
				LogUtil.log("StatisticsManager","send other info sendFrequence=" + owner.sendFrequency);
				if (owner.sendFrequency > 0) {
					owner.sendHandler.sendEmptyMessageDelayed(1,	owner.sendFrequency);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// The buffer is sent and replaced under bufferLock, so appends from other threads go
			// to neither the old nor a half-swapped buffer.
			synchronized (StatisticsManager.bufferLock) {
				StatisticsManager.sendBuffer(owner.statsBuffer);
				owner.statsBuffer = null;
				owner.statsBuffer = new StringBuffer();
			}
			break;
		default:
			break;
		}
	}
}
