/*
 * Maps an XML "root" element with "meta" and "body" children into a song query result. It turns
 * the body's items into SongInfo objects for callers. The result code and the items are parcelled
 * as meta and then body after the stub's data.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.body.MetaBody;
import com.tencent.qqmusiclocalplayer.network.response.model.body.SongInfoQueryItemBody;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongInfoQueryItem;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("root")
public class SongInfoQueryInfo extends ParcelableStub implements Parcelable {

    @XStreamAlias("meta")
    private MetaBody meta;
    @XStreamAlias("body")
    private SongInfoQueryItemBody body;

    /**
     * Requires meta to be non-null, since it reads ret from it directly.
     */
    public int getResult() {
        return meta.ret;
    }

    /**
     * Returns null when there is no body, so callers must tell that case apart from an empty list.
     * Otherwise it returns a new list with one entry per item, in item order. For example, a body
     * with three items gives three SongInfo entries, and any null returned by getSongInfo is added
     * as is.
     */
    public ArrayList<SongInfo> getSongInfos() {
        ArrayList<SongInfo> list = null;
        if (body != null) {
            list = new ArrayList<>();
            for (SongInfoQueryItem item:body.getItems()) {
                list.add(item.getSongInfo());
            }
        }

        return list;
    }

    public SongInfoQueryInfo() {
    }

    /**
     * Reads meta and then body, matching the write order after the superclass data.
     */
    protected SongInfoQueryInfo(Parcel in) {
        meta = in.readParcelable(MetaBody.class.getClassLoader());
        body = in.readParcelable(SongInfoQueryItemBody.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(body, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongInfoQueryInfo> CREATOR = new Creator<SongInfoQueryInfo>() {
        @Override
        public SongInfoQueryInfo createFromParcel(Parcel in) {
            return new SongInfoQueryInfo(in);
        }

        @Override
        public SongInfoQueryInfo[] newArray(int size) {
            return new SongInfoQueryInfo[size];
        }
    };
}
