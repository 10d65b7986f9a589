package com.tencent.qqmusiclocalplayer.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Reply to the vkey request, which the app never sends.
 */
public class VkeyResponse extends ParcelableStub {
    public void parse(byte[] data) {
    }

    public static final Parcelable.Creator<VkeyResponse> CREATOR = new Parcelable.Creator<VkeyResponse>() {
        @Override
        public VkeyResponse createFromParcel(Parcel in) {
            return new VkeyResponse();
        }

        @Override
        public VkeyResponse[] newArray(int size) {
            return new VkeyResponse[size];
        }
    };
}
