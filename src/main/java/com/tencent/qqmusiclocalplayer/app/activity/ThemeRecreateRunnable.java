/*
 * Posted by the theme switch listener after a delay. It recreates the settings activity through
 * that listener's activity field.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

/**
 * Recreates the settings activity.
 */
class ThemeRecreateRunnable implements Runnable {

    final ThemeSwitchListener listener;

    ThemeRecreateRunnable(ThemeSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.recreate();
    }
}
