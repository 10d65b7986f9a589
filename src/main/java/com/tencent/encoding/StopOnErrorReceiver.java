/*
 * Counts broadcasts on its FileLogWriter and, from the fourth one on, submits a cleanup task and
 * stops the writer.
 */
package com.tencent.encoding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopOnErrorReceiver extends BroadcastReceiver {

	final FileLogWriter owner;
StopOnErrorReceiver(FileLogWriter mRef) {
			owner = mRef;
		}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		owner.receiverCount ++;
		// Every call after the third repeats both the cleanup and the stop.
		if (owner.receiverCount > 3) {
			owner.submitCleanupTask();
			owner.stop();
		}
	}
	
	
}
