/*
 * Opens an equalizer screen for current playback. It uses the system audio-effect control panel
 * when an installed activity resolves that intent, and the in-app equalizer activity otherwise.
 * The panel is given the player's audio session id and the music content type so it can attach to
 * that session.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.app.activity.EqualizerSettingActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SoundEffectSettingActivity;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

public class EqualizerLauncher {

    /**
     * True only when some installed activity can handle the control-panel intent, so that
     * startActivityForResult below has a target.
     */
    public static boolean isEqualizerPanelAvailable(Context context) {
        Intent audioEffectIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        return context.getPackageManager().resolveActivity(audioEffectIntent, 0) != null;
    }

    /**
     * 打开均衡控制器设置
     */
    public static void openEqualizerSetting(Activity activity) {
        // Devices from one manufacturer always get the in-app screen, even when a system panel
        // resolves.
        if (!isEqualizerPanelAvailable(activity) || Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
            activity.startActivity(new Intent(activity, EqualizerSettingActivity.class));
        } else {
            // Stays 0 when the player helper throws, so the panel still opens, with session 0.
            int sessionId = 0;
            try {
                sessionId = PlayerHelper.getInstance().getAudioSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.log("EqualizerLauncher", "openEqualizerSetting session id = " + sessionId);
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId);
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * 打开音效设置
     */
    public static void openSoundEffectSetting(Activity activity) {
        activity.startActivity(new Intent(activity, SoundEffectSettingActivity.class));
    }
}
