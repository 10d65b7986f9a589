/*
 * Builds a paged request for one singer's songs and parses the JSON reply into SingerSongListInfo.
 * Callers set singerId and startIndex through the setters before performRequest. That method fills
 * a SingerSongListXmlBody, serializes it under root "root" and sets it as the body. setDefaults
 * gives the endpoint, caching and response type. It shares the body class and endpoint with the
 * album request and differs in its page size of 100, its command code "2" and its reply model.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.SingerSongListXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerSongListInfo;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class SingerSongListRequest extends HttpRequest{
    private String singerId = "";
    /**
     * Fixed page size; the end index sent is startIndex plus this minus one.
     */
    private int pageSize = 100;
    private int startIndex = 0;
    public static Parcelable.Creator<SingerSongListRequest> CREATOR = new SingerSongListRequestCreator();

    public SingerSongListRequest(){

    }

    public SingerSongListRequest(Parcel parcel) {
        super(parcel);
    }

    /**
     * 初始化默认数据
     */
    @Override
    protected void setDefaults() {
        baseUrl = UrlConfig.getSingerListUrl();
        cacheEnabled = true;
        setResponseType(266);
    }

    /**
     * 构造请求内容
     */
    @Override
    public void performRequest() {
        String response = null;
        SingerSongListXmlBody xmlBody = new SingerSongListXmlBody();
        xmlBody.setSingerid(singerId);
        xmlBody.setPagesize(pageSize);
        xmlBody.setSin(startIndex);
        // startIndex 0 gives sin 0 and ein 99; startIndex 100 gives 100 to 199.
        xmlBody.setEin(startIndex+pageSize-1);
        xmlBody.setCmd("2");
        // A serialization exception is only printed, and no body is set in that case.
        try {
            response = XmlUtil.toXml(xmlBody, "root");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != null) {
            setBody(response);
        }
    }

    /**
     * 解析返回数据
     */
    @Override
    protected ParcelableStub parseBody(byte[] data) {
        return JsonUtil.fromJson2(SingerSongListInfo.class, data);
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Writes only what HttpRequest writes; singerId and startIndex are left out of the parcel
     * here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
