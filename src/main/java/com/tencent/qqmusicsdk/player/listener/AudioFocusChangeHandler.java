/*
 * Reacts to audio focus changes for AudioFocusManager by updating its lostFocus, pausedByFocus and
 * ducked flags and calling into the bound music service. The flags carry state from a loss to the
 * later gain. A transient loss in local mode marks focus lost, and a duckable one lowers the speed
 * and sets ducked. A gain may clear the lost state or restore speed 1.0. Media button handling
 * follows focus: every gain registers the manager's MediaButtonHelper, and a permanent loss
 * unregisters it.
 */
package com.tencent.qqmusicsdk.player.listener;

import android.media.AudioManager;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicServiceBindHelper;

class AudioFocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusChangeHandler(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Below API level 8 every focus change is ignored.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume
                    try {
                        PlayerLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_GAIN");
                        if (QQMusicServiceBindHelper.isConnected()) {
                            // When lostFocus is set the ducked branch is not checked, even if
                            // ducked is also true; in local mode the lost state is left as it is.
                            if (manager.lostFocus) {
                                if (!PlayModeUtil.isLocalMode()) {
                                    manager.lostFocus = false;
                                    manager.pausedByFocus = false;
                                    QQMusicServiceBindHelper.service.getCurrentIndex();
                                }

                            } else if (manager.ducked) {
                                manager.ducked = false;
                                QQMusicServiceBindHelper.service.setSpeed(1.0f);
                            }
                        }
                        PlayerLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_GAIN Register");
                        // Runs on every gain, bound or not; register returns early if the helper
                        // already holds a session.
                        manager.mediaButtonHelper.register();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    try {
                        PlayerLog.debug("AudioFocusListener",
                                "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        if (QQMusicServiceBindHelper.isConnected() && PlayModeUtil.isLocalMode()) {
                            // Both transient kinds share this case; only the duckable one lowers
                            // the speed, while the other marks focus lost and paused.
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                                manager.ducked = true;
                                QQMusicServiceBindHelper.service.setSpeed(0.3f);
                            }
                            else {
                                manager.pausedByFocus = true;
                                manager.lostFocus = true;
                                QQMusicServiceBindHelper.service.getQueueSize();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    try {
                        PlayerLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS");
                        if (QQMusicServiceBindHelper.isConnected() && PlayModeUtil.isLocalMode()) {
                            manager.lostFocus = true;
                            QQMusicServiceBindHelper.service.getQueueSize();
                        }
                        PlayerLog.debug("AudioFocusListener", "AudioManager.AUDIOFOCUS_LOSS unRegister");
                        // Unregistering happens even when the service is not bound or not in local
                        // mode.
                        manager.mediaButtonHelper.unregister();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

}
