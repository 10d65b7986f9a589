/*
 * Wraps a caller's connection so the shared interface in QQMusicServiceBindHelper is set on
 * connect and cleared on disconnect, forwarding each event to the wrapped connection when there is
 * one.
 */
package com.tencent.qqmusicsdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.qqmusicsdk.log.PlayerLog;

class ForwardingServiceConnection implements ServiceConnection {

	ServiceConnection delegate;

	ForwardingServiceConnection(ServiceConnection serviceConnection) {
		this.delegate = serviceConnection;
	}

	public synchronized void onServiceConnected(ComponentName name, IBinder iBinder) {
		PlayerLog.debug("QQMusicServiceBindHelper", "onServiceConnected");
		// Set before the delegate runs, so the delegate can already use the static interface.
		QQMusicServiceBindHelper.service = QQMusicServiceStub.asInterface(iBinder);

		if (this.delegate != null) {
			this.delegate.onServiceConnected(name, iBinder);
		}
		// Cleared last, so a new delayed bind can be queued only after the delegate has finished.
		QQMusicServiceBindHelper.isBinding = false;
	}

	public void onServiceDisconnected(ComponentName paramComponentName) {
		if (this.delegate != null) {
			this.delegate.onServiceDisconnected(paramComponentName);
		}
		// Cleared after the delegate, which still sees the old interface.
		QQMusicServiceBindHelper.service = null;
	}
}
