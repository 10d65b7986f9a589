/*
 * Builds an album lookup request from a SongInfo. The constructor wraps the song in an
 * AlbumXmlBody, and performRequest serializes that body as XML under a "root" element into the
 * HTTP body. parseBody then turns the reply bytes into an AlbumInfo through XmlUtil. URL, priority
 * and caching come from setDefaults, which the HttpRequest constructor runs before this
 * constructor's body.
 */
package com.tencent.qqmusiclocalplayer.network.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.config.UrlConfig;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.AlbumXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.model.AlbumInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

public class AlbumRequest extends HttpRequest implements Parcelable {

    public AlbumRequest(SongInfo data) {
        super();

        // xmlBody has no field initializer, so this value, set after super() has already run
        // setDefaults, is the one performRequest later serializes.
        xmlBody = new AlbumXmlBody(data);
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
    protected void setDefaults() {
        // baseUrl belongs to Request2 and url to HttpRequest; both are set here because
        // setDefaults runs during HttpRequest construction, when only inherited fields are ready.
        this.baseUrl = UrlConfig.getAlbumUrl();
        this.priority = 0;
        this.url = "http://rc.media.example/fcgi-bin/imusic";
        this.cacheEnabled = true;
    }

    @Override
    public void performRequest() {
        String content = null;
        try {
            content = XmlUtil.toXml(xmlBody, "root");
            LogUtil.info(tag, "content : " + content.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization throws, the body is left as it was; with no earlier body, getBody
        // returns an empty array.
        if (content != null)
            setBody(content);
    }

    @Override
    protected ParcelableStub parseBody(byte[] data) {
        AlbumInfo resp = XmlUtil.fromXml(AlbumInfo.class, data);
        return resp;
    }

    protected AlbumRequest(Parcel in) {
        super(in);
    }

    AlbumXmlBody xmlBody;

    public static final Creator<AlbumRequest> CREATOR = new AlbumRequestCreator();
}
