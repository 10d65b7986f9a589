/*
 * Applies SuperSound effects to decoded 16-bit samples through one lazily created shared object
 * that holds a single native effect instance. The chosen effect and intensity live in Java fields,
 * so they survive createInst rebuilding the native instance and are applied again to the new one.
 * process changes the buffer in place and returns it, or returns null to keep the input. deinit
 * frees the instance, shuts the library down and clears the shared object, so the next getDefault
 * loads everything again.
 */
package com.tencent.qqmusicsdk.soundeffect.supersound;

import android.content.Context;

import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusicsdk.soundeffect.api.SoundEffectProcessor;

/**
 * Sound effects over the SuperSound library. getDefault throws when the library cannot be loaded,
 * which QQMusicService takes as "no sound effect manager".
 */
public class SuperSoundManager implements SoundEffectProcessor {
    private static SuperSoundManager instance;
    /**
     * Native instance handle; 0 means none exists, and every native call on it is guarded by that
     * check.
     */
    private long inst = 0;
    private int effect = 0;
    private float intensity = 0;

    private SuperSoundManager() {
        SuperSoundJni.supersound_init();
    }

    public static synchronized SuperSoundManager getDefault() {
        if (instance == null) {
            instance = new SuperSoundManager();
        }
        return instance;
    }

    /** Replaces the effect instance, e.g. for a new song, keeping the chosen effect. */
    public synchronized void createInst() {
        if (inst != 0) {
            SuperSoundJni.supersound_destory_inst(inst);
        }
        // Always opened for 44100 Hz and two channels, whatever the stream.
        inst = SuperSoundJni.supersound_create_inst(44100, 2);
        // Effect 0 is left unapplied, the same value for which process passes the audio through.
        if (effect != 0) {
            SuperSoundJni.supersound_set_intensity(inst, effect, intensity);
        }
    }

    @Override
    public void init(Context context) {
        createInst();
    }

    @Override
    public synchronized void deinit() {
        if (inst != 0) {
            SuperSoundJni.supersound_destory_inst(inst);
            inst = 0;
        }
        SuperSoundJni.supersound_uninit();
        // Clears the shared object only if it still points here, so a newer one made after this is
        // left alone.
        synchronized (SuperSoundManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    @Override
    public synchronized short[] process(short[] buffer, int offset, int length) {
        if (inst == 0 || effect == 0) {
            return null;
        }
        SuperSoundJni.supersound_process(inst, buffer, offset, length);
        return buffer;
    }

    @Override
    public int getCurrentSoundEffect() {
        return effect;
    }

    @Override
    public synchronized int setSoundEffect(int effect) {
        this.effect = effect;
        // Keeps the last stored intensity, which is 0 until setSoundEffectIntensity is called.
        return inst != 0 ? SuperSoundJni.supersound_set_intensity(inst, effect, intensity) : 0;
    }

    @Override
    public synchronized int setSoundEffectIntensity(int effect, float intensity) {
        this.effect = effect;
        this.intensity = intensity;
        return inst != 0 ? SuperSoundJni.supersound_set_intensity(inst, effect, intensity) : 0;
    }
}
