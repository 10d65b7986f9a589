/*
 * Runs mode changes on the given looper: message 100 carries a mode name in obj for applyMode, and
 * other messages are ignored.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class EqualizerMessageHandler extends Handler
{
	final EqualizerSettingActivity activity;
	EqualizerMessageHandler(EqualizerSettingActivity owner,Looper looper)
	{
		// The caller's looper decides which thread applyMode runs on.
		super(looper);
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
    	case 100:
            activity.applyMode((String) msg.obj);
        	break;

    	default:
        	break;
    			}
	}

}
