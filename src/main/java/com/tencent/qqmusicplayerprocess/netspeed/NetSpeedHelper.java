package com.tencent.qqmusicplayerprocess.netspeed;

import android.content.Context;

/**
 * Keeps the network speed the player service reports, sampled once every `sampling` reports.
 */
public class NetSpeedHelper {

    private static Context context;
    private static int sampling = 1;
    private static int reports;
    private static volatile int speed;

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void setSampling(int every) {
        sampling = Math.max(1, every);
    }

    public static synchronized void setSpeed(int newSpeed) {
        if (reports++ % sampling == 0) {
            speed = newSpeed;
        }
    }
}
