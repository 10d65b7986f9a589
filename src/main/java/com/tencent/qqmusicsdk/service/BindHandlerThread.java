/*
 * Runs a named background looper thread that is also its own Handler callback; returning false
 * lets each message fall through to the Handler's own handling.
 */
package com.tencent.qqmusicsdk.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

@SuppressLint("NewApi")
class BindHandlerThread extends HandlerThread implements Handler.Callback {
	public BindHandlerThread(String name) {
		super(name);
	}

	public boolean handleMessage(Message paramMessage) {
		return false;
	}
}
