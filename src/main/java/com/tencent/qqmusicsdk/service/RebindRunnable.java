/*
 * Runs a queued bind on the handler thread, binding only when no interface is stored or its binder
 * is null.
 */
package com.tencent.qqmusicsdk.service;

import android.content.Context;
import android.content.ServiceConnection;

final class RebindRunnable implements Runnable {
	final Context context;

	final ServiceConnection connection;

	RebindRunnable(Context paramContext, ServiceConnection paramServiceConnection) {
		this.context = paramContext;
		this.connection = paramServiceConnection;
	}

	public void run() {
		// Queued before binding so isBinding clears after five seconds even if no connection ever
		// arrives.
		QQMusicServiceBindHelper.handler.postDelayed(new ResetBindingRunnable(
				this), 5000L);
		if ((QQMusicServiceBindHelper.service == null)
				|| (QQMusicServiceBindHelper.service.asBinder() == null))
			QQMusicServiceBindHelper.bindToService(this.context,
					this.connection);
	}
}
