package com.tencent.music.common;

import android.content.Context;

/**
 * The app's run state, shared by the start, the screens and the player. init starts a new run:
 * the start stages and the start and exit flags begin again unset.
 */
public class AppState {

    public static volatile boolean upgradingDatabase;
    public static volatile boolean isStopped;
    /** Stays false in this build; PlayerHelper gives no player while it is set. */
    public static volatile boolean isDebug;
    public static volatile boolean foreground;
    public static volatile boolean started;
    public static volatile boolean isExiting;
    public static volatile boolean isInitializing;
    public static volatile boolean isStartFinished;
    public static volatile boolean programStart1Done;
    public static volatile boolean programStart2Done;
    public static volatile boolean programStart2DoubleDone;
    public static volatile boolean exited;
    public static volatile boolean active;

    public static void init(Context context) {
        programStart1Done = false;
        programStart2Done = false;
        programStart2DoubleDone = false;
        started = false;
        active = false;
        exited = false;
        isExiting = false;
        isStopped = false;
        isStartFinished = false;
    }
}
