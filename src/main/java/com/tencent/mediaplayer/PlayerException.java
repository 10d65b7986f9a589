package com.tencent.mediaplayer;

/**
 * Marks players that report errors with the stage codes 90 (data source), 91 (prepare) and
 * 92 (start).
 */
public interface PlayerException {
}
