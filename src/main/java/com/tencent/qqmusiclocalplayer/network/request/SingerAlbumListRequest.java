/*
 * Builds a paged request for one singer's albums and parses the JSON reply into
 * SingerAlbumListInfo. Callers set the singer and the start index through the setters.
 * performRequest then serializes a SingerSongListXmlBody under root "root" and stores it as the
 * body, while setDefaults supplies the endpoint, caching and response type. It asks for 30 entries
 * with command code "1"; the reply type and these two values are what set it apart from the
 * song-list request.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.SingerSongListXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerAlbumListInfo;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class SingerAlbumListRequest extends HttpRequest{
    private String singerId = "";
    /**
     * Fixed page size; performRequest derives the inclusive end index from it.
     */
    private int pageSize = 30;
    private int startIndex = 0;
    public static Parcelable.Creator<SingerAlbumListRequest> CREATOR = new SingerAlbumListRequestCreator();

    public SingerAlbumListRequest() {

    }

    public SingerAlbumListRequest(Parcel parcel) {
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
        // The range is inclusive: startIndex 0 gives sin 0 and ein 29, and startIndex 30 gives 30
        // to 59.
        xmlBody.setEin(startIndex+pageSize-1);
        xmlBody.setCmd("1");
        // If serialization throws, the trace is printed and setBody is skipped, so the request
        // keeps whatever body it had before.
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
        return JsonUtil.fromJson2(SingerAlbumListInfo.class, data);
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
     * Only the HttpRequest state is written; singerId and startIndex are not written here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
