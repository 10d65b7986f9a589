/*
 * Listener for the load, state and display events that BaseProtocolController relays from its
 * protocol.
 */
package com.tencent.qqmusiclocalplayer.protocol.controller;

public interface ProtocolCallback
{

    void onStartLoad();

    /**
     * Receives 1 or 2 from the state-4 branch of checkState.
     */
    void onStateChanged(int i);

    void onShowContent();

    void onShowLoading();

    void onShowEmpty();

    void onPreLoad();

    void onFinished();
}
