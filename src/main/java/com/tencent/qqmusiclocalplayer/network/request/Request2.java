/*
 * Root request type holding scheduling fields (base URL, priority, retry count, state, cacheable
 * flag) plus performRequest and toResponse, both no-ops here, which subclasses such as HttpRequest
 * override. Parcel support writes four of these fields; state is not written and restarts at 0
 * after unparceling.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.RawResponse;

public class Request2 implements Parcelable {

    /**
     * getClass() returns the runtime subclass, so tag is "SearchRequest" for a search request;
     * subclasses use it as their log tag.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected String baseUrl = "";
    protected int priority = 1;
    protected int retryCount = 1;
    protected int state = 0;
    /**
     * This is separate from HttpRequest.cacheEnabled, the flag that the setDefaults overrides set.
     */
    protected boolean cacheable = false;

    public Request2() {
    }

    public int getPriority() {
        return priority;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getState() {
        return state;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public NetworkResponse toResponse(RawResponse response) {
        return null;
    }

    public void performRequest() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.baseUrl);
        dest.writeInt(this.priority);
        dest.writeInt(this.retryCount);
        // Stored as one byte; the Parcel constructor reads any nonzero value back as true.
        dest.writeByte((byte) (cacheable ? 1 : 0));

    }

    public Request2(Parcel in) {
        this.baseUrl = in.readString();
        this.priority = in.readInt();
        this.retryCount = in.readInt();
        this.cacheable = in.readByte() != 0;
    }


    public static Parcelable.Creator<Request2> BASE_CREATOR = new RequestCreator();
}
