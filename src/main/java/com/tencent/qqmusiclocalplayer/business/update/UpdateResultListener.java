/*
 * Receives the update type from a finished check, or -1001 when the check request failed.
 */
package com.tencent.qqmusiclocalplayer.business.update;

public interface UpdateResultListener {
    public void onUpdateResult(int resultcode);
}
