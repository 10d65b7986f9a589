/*
 * Lazily created singleton that registers one TaskbarActionReceiver for the four taskbar actions
 * on a given Context and unregisters it from that same Context.
 */
package com.tencent.qqmusicsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class TaskbarReceiverManager {

	private static Context appContext;

	private static TaskbarReceiverManager instance;

	static String logTag = "MainBroadcastReceiver";

	/**
	 * One receiver per manager, so register and unregister act on the same object.
	 */
	private BroadcastReceiver taskbarReceiver = new TaskbarActionReceiver(this);

	public static TaskbarReceiverManager getInstance() {
		if (instance == null) {
			instance = new TaskbarReceiverManager();
		}
		return instance;
	}

	private TaskbarReceiverManager() {
	}

	public void register(Context context) {
		// Kept statically for unregister; register must run first or unregister has no Context.
		appContext = context;
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.tencent.qqmusicsdk.ACTION_SERVICE_NEXT_TASKBAR");
		iFilter.addAction("com.tencent.qqmusicsdk.ACTION_SERVICE_PREVIOUS_TASKBAR");
		iFilter.addAction("com.tencent.qqmusicsdk.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR");
		iFilter.addAction("com.tencent.qqmusicsdk.ACTION_SERVICE_CLOSE_TASKBAR");
		appContext.registerReceiver(taskbarReceiver, iFilter);
	}

	public void unregister() {
		appContext.unregisterReceiver(taskbarReceiver);
	}
}
