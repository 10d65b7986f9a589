package com.tencent.qqmusiclocalplayer.network.response;

import com.tencent.qqmusiclocalplayer.data.model.BaseInfo;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * A reply as the request parsed it. status 0 means the model is there; any other status (1000006
 * empty reply, 1 parse failure with its errorCode) reaches the callback's onError.
 */
public class NetworkResponse extends BaseResponse {
    private int status = 0;
    private int errorCode = 0;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResultCode() {
        return status;
    }

    public int getKey() {
        return requestId;
    }

    public ParcelableStub getBody() {
        return data;
    }

    public ParcelableStub getResponseBody() {
        return data;
    }

    /**
     * The model, when it is one of the search results; null for any other.
     */
    public BaseInfo getResult() {
        return data instanceof BaseInfo ? (BaseInfo) data : null;
    }

    @Override
    public String toString() {
        return "NetworkResponse{requestId=" + requestId + ", status=" + status + ", errorCode=" + errorCode
                + ", data=" + data + "}";
    }
}
