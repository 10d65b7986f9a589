/*
 * Adds download hooks to RequestCallback: status changes, progress, data chunks, and a final
 * success or error that each carry a header Bundle. Every hook is empty, and the two boolean ones
 * return true unless overridden.
 */
package com.tencent.qqmusiclocalplayer.network.callback;

import android.os.Bundle;

/**
 * RequestCallback with the download events, each doing nothing unless overridden.
 */
public class SimpleRequestCallback extends RequestCallback {

    public void onStatusChanged(int status) {
    }

    public boolean onProgressUpdate(Bundle header, long downloadedBytes, long totalBytes) {
        return true;
    }

    public boolean onData(Bundle header, byte[] buffer) {
        return true;
    }

    public void onSuccess(int resultCode, int serviceCode, int folderId, Bundle header) {
    }

    public void onError(int errorCode, int networkError, int currentSize, Bundle header) {
    }
}
