package com.tencent.mediaplayer;

/**
 * Marks players whose state is one of the ints 0 idle, 1 initialized, 2 prepared, 3 preparing,
 * 4 playing, 5 paused, 6 stopped, 7 completed, 9 error, 50 pausing, 60 stopping, 61 seeking.
 */
public interface PlayerState {
}
