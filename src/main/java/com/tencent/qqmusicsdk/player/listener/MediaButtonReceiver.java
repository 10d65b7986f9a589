/*
 * Turns media button and audio-becoming-noisy intents into commands for the music service.
 * Registered interceptors can claim an intent first. Otherwise, key-down presses of stop, next,
 * previous, play and pause post fixed message codes to MediaButtonHandler. Releases of any other
 * key are paired up: the first starts a one-second DelayedResetTask, a second within that window
 * posts code 1, and an expired window posts code 0. The pending flag and task are static, so the
 * pairing carries across the fresh receivers MediaSessionCallback creates.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * True from a first release until code 1 or code 0 has been handled.
     */
    static boolean resetPending = false;
    static DelayedResetTask resetTask;
    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that builds the
     * receiver.
     */
    Handler handler = new MediaButtonHandler(this);
    private static Set<MediaButtonInterceptor> interceptors = new CopyOnWriteArraySet<>();
    private boolean enabled = true;
    /**
     * Each receiver instance starts its own daemon timer thread for the reset task.
     */
    private Timer timer = new Timer(true);

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayerLog.debug("MediaButtonReceiver", "onReceive: " + intent);

        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action == null) {
            return;
        }
        // An interceptor returning true ends handling here, before abortBroadcast, so an ordered
        // broadcast still reaches other receivers.
        for (MediaButtonInterceptor interceptor : interceptors) {
            if(interceptor.interceptMediaButton(context, intent)) {
                PlayerLog.error("MediaButtonReceiver", "IIgnoreMediaButton!!!!!!!!!!!!");
                return;
            }
        }
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            PlayerLog.debug("MediaButtonReceiver", "android.media.AUDIO_BECOMING_NOISY");
            try {
                if (QQMusicServiceBindHelper.isConnected()) {
                    QQMusicServiceBindHelper.service.getQueueSize();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            PlayerLog.debug("MediaButtonReceiver", "android.intent.action.MEDIA_BUTTON");
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent == null) {
                return;
            }

            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Keys are ignored while a call is ringing or in progress.
            int callState = phoneMgr.getCallState();
            if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_OFFHOOK)
                return;

            int keycode = keyEvent.getKeyCode();
            int action1 = keyEvent.getAction();
            long eventtime = keyEvent.getEventTime();

            PlayerLog.debug("MediaButtonReceiver", "action = " + action1 + " keycode = " + keycode);

            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (action1 == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(4);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (action1 == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(2);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (action1 == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(3);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (action1 == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(6);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (action1 == KeyEvent.ACTION_DOWN) {
                        handler.sendEmptyMessage(5);
                    }
                    break;
                default:
                    break;
            }

            // Example: two releases of a key outside the five handled above, 400 ms apart, give
            // one scheduled task that code 1 cancels; a single release gives code 0 after 1000 ms.
            if ((action1 == KeyEvent.ACTION_UP) && (keycode != KeyEvent.KEYCODE_MEDIA_NEXT && keycode != KeyEvent.KEYCODE_MEDIA_PREVIOUS
                    && keycode != KeyEvent.KEYCODE_MEDIA_PLAY && keycode != KeyEvent.KEYCODE_MEDIA_PAUSE && keycode != KeyEvent.KEYCODE_MEDIA_STOP)) {
                if (resetPending) {
                    handler.sendEmptyMessage(1);
                } else {
                    resetTask = new DelayedResetTask(this);
                    timer.schedule(resetTask, 1000);
                    resetPending = true;
                }
            }
        }

        // Aborting applies only to ordered broadcasts and keeps lower-priority receivers from
        // handling the same intent.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }
}
