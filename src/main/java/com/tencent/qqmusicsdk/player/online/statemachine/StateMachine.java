/*
 * Routes each message posted to its Handler to whichever registered state is current, on the
 * looper given at construction. Callers register states with addState, choose one with
 * setInitialState, then call init. Messages that arrive before the initial state is entered, or
 * after shutdown, are dropped silently. transitionToState swaps the current state and calls
 * onEnter directly on the calling thread, not through the looper.
 */
package com.tencent.qqmusicsdk.player.online.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

/**
 * Runs its states on one looper: messages go to the current state, transitions enter the target
 * state at once.
 */
public class StateMachine {
    private final String name;
    private final Handler handler;
    private final ArrayList<PlayerState> states = new ArrayList<PlayerState>();
    private PlayerState initialState;
    private PlayerState currentState;
    /**
     * Once set by shutdown, it blocks both message dispatch and transitions; nothing clears it.
     */
    private boolean quit = false;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // The state's boolean result is ignored, so a message the state does not handle is
                // simply discarded.
                if (!quit && currentState != null) {
                    currentState.handleMessage(msg);
                }
            }
        };
    }

    public String getName() {
        return name;
    }

    /**
     * Duplicates are skipped by equals, so adding the same state twice keeps one entry.
     */
    public void addState(PlayerState state) {
        if (!states.contains(state)) {
            states.add(state);
        }
    }

    public void setInitialState(PlayerState state) {
        initialState = state;
    }

    /**
     * States never passed to addState are ignored, and so is a null initial state.
     */
    public void transitionToState(PlayerState state) {
        if (!quit && states.contains(state)) {
            currentState = state;
            state.onEnter();
        }
    }

    /** Enters the initial state on the machine's looper. */
    public void init() {
        // Posting instead of calling directly makes the initial onEnter run on the machine's
        // looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                transitionToState(initialState);
            }
        });
    }

    /**
     * sendCommand, sendEvent and sendEmptyMessage all enqueue the same empty message; the names
     * differ only for callers.
     */
    public void sendCommand(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEvent(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendEventDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void sendCommandMessage(Message msg) {
        // Copies what, arg1, arg2 and obj into a fresh Message for this handler. The caller's
        // message is left untouched, and its data bundle is not carried over.
        handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
    }

    public void shutdown() {
        // Also removes pending messages and the runnable posted by init.
        quit = true;
        handler.removeCallbacksAndMessages(null);
    }
}
