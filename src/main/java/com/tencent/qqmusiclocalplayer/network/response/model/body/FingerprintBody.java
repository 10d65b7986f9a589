/*
 * Holds a fingerprint match result as four raw strings and converts them on demand. The numeric
 * getters parse the text and return zero when a field is null or empty, and getLyric decodes
 * base64 text through AppUtil. The Parcel form stores the four strings in a fixed order that the
 * constructor reads back identically.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

public class FingerprintBody implements Parcelable {

    private String gl;
    private String match;
    private String lyric;
    private String qrc;

    public FingerprintBody() {
    }

    protected FingerprintBody(Parcel in) {
        this.gl = in.readString();
        this.match = in.readString();
        this.lyric = in.readString();
        this.qrc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gl);
        dest.writeString(this.match);
        dest.writeString(this.lyric);
        dest.writeString(this.qrc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FingerprintBody> CREATOR = new Creator<FingerprintBody>() {
        @Override
        public FingerprintBody createFromParcel(Parcel source) {
            return new FingerprintBody(source);
        }

        @Override
        public FingerprintBody[] newArray(int size) {
            return new FingerprintBody[size];
        }
    };

    public long getSongId() {
        // Example: gl "12345" gives 12345L, and null or "" gives 0L; non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(gl) ? 0L : Long.parseLong(gl);
    }

    public float getMatch() {
        // Example: match "0.85" gives 0.85f, and empty gives 0f.
        return TextUtils.isEmpty(match) ? 0f : Float.parseFloat(match);
    }

    public String getLyric() {
        return AppUtil.base64Decode(lyric);
    }

    public int getQrc() {
        // Same empty-to-zero rule: "1" gives 1, and null gives 0.
        return TextUtils.isEmpty(qrc) ? 0 : Integer.parseInt(qrc);
    }
}
