/*
 * Asks the update endpoint for update information. performRequest fills an UpdateXmlBody with
 * fixed codes and with a number derived from the device UUID, serializes it under root "root" and
 * sets it as the body. parseBody reads the XML reply into UpdateBody using the same root name.
 * Only HttpRequest state goes through the Parcel.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.UpdateXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.body.UpdateBody;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class UpdateRequest extends HttpRequest implements Parcelable{
    public static final Parcelable.Creator<UpdateRequest> CREATOR = new NetRequestCreator();

    @Override
    protected void setDefaults() {
        baseUrl = UrlConfig.getUpdateUrl();
        cacheEnabled = true;
    }

    @Override
    public void performRequest() {
        UpdateXmlBody xmlBody = new UpdateXmlBody();
        // These setters run after the body's constructors, so they replace any values the base
        // body chose.
        String deviceId = AppUtil.getDeviceUuid(MusicApplication.getAppContext());
        xmlBody.setCid("286");
        xmlBody.setNettype("1030");
        xmlBody.setAuthst("");
        xmlBody.setGray("0");
        xmlBody.setPatch("6");
        try {
            // The last five UUID characters are read as hex and raised to at least 10000. For
            // example, "0a1b2" gives 41394, and "00100" gives 256, which becomes 10000. A UUID
            // shorter than five characters, or one whose tail is not hex, throws; the error is
            // logged and the body keeps its own qq.
            long qq = Long.parseLong(deviceId.substring(deviceId.length() - 5), 16);
            xmlBody.setQq(qq >= 10000L ? qq : 10000L);
        } catch (Exception e) {
            LogUtil.error("UpdateRequest", "Long.parseLong exception:" + e.getMessage());
        }
        String content = null;
        try {
            content = XmlUtil.toXml(xmlBody, "root");
            // The body is set only when serialization yields text; any exception skips it.
            if(content != null) {
                setBody(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        return XmlUtil.fromXml(UpdateBody.class, data, "root");
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public UpdateRequest() {

    }

    public UpdateRequest(Parcel parcel) {
        super(parcel);
    }
}
