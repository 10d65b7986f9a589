/*
 * Blocks a thread in doWait until another calls doNotify. The flag is set under the monitor, so a
 * doNotify made before doWait still lets the next doWait return at once.
 */
package com.tencent.mediaplayer;

/**
 * Lets the decode thread wait until another thread wakes it.
 */
public class WaitNotify {
    private final Object monitor = new Object();
    private boolean waiting = false;
    private boolean signalled = false;

    public void doWait() {
        synchronized (monitor) {
            waiting = true;
            try {
                // The flag is checked again after each wake, so a spurious wakeup just waits
                // again.
                while (!signalled) {
                    monitor.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                // Consumes the signal, so the next doWait blocks until a new doNotify.
                signalled = false;
                waiting = false;
            }
        }
    }

    public void doNotify() {
        synchronized (monitor) {
            signalled = true;
            monitor.notifyAll();
        }
    }

    public boolean isWaiting() {
        synchronized (monitor) {
            return waiting;
        }
    }
}
