/*
 * Vkey request. performRequest serializes a VkeyRequestXmlBody with cid "352" under "root" into
 * the body, and parseBody hands the raw reply bytes to VkeyResponse.parse rather than XmlUtil.
 * setDefaults sets baseUrl, priority 0 and caching but leaves url at "". With no extra state,
 * parceling writes only HttpRequest's fields.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.VkeyRequestXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.VkeyResponse;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class VkeyRequest extends HttpRequest implements Parcelable {

    /**
     * Implicitly calls HttpRequest(), which runs setDefaults.
     */
    public VkeyRequest() {
    }

    @Override
    protected void setDefaults() {
        this.baseUrl = UrlConfig.getVkeyUrl();
        this.priority = 0;
        this.cacheEnabled = true;
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        VkeyResponse response = new VkeyResponse();
        // Whatever parse throws reaches HttpRequest.toResponse, which records status 1.
        response.parse(data);
        return response;
    }

    @Override
    public void performRequest() {

        VkeyRequestXmlBody vkey = new VkeyRequestXmlBody();
        vkey.setCid("352");
        String content = null;
        try {
            content = XmlUtil.toXml(vkey, "root");
            LogUtil.info("VkeyRequest", "content : " + content.trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is set only when serialization succeeded.
        if (content != null) {
            setBody(content);
        }
    }


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected VkeyRequest(Parcel in) {
        super(in);
    }

    public static final Creator<VkeyRequest> CREATOR = new VkeyRequestCreator();
}
