/*
 * Root object for an album response that XStream maps from an XML "root" element. It wraps a
 * single AlbumBody and exposes album and singer picture URLs from the body's item. It is parcelled
 * as the stub's data followed by the body.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.body.AlbumBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("root")
public class AlbumInfo extends ParcelableStub implements Parcelable {

    /**
     * Must be set, usually by XStream, before any URL getter is called. Each getter dereferences
     * it directly and only checks whether its item is null.
     */
    private AlbumBody body;

    public AlbumInfo() {
    }

    /**
     * Reads only the body, which writeToParcel writes after the stub's own data.
     */
    protected AlbumInfo(Parcel in) {
        body = in.readParcelable(AlbumBody.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(body, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AlbumBody getBody() {
        return body;
    }


    /**
     * Returns null when the body has no item. Otherwise it returns that item's big album picture,
     * and the other three getters follow the same pattern for their fields.
     */
    public String getAlbumUrlHD() {
        return body.getItem() == null ? null : body.getItem().getAlbumbigpic();
    }

    public String getAlbumUrlMini() {
        return body.getItem() == null ? null : body.getItem().getAlbumsmallpic();
    }

    public String getSingerUrlHD() {
        return body.getItem() == null ? null : body.getItem().getSingerbigpic();
    }

    public String getSingerUrlMini() {
        return body.getItem() == null ? null : body.getItem().getSingersmallpic();
    }

    @Override
    public String toString() {
        return "AlbumInfo{" +
                "body=" + body +
                '}';
    }

    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            return new AlbumInfo(in);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };
}
