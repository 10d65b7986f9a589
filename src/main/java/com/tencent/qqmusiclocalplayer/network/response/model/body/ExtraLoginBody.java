/*
 * Carries an ExtraLoginMeta and makes it Parcelable: writeToParcel stores only the meta, the
 * package-private Parcel constructor reads it back, and CREATOR links Android's unparceling to
 * that constructor.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.ExtraLoginMeta;

public class ExtraLoginBody extends ParcelableStub implements Parcelable {
    /**
     * 标准ParcelableStub对象必须包含的Parcelable.Creator对象
     */
    public static final Creator<ExtraLoginBody> CREATOR = new Creator<ExtraLoginBody>() {
        @Override
        public ExtraLoginBody createFromParcel(Parcel source) {
            return new ExtraLoginBody(source);
        }

        @Override
        public ExtraLoginBody[] newArray(int size) {
            return new ExtraLoginBody[size];
        }
    };

    private ExtraLoginMeta meta;

    public ExtraLoginMeta getMeta() {
        return meta;
    }

    public void setMeta(ExtraLoginMeta meta) {
        this.meta = meta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write count and order here must match the constructor's single readParcelable, or
        // reading would land on the wrong bytes.
        dest.writeParcelable(this.meta, 0);
    }

    public ExtraLoginBody() {

    }

    ExtraLoginBody(Parcel in) {
        // A meta that was null when written is read back as null.
        this.meta = in.readParcelable(ExtraLoginMeta.class.getClassLoader());
    }
}
