/*
 * Starts listening for call and data connection state as soon as it is constructed, with
 * PhoneStateCallListener updating the fields here.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneStateMonitor {
    /**
     * Static, so it is shared by every monitor instance.
     */
    static boolean callActive = false;
    final Object lock = new Object();
    boolean pausedByCall = false;
    private PhoneStateListener phoneListener = new PhoneStateCallListener(this);
    private final Context context;

    public PhoneStateMonitor(Context context) {
        this.context = context;
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service no listener is registered.
        if (telephonyManager != null) {
            telephonyManager.listen(this.phoneListener, PhoneStateListener.LISTEN_CALL_STATE
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        }
    }
}
