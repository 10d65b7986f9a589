/*
 * Checked exception that SoftMediaPlayer throws for operations it does not support.
 */
package com.tencent.qqmusicsdk.player.engine;

public class PlayerException2 extends Exception {
    public PlayerException2() {
    }

    public PlayerException2(String error) {
        super(error);
    }
}
