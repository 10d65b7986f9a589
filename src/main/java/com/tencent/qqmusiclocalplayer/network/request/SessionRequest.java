/*
 * Session request. setDefaults sets the session URLs, priority 0 and caching, and performRequest
 * serializes a freshly built SessionXmlBody under "root" into the body. parseBody reads the reply
 * into a SessionInfo using the same root name. The class adds no state, so parceling carries only
 * HttpRequest's fields.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.SessionXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.SessionInfo;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class SessionRequest extends HttpRequest implements Parcelable {

    @Override
    protected void setDefaults() {
        this.baseUrl = UrlConfig.getSessionUrl();
        this.url = "http://base.media.example/fcgi-bin/getsession";
        this.priority = 0;
        this.cacheEnabled = true;
    }

    @Override
    public void performRequest() {
        // A new body on each call, holding whatever SessionXmlBody sets itself; nothing from this
        // request is copied into it.
        SessionXmlBody session = new SessionXmlBody();

        String content = null;
        try {
            content = XmlUtil.toXml(session, "root");
            LogUtil.debug("jdoe", "session content : " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization threw, content is null and the body stays as before.
        if (content != null)
            setBody(content);
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        SessionInfo info = XmlUtil.fromXml(SessionInfo.class, data, "root");
        return info;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public SessionRequest() {
        super();
    }

    public SessionRequest(Parcel in) {
        super(in);

    }


    public static Parcelable.Creator<SessionRequest> CREATOR = new SessionRequestCreator();
}
