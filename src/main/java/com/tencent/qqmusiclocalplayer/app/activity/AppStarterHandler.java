/*
 * Runs app startup as a chain of delayed messages on the activity's handler. Message 4 checks
 * permissions and posts 0, which runs stage one and schedules 1 and 3. Message 1 runs stage two
 * and then sends 2, which marks startup finished and loads app data. While AppState.isInitializing
 * is set, each stage reposts itself every 50 ms, and every step holds activity.lock.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.music.common.AppInfo;
import com.tencent.music.common.AppState;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;

class AppStarterHandler extends Handler
{

	final AppStarterActivity activity;
	
	AppStarterHandler(AppStarterActivity owner)
	{
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized(activity.lock)
		{
		// Once exiting, every arriving step is dropped, so the chain simply ends.
		if(AppState.isExiting)
			return;
		try {
		 switch (msg.what) {
         case 4:
             // If either check fails nothing is posted, so startup stalls here.
             if (activity.checkPhoneStatePermission() && activity.checkStoragePermission()) {
                 LogUtil.info("appstart", "step pre2 = " + (System.currentTimeMillis() - MusicApplication.startTime));
                 activity.handler.sendEmptyMessageDelayed(0, 200);
             }
             break;
         case 0:
             // Stage one needs what initComponents sets up, so it waits for it like the later steps.
             if (AppState.isInitializing) {
                 activity.handler.sendEmptyMessageDelayed(0, 50);
                 break;
             }
             MusicApplication.startProgramStageOne();
             LogUtil.info("appstart", "step 2 = " + (System.currentTimeMillis() - MusicApplication.startTime));
             // With no delay, message 1 runs before message 3 at 100 ms; overseas, 3 comes first
             // and 1 follows at 600 ms.
             activity.handler.sendEmptyMessageDelayed(1, AppInfo.isOverseas() ? 600 : 0);
             activity.handler.sendEmptyMessageDelayed(3, 100);
             break;
         case 1:
        	 if (AppState.isInitializing)
                 activity.handler.sendEmptyMessageDelayed(1, 50);
             else {
            	 MusicApplication.startProgramStageTwo();
            	 activity.handler.sendEmptyMessage(2);
             }

             // This also runs on retries, so step 3 can be logged several times.
             LogUtil.info("appstart", "step 3 = " + (System.currentTimeMillis() - MusicApplication.startTime));
             break;
         case 2:
        	 AppState.isStartFinished = true;
        	 activity.initAppData();
             break;
         case 3:
             if (AppState.isInitializing)
                 activity.handler.sendEmptyMessageDelayed(3, 50);
             else
            	 MusicApplication.startProgramStageTwoDouble();

             LogUtil.info("appstart", "step 4 = " + (System.currentTimeMillis() - MusicApplication.startTime));
             break;
         default:
             break;
		 	}
		}catch(Exception e) {
        	LogUtil.error("appStart mStartHandler", e);
		}
		}
	}

}
