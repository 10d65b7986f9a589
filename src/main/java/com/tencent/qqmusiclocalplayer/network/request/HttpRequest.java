/*
 * Base HTTP request that adds URL, params, headers, body bytes and a cache flag on top of
 * Request2. Subclasses override setDefaults, which the no-argument constructor calls, to fill in
 * URLs and flags, and build the body in performRequest. toResponse wraps the raw reply by calling
 * the overridable parseBody and recording failure codes. writeToParcel and the Parcel constructor
 * carry these fields after Request2's, in one fixed order.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.RawResponse;
import com.tencent.encoding.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest extends Request2 implements Parcelable {

    protected int responseType;
    protected boolean encrypted = false;
    protected boolean cacheEnabled = false;
    protected String url = "";
    protected HashMap<String, String> params = new HashMap<String, String>();
    protected HashMap<String, String> headers = new HashMap<String, String>();
    protected byte[] body;

    public HttpRequest() {
        this.state = 0;
        // setDefaults runs before subclass field initializers, so an override should set only
        // fields declared in HttpRequest or Request2; a subclass field assigned here would be
        // reset by that field's own initializer.
        setDefaults();
    }

    protected void setDefaults() {

    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean mCacheEnabled) {
        this.cacheEnabled = mCacheEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    /**
     * Never returns null: with no body set an empty array is returned, so callers can read its
     * length directly.
     */
    public byte[] getBody() {
        byte[] data = new byte[0];
        if (this.body != null)
            data = body;
        return data;
    }

    public void setBody(String requestBody) {
        // Encodes with the platform default charset.
        this.body = requestBody.getBytes();
    }

    public void setBody(byte[] requestBody) {
        this.body = requestBody;
    }

    @Override
    public NetworkResponse toResponse(RawResponse rawResponse) {
        NetworkResponse response = new NetworkResponse();

        // A missing reply and empty data both get status 1000006 with no data. A parse exception
        // gets status 1 and error code 1100012, leaves data unset, and is logged under the
        // concrete class name.
        if (rawResponse == null) {
            response.setStatus(1000006);
        } else {
            byte[] rp = rawResponse.data;
            if (rp == null || rp.length == 0) {
                response.setStatus(1000006);
            } else {
                try {
                    response.setData(parseBody(rp));
                } catch (Exception e) {
                    response.setStatus(1);
                    response.setErrorCode(1100012);
                    LogUtil.error(tag, getClass().getSimpleName() + " error : " + e.getMessage());
                }
            }
        }
        return response;
    }

    /**
     * Returns null here, so a subclass that does not override it yields a response with null data
     * and no status set.
     */
    protected ParcelableStub parseBody(byte[] data) {
        return null;
    }


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly; responseType and state are not
        // written.
        super.writeToParcel(dest, flags);
        dest.writeInt(encrypted ? 1 : 0);
        dest.writeInt(cacheEnabled ? 1 : 0);
        dest.writeString(url);

        dest.writeByteArray(body);
        dest.writeMap(params);
        dest.writeMap(headers);
    }

    public HttpRequest(Parcel in) {
        super(in);
        encrypted = in.readInt() == 1;
        cacheEnabled = in.readInt() == 1;

        url = in.readString();

        // createByteArray returns null when a null body was written, and getBody later turns that
        // into an empty array.
        body = in.createByteArray();
        // params and headers are already empty maps here, because field initializers run right
        // after super(in), so readMap fills them in place.
        in.readMap(params, Map.class.getClassLoader());
        in.readMap(headers, Map.class.getClassLoader());

    }


    public static Parcelable.Creator<HttpRequest> HTTP_CREATOR = new HttpRequestCreator();
}
