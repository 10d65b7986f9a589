/*
 * Sends one SongInfoQueryRequest for the given ids through NetworkManager. The callback gets the
 * parsed song list on success and null on an error.
 */
package com.tencent.qqmusiclocalplayer.business.query;

import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.SongInfoQueryRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SongInfoQueryInfo;

/**
 * Looks up song info for a batch of song ids through SongInfoQueryRequest.
 */
public class SongQueryRequest {

    public void querySongs(long[] songIds, final SongQueryCallback callback) {
        NetworkManager.getInstance().execute(new SongInfoQueryRequest(songIds), new NetworkCallback() {
            @Override
            public void onSuccess(NetworkResponse response) {
                // A successful reply whose body is not a SongInfoQueryInfo is also reported as
                // null, so the callback can't tell it from an error.
                callback.onSongsMatched(response.getBody() instanceof SongInfoQueryInfo
                        ? ((SongInfoQueryInfo) response.getBody()).getSongInfos() : null);
            }

            @Override
            public void onError(int code, String message) {
                callback.onSongsMatched(null);
            }
        });
    }
}
