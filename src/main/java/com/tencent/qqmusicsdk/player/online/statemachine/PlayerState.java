package com.tencent.qqmusicsdk.player.online.statemachine;

import android.os.Message;

/**
 * One state of a StateMachine. onEnter runs on each transition into it; handleMessage returns
 * false for messages it does not handle.
 */
public abstract class PlayerState {
    public void onEnter() {
    }

    public boolean handleMessage(Message message) {
        return false;
    }
}
