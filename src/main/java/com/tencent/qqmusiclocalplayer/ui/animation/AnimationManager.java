/*
 * Holds one lazily created AnimationManager for the whole process, using double-checked locking on
 * sLock; the private constructor leaves getInstance as the only way to obtain it.
 */
package com.tencent.qqmusiclocalplayer.ui.animation;

import android.view.animation.Animation;

public class AnimationManager {

    private static final int TIME_INTERVAL = 400;

    private static AnimationManager sInstance;
    private static Object sLock = new Object();

    private Animation mLeftEndAnimation;
    private Animation mRightEndAnimation;
    private Animation mBottomEndAnimation;
    private Animation mLeftEndBounceAnimation;
    private Animation mRightEndBounceAnimation;
    private Animation mBottomEndBounceAnimation;

    private long lastLeftEndTime = 0;
    private long lastRightEndTime = 0;
    private long lastBottomEndTime = 0;

    public static AnimationManager getInstance() {
        // The first check avoids locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if(sInstance == null) {
            synchronized (sLock) {
                if(sInstance == null) {
                    sInstance = new AnimationManager();
                }
            }
        }
        return sInstance;
    }

    private AnimationManager(){

    }




}
