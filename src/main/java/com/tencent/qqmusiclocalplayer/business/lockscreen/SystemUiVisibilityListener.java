/*
 * Keeps LockScreenActivity's bars hidden. On each visibility change whose flags lack
 * SYSTEM_UI_FLAG_FULLSCREEN, it reapplies the same stable, hide-navigation, sticky-immersive set
 * that hideSystemUi and onWindowFocusChanged use. hideSystemUi registers it on the activity's
 * decor view.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener{
    final LockScreenActivity activity;
    SystemUiVisibilityListener(LockScreenActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Re-enter immersive mode once the fullscreen flag has been cleared.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    // hide nav bar
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
