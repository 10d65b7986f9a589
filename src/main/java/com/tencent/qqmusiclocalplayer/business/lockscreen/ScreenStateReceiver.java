/*
 * Drives the lock screen from the service's screen broadcasts. Screen-off starts
 * LockScreenActivity when the service's shouldLock allows and marks it as launched, and the next
 * screen-on clears that mark. On API 16 and up with a secure keyguard, user-present is re-sent as
 * the plain "USER_PRESENT" broadcast that LockScreenActivity registers for.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.StringUtils;

class ScreenStateReceiver extends BroadcastReceiver {
    final LockScreenService service;

    ScreenStateReceiver(LockScreenService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug("LockScreen#LockScreenService", "onReceive "
                + intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (service.shouldLock()) {
                // The intent is built once and kept on the service; its screenOff extra tells the
                // activity it started from screen-off. NEW_TASK is required to start an activity
                // from a non-activity context, and EXCLUDE_FROM_RECENTS keeps the lock screen out
                // of the recents list.
                if (service.lockIntent == null) {
                    service.lockIntent = new Intent(context, LockScreenActivity.class);
                    service.lockIntent.putExtra("screenOff", true);
                    service.lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }

                try {
                    // Neither version branch changes the keyguard; each only logs. If
                    // Integer.parseInt on the SDK string throws, the catch below logs it and the
                    // activity is not started.
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB && service.keyguardLock != null) {
                        LogUtil.debug("LockScreen#LockScreenService", "disableKeyguard!");
                    }
                    else if (StringUtils.isMOrAbove() && service.keyguardLock != null) {
                        LogUtil.warn("LockScreen#LockScreenService", "[mScreenOnOrOffReceiver] onReceive disable M Keyguard 1.");
                    }

                    LogUtil.debug("LockScreen#LockScreenService", "startActivity " + context);
                    service.startActivity(service.lockIntent);
                    service.activityLaunched = true;
                } catch (Exception e) {
                    LogUtil.printException("LockScreen#LockScreenService", e);
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            // Acts only when a screen-off handled here launched the activity; the flag is cleared
            // even if the logging below throws.
            if (service.activityLaunched) {
                try {
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB && service.keyguardLock != null) {
                        // 低版本不做处理
                    } else if (StringUtils.isMOrAbove() && service.keyguardLock != null) {
                        LogUtil.warn("LockScreen#LockScreenService", "[mScreenOnOrOffReceiver] onReceive disable M Keyguard 2.");
                    }
                } catch (Exception e) {
                    LogUtil.printException("LockScreen#LockScreenService", e);
                }
                service.activityLaunched = false;
            }
        } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            LogUtil.debug("LockScreen#LockScreenService", "UnLock event received!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // keyguardManager is set in the service's onStart; with an insecure keyguard
                // nothing is forwarded.
                if (service.keyguardManager.isKeyguardSecure()) {
                    LogUtil.debug("LockScreen#LockScreenService", "KeyguardSecure!");
                    context.sendBroadcast(new Intent("USER_PRESENT"));
                } else {
                    LogUtil.debug("LockScreen#LockScreenService", "KeyguardNotSecure!");
                }
            }
        }
    }
}
