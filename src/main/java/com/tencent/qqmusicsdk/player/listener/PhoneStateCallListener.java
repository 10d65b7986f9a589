/*
 * Responds to call state changes for PhoneStateMonitor under its lock. It marks a call active and,
 * in local mode, records that playback was affected by the call, then undoes that on idle through
 * the bound service.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

class PhoneStateCallListener extends PhoneStateListener {
    final PhoneStateMonitor monitor;

    PhoneStateCallListener(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    public void onCallStateChanged(int state, String incomingNumber) {
        synchronized (monitor.lock) {
            try {
                // While the service is not bound nothing changes, including callActive.
                if (QQMusicServiceBindHelper.isConnected()) {
                    switch (state) { // TelephonyManager.CALL_STATE_XXXX
                        case TelephonyManager.CALL_STATE_IDLE:
                            PhoneStateMonitor.callActive = false;
                            // Idle after a call that began in local mode calls getCurrentIndex
                            // once and clears the flag.
                            if (monitor.pausedByCall) {
                                monitor.pausedByCall = false;
                                QQMusicServiceBindHelper.service.getCurrentIndex();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            boolean isLocal = PlayModeUtil.isLocalMode();
                            PhoneStateMonitor.callActive = true;
                            // Once set, pausedByCall stays true from ringing through off-hook even
                            // if the mode changes between them.
                            if (!monitor.pausedByCall) {
                                monitor.pausedByCall = isLocal;
                            }
                            if (isLocal) {
                                QQMusicServiceBindHelper.service.getQueueSize();
                            }
                            break;
                        default:
                            break;

                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
