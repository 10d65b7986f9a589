package com.tencent.qqmusiclocalplayer.network.response;

/**
 * The bytes of a server reply, before the request parses them.
 */
public class RawResponse {
    public byte[] data;

    public RawResponse(byte[] data) {
        this.data = data;
    }
}
