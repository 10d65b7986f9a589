/*
 * Pairs a LyricLoadMeta with a LyricLoadNode and makes the pair Parcelable. writeToParcel writes
 * meta and then body, and the package-private Parcel constructor reads them in that same order,
 * each with its own class's loader. CREATOR ties that constructor to Android's unparceling.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.LyricLoadMeta;
import com.tencent.qqmusiclocalplayer.network.response.model.node.LyricLoadNode;

/**
 *   XML歌词下载实体
 *   包含Meta和Body信息
 */
public class LyricLoadXmlBody extends ParcelableStub implements Parcelable{

    private LyricLoadMeta meta;

    private LyricLoadNode body;

    public LyricLoadMeta getMeta() {
        return meta;
    }

    public void setMeta(LyricLoadMeta meta) {
        this.meta = meta;
    }

    public LyricLoadNode getBody() {
        return body;
    }

    public void setBody(LyricLoadNode body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without also swapping the reads would hand the meta's bytes to
        // the body's creator. Flags are passed as 0 here.
        dest.writeParcelable(this.meta, 0);
        dest.writeParcelable(this.body, 0);
    }

    public LyricLoadXmlBody() {
    }

    LyricLoadXmlBody(Parcel in) {
        this.meta = in.readParcelable(LyricLoadMeta.class.getClassLoader());
        // Either field comes back null if it was null when written.
        this.body = in.readParcelable(LyricLoadNode.class.getClassLoader());
    }

    public static final Parcelable.Creator<LyricLoadXmlBody> CREATOR = new Parcelable.Creator<LyricLoadXmlBody>() {
        @Override
        public LyricLoadXmlBody createFromParcel(Parcel source) {
            return new LyricLoadXmlBody(source);
        }

        @Override
        public LyricLoadXmlBody[] newArray(int size) {
            return new LyricLoadXmlBody[size];
        }
    };
}
