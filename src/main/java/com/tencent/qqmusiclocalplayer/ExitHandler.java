/*
 * Any message closes the database and ends the process; if closing throws, the stack trace is
 * printed and the process keeps running.
 */
package com.tencent.qqmusiclocalplayer;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusiclocalplayer.database.adapter.DatabaseProvider;

final class ExitHandler extends Handler{
	
	@Override
	public void handleMessage(Message msg) {
        try {
            DatabaseProvider.close();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

}
