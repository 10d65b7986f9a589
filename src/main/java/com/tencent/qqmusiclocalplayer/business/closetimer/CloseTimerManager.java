/*
 * Keeps a single process-wide close timer together with one weakly held observer, which
 * ManagerTimerListener reads from listenerRef on every callback, so a discarded observer simply
 * stops hearing ticks. Cancelling, including the cancel that startTimer does first, also clears
 * that observer, so setListener has to be called after startTimer; isRunning stays true until a
 * cancel or the finish callback nulls the timer.
 */
package com.tencent.qqmusiclocalplayer.business.closetimer;

import java.lang.ref.WeakReference;

public class CloseTimerManager {

    private static CloseTimerManager instance;

    public static CloseTimerManager getInstance(){
        if(instance == null){
            instance = new CloseTimerManager();
        }
        return instance;
    }

    private CloseCountDownTimer timer;
    /**
     * Never null: clear empties it in place instead of replacing it.
     */
    WeakReference<CloseTimerListener> listenerRef = new WeakReference<>(null);

    /**
     * Cancels any running timer first, so only one exists. The new timer pauses playback when it
     * finishes, and its ticks come about every 1000 ms.
     */
    public void startTimer(long delay){
        cancelTimer();
        timer = new CloseCountDownTimer(delay, 1000);
        timer.setListener(new ManagerTimerListener(this));
        timer.start();
    }

    public void setListener(CloseTimerListener listener){
        listenerRef = new WeakReference<>(listener);
        if(timer != null) {
            timer.setListener(new ManagerTimerListener(this));
        }
    }

    public void removeListener(CloseTimerListener listener){
        if (null != listenerRef && listenerRef.get() == listener) {
            listenerRef.clear();
        }
    }

    public void cancelTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
            listenerRef.clear();
        }
    }

    public boolean isRunning(){
        return timer != null;
    }

}
