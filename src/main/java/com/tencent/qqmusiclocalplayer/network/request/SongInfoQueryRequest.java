/*
 * Looks up song details for a set of song ids. The constructor wraps the ids in a
 * SongInfoQueryXmlBody. performRequest serializes that body under root "root", logs it and sets it
 * as the body, and parseBody reads the XML reply into SongInfoQueryInfo. The body object travels
 * through a Parcel after the HttpRequest state.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.SongInfoQueryXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.SongInfoQueryInfo;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class SongInfoQueryRequest extends HttpRequest implements Parcelable{
    public static final Parcelable.Creator<SongInfoQueryRequest> CREATOR = new SongInfoQueryRequestCreator();
    public SongInfoQueryXmlBody xmlBody;
    public SongInfoQueryRequest(long[] songIds){
        xmlBody = new SongInfoQueryXmlBody(songIds);
    }
    @Override
    protected void setDefaults() {
        // Sets baseUrl and also a fixed url, with priority 0 and caching enabled.
        baseUrl = UrlConfig.getSongInfoQueryUrl();
        priority = 0;
        url = "http://api.example/fcgi-bin/song_query";
        cacheEnabled = true;
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        return XmlUtil.fromXml(SongInfoQueryInfo.class, data);
    }

    @Override
    public void performRequest() {
        String content = null;
        try {
            content = XmlUtil.toXml(xmlBody, "root");
            // A null result from toXml throws at trim and lands in the catch, so no body is set.
            LogUtil.info(tag, "content : " + content.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ( content != null ) {
            setBody(content);
        }
    }

    /**
     * Reads in the same order that writeToParcel writes, HttpRequest state first and then xmlBody;
     * changing only one side breaks unparceling.
     */
    protected SongInfoQueryRequest(Parcel in) {
        super(in);
        xmlBody = in.readParcelable(SongInfoQueryXmlBody.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(xmlBody, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
