/*
 * Pairs a request id, which is -1 until setRequestId runs, with the parsed data. release clears
 * only the data reference, so getRequestId still answers afterwards while getData returns null.
 */
package com.tencent.qqmusiclocalplayer.network.response;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * A parsed reply and the id of the request it answers.
 */
public class BaseResponse {
    protected int requestId = -1;
    protected ParcelableStub data;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public ParcelableStub getData() {
        return data;
    }

    public void setData(ParcelableStub data) {
        this.data = data;
    }

    public void release() {
        data = null;
    }
}
