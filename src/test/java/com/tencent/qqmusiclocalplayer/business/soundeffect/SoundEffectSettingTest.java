/*
 * Plays a local song through LocalPlayback, opens SoundEffectSettingActivity and works its views.
 * After each step, the test checks that the stored SoundPreferences values, the player service's
 * sound effect manager and the views' state agree. The After method releases the player, so each
 * test starts its own playback. The second test uses the equalizer menu twice: first with no
 * activity resolving the effect panel intent, then with one registered in the package manager
 * shadow.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.app.activity.EqualizerSettingActivity;
import com.tencent.qqmusiclocalplayer.app.activity.SoundEffectSettingActivity;
import com.tencent.qqmusiclocalplayer.business.LocalPlayback;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusicsdk.playback.PlayModeUtil;
import com.tencent.qqmusicsdk.service.QQMusicService;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sound-effect screen while a local song plays: a preset picked in the pager, its intensity
 * dragged and the effect switched off go to the player service's effect processor (over the
 * SuperSound stand-in, which renders no effect) while the song keeps playing, and are kept; its
 * menu opens the system effect panel for the playing session when one resolves, else the app's
 * equalizer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectSettingTest {

    @After
    public void releasePlayer() {
        // Runs after each test even when an assertion fails, so no player is left playing into the
        // next test.
        LocalPlayback.release();
    }

    @Test
    public void presetIntensityAndOffSwitchAreAppliedAndKept() throws Exception {
        LocalPlayback.playLocalSong();
        SoundEffectSettingActivity activity = Robolectric.setupActivity(SoundEffectSettingActivity.class);
        // Runs queued main-looper work so the pager's pages are bound before their view holders
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar intensity = (SeekBar) activity.findViewById(R.id.intensitySeekbar);
        // With no effect chosen, the intensity bar is hidden.
        assertEquals(View.INVISIBLE, intensity.getVisibility());

        RecyclerView pager = (RecyclerView) activity.findViewById(R.id.viewpager);
        // The switch on the page at adapter position 1 picks effect type 2.
        pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switchBotton).performClick();
        assertEquals(2, SoundPreferences.getInstance().getSoundEffectType());
        assertEquals(2, QQMusicService.getSoundEffectManager().getCurrentSoundEffect());
        assertEquals(View.VISIBLE, intensity.getVisibility());
        // A newly picked effect shows its intensity at mid-scale, 50.
        assertEquals(50, intensity.getProgress());

        long now = SystemClock.uptimeMillis();
        // Three quarters along the track between the paddings. For example, a width of 500 with 10
        // px paddings gives x = 10 + 480 × 0.75 = 370.
        float x = intensity.getPaddingLeft() + (intensity.getWidth() - intensity.getPaddingLeft()
                - intensity.getPaddingRight()) * 3 / 4f;
        intensity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        // An up 50 ms after the down, at the same point, makes a tap; the stored intensity for
        // type 2 comes out as 1.5.
        intensity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(1.5f, SoundPreferences.getInstance().getIntensity(2), 0.05f);

        // The screen's own switch, beside its text (each page has a switch of the same id).
        TextView switchText = (TextView) activity.findViewById(R.id.switchBottonText);
        ((View) switchText.getParent()).findViewById(R.id.switchBotton).performClick();
        // Switching off stores type 0, hides the bar, and the service drops the effect.
        assertEquals(0, SoundPreferences.getInstance().getSoundEffectType());
        assertEquals(View.INVISIBLE, intensity.getVisibility());
        assertEquals(activity.getString(R.string.setting_soundeffect_closed), switchText.getText().toString());
        assertEquals(0, QQMusicService.getSoundEffectManager().getCurrentSoundEffect());
        // Playback mode stays local after the effect goes off.
        assertTrue(PlayModeUtil.isLocalMode());
    }

    @Test
    public void equalizerMenuOpensThePanelWhenOneResolvesElseTheAppScreen() throws Exception {
        LocalPlayback.playLocalSong();
        SoundEffectSettingActivity activity = Robolectric.setupActivity(SoundEffectSettingActivity.class);
        // No activity resolves the effect panel intent yet, so the app's equalizer screen is
        // started.
        shadowOf(activity).clickMenuItem(R.id.action_equalizer);
        assertEquals(EqualizerSettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.musicfx";
        info.activityInfo.name = "com.android.musicfx.ControlPanelPicker";
        // Registers an activity for the panel action with the package manager shadow, so the
        // intent now resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(panel, info);
        shadowOf(activity).clickMenuItem(R.id.action_equalizer);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, started.getAction());
        // The panel gets the player's audio session. The default of -1 makes a missing extra fail.
        assertEquals(PlayerHelper.getInstance().getAudioSessionId(),
                started.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));
    }
}
