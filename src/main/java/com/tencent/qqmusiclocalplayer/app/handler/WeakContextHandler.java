/*
 * A Handler base class that keeps its context only through a WeakReference. Each non-null message
 * is passed to onMessage together with that context, but only while the context is still
 * reachable.
 */
package com.tencent.qqmusiclocalplayer.app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakContextHandler<Ctx>  extends Handler {

	private WeakReference<Ctx> contextRef;
	
	public WeakContextHandler(Ctx context) {
		this.contextRef = new WeakReference<Ctx>(context);
	}
	
	@Override
	public void handleMessage(Message message) {
		if (contextRef != null && contextRef.get() != null && message != null) {
			onMessage(contextRef.get(), message);
		}
	}
	
	protected abstract void onMessage(Ctx context, Message message);

}
