/*
 * A parcelable piece of content that was split into parts. It records how many parts exist, which
 * part this is, and the text of the part. The three public fields are parcelled after the stub's
 * data in the order totalNum, index, splitedContent.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

public class SplitedInfo extends ParcelableStub implements Parcelable {
    /**
     * The fields are public and set directly, and no check ties index to totalNum.
     */
    public int totalNum;
    public int index;
    public String splitedContent;

    public static final Creator<SplitedInfo> CREATOR = new Creator<SplitedInfo>() {
        @Override
        public SplitedInfo createFromParcel(Parcel in) {
            return new SplitedInfo(in);
        }

        @Override
        public SplitedInfo[] newArray(int size) {
            return new SplitedInfo[size];
        }
    };

    public SplitedInfo() {
    }

    /**
     * Reads the three values in the same order and with the same types that writeToParcel writes
     * them after calling the superclass.
     */
    protected SplitedInfo(Parcel in) {
        totalNum = in.readInt();
        index = in.readInt();
        splitedContent = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The int, int, String order here must stay in step with the Parcel constructor.
        dest.writeInt(totalNum);
        dest.writeInt(index);
        dest.writeString(splitedContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
