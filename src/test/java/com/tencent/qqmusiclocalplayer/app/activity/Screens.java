package com.tencent.qqmusiclocalplayer.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Waits, running the main looper, until a screen's background work has shown its result. */
final class Screens {

    interface Condition {
        boolean met();
    }

    static void waitUntil(Condition condition, String message) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.met()) {
            assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
