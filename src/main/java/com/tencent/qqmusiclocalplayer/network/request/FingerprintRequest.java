/*
 * Requests an audio fingerprint match. Callers fill the public xmlBody, performRequest serializes
 * it as XML under "root" into the HTTP body, and the reply bytes are parsed into a
 * FingerprintInfo. URLs, priority 0 and caching come from setDefaults, which the HttpRequest
 * constructor invokes before xmlBody's initializer runs.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.FingerprintXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.FingerprintInfo;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class FingerprintRequest extends HttpRequest implements Parcelable {

    /**
     * Created empty after the superclass constructor finishes, so setDefaults cannot see it;
     * performRequest serializes whatever it holds at the moment of the call.
     */
    public FingerprintXmlBody xmlBody = new FingerprintXmlBody();

    public FingerprintRequest() {
        super();
    }

    @Override
    protected void setDefaults() {
        this.baseUrl = UrlConfig.getFingerprintUrl();
        this.url = "http://3g.media.example/fcgi-bin/audio_fingerprint";
        this.priority = 0;
        this.cacheEnabled = true;
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        FingerprintInfo resp = XmlUtil.fromXml(FingerprintInfo.class, data);
        return resp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public void performRequest() {
        String content = null;
        try {
            content = XmlUtil.toXml(xmlBody, "root");
            LogUtil.debug("jdoe", "session content : " + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed serialization leaves body untouched; with no earlier body, getBody returns an
        // empty array.
        if (content != null)
            setBody(content);
    }

    /**
     * Restores only the fields HttpRequest.writeToParcel wrote; xmlBody comes back as a new empty
     * instance from its field initializer.
     */
    protected FingerprintRequest(Parcel in) {
        super(in);

    }


    public static final Creator<FingerprintRequest> CREATOR = new FingerprintRequestCreator();
}
