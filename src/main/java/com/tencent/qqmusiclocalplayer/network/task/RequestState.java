package com.tencent.qqmusiclocalplayer.network.task;

/**
 * Where a RequestTask stands.
 */
public enum RequestState {
    PENDING, RUNNING, DONE
}
