/*
 * Drives EqualizerSettingActivity with synthetic touches. It then reads back both the Equalizer
 * kept by EqualizerManager and the values SoundPreferences stores. Each test initialises the
 * manager and pulls its private equalizer out by reflection. It shapes that equalizer as a device
 * would, swipes the mode selector and, for custom, drags a band. Gestures end with settle, so
 * background work and the main looper run before any assertion.
 */
package com.tencent.qqmusiclocalplayer.business.soundeffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqmusiclocalplayer.app.activity.EqualizerSettingActivity;
import com.tencent.qqmusiclocalplayer.ui.equalizer.EqualizerView;
import com.tencent.qqmusiclocalplayer.ui.equalizer.ModeSelector;
import com.tencent.rzdtqqmusiclocalplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/**
 * On the equalizer screen "custom" is picked and a band dragged to the top: the level reaches the
 * equalizer made for the playing session (Robolectric's audio-effect shadow stands for the
 * device's engine) and is kept in the sound preferences. A device preset picked applies it, and
 * "no effect" resets the engine to its first preset and greys the bands.
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    private static void touch(View view, int action, float x, float y) {
        // Down and event times of 0 suffice here; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void settle() throws InterruptedException {
        // 20 rounds of a 20 ms sleep and 100 ms of looper time come to 400 ms of wall time and 2 s
        // of main-looper time.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Sets a declared field by reflection, including private ones; used below to give the engine
     * and the manager two presets.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static void swipe(View modes, float fromX, float toX) throws InterruptedException {
        // Sends only a down and an up, both at y 10, then settles so the mode change is applied
        // before the next swipe.
        touch(modes, MotionEvent.ACTION_DOWN, fromX, 10);
        touch(modes, MotionEvent.ACTION_UP, toX, 10);
        settle();
    }

    @Test
    public void devicePresetPickedIsUsedAndNoEffectResetsIt() throws Exception {
        EqualizerManager manager = EqualizerManager.getInstance();
        manager.init(7);
        Field field = EqualizerManager.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        // The manager's private engine, reached by reflection, is the object the assertions read.
        Equalizer engine = (Equalizer) field.get(manager);
        // The device's engine offers two presets; the manager reads them as at init.
        engine.setParameter(7, (short) 2);
        set(Equalizer.class, engine, "mNumPresets", (short) 2);
        set(Equalizer.class, engine, "mPresetNames", new String[]{"Normal", "Rock"});
        set(EqualizerManager.class, manager, "presetNames", manager.getPresetNames());

        EqualizerSettingActivity activity = Robolectric.setupActivity(EqualizerSettingActivity.class);
        settle();
        ModeSelector modes = (ModeSelector) activity.findViewById(R.id.mode_selector);
        // Three right-to-left swipes from the starting mode land on Rock, the engine's preset 1.
        for (int i = 0; i < 3; i++) {
            swipe(modes, 300, 100);
        }
        assertEquals(1, engine.getCurrentPreset());
        assertEquals("Rock", SoundPreferences.getInstance().getEqualizerMode());
        View bands = activity.findViewById(R.id.equalizer);
        // Full alpha: the bands are live under a device preset.
        assertEquals(1f, bands.getAlpha(), 0.01f);

        for (int i = 0; i < 3; i++) {
            // Three swipes back the other way return to the first mode, and the engine is reset to
            // preset 0.
            swipe(modes, 100, 300);
        }
        assertEquals(0, engine.getCurrentPreset());
        assertEquals("\u65e0\u97f3\u6548", SoundPreferences.getInstance().getEqualizerMode());
        // An alpha of 0.2 shows the greyed bands.
        assertEquals(0.2f, bands.getAlpha(), 0.01f);
    }

    @Test
    public void customBandDraggedIsAppliedToThePlayingSessionAndKept() throws Exception {
        EqualizerManager.getInstance().init(7);
        Field field = EqualizerManager.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        Equalizer engine = (Equalizer) field.get(EqualizerManager.getInstance());
        // The device's engine: its level range (millibels) and the bands' centres.
        engine.setParameter(1, ByteBuffer.allocate(4).order(ByteOrder.nativeOrder())
                .putShort((short) -1500).putShort((short) 1500).array());
        for (short band = 0; band < engine.getNumberOfBands(); band++) {
            // The centre of band n is 60 << 2n Hz, given in milliHertz: 60 Hz, 240 Hz, 960 Hz and
            // so on, each band four times the one before.
            engine.setParameter(new int[]{3, band}, new int[]{(60 << (2 * band)) * 1000});
            // Every band starts flat at 0 mB, so only the dragged one can change.
            engine.setBandLevel(band, (short) 0);
        }

        EqualizerSettingActivity activity = Robolectric.setupActivity(EqualizerSettingActivity.class);
        settle();
        ModeSelector modes = (ModeSelector) activity.findViewById(R.id.mode_selector);
        // One right-to-left swipe picks custom.
        touch(modes, MotionEvent.ACTION_DOWN, 300, 10);
        touch(modes, MotionEvent.ACTION_UP, 100, 10);
        settle();

        EqualizerView bands = (EqualizerView) activity.findViewById(R.id.equalizer);
        // Laying out and drawing the view at 500 by 300 gives the touches a sized, drawn view to
        // land on.
        bands.layout(0, 0, 500, 300);
        bands.draw(new Canvas(Bitmap.createBitmap(500, 300, Bitmap.Config.ARGB_8888)));
        settle();
        // Down at y 150, half the 300 px height, then up at the top edge. x 50 falls on band 0, as
        // the assertions show.
        touch(bands, MotionEvent.ACTION_DOWN, 50, 150);
        touch(bands, MotionEvent.ACTION_MOVE, 50, 60);
        touch(bands, MotionEvent.ACTION_UP, 50, 0);
        settle();

        // The top edge gives the range's maximum of 1500 mB, and the neighbouring band stays flat.
        assertEquals(1500, engine.getBandLevel((short) 0));
        assertEquals(0, engine.getBandLevel((short) 1));
        // The preferences keep the level in decibels: 1500 mB / 100 = 15.
        assertEquals(15, SoundPreferences.getInstance().getEqualizerValues()[0]);
    }
}
