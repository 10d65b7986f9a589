/*
 * parse lets XmlUtil build a second VkeyResponse from the root element and copies its two fields
 * into this one, so the caller keeps its own instance. Parceling writes vkey and then expire, and
 * the creator reads them back in that order.
 */
package com.tencent.qqmusiclocalplayer.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.util.XmlUtil;

/**
 * Reply to the vkey request: the stream key (root vkey) and the seconds it holds (root expire).
 */
public class VkeyResponse extends ParcelableStub {
    private String vkey;
    private int expire;

    public void parse(byte[] data) {
        VkeyResponse reply = XmlUtil.fromXml(VkeyResponse.class, data, "root");
        // Copying overwrites any values that an earlier parse call set on this instance.
        vkey = reply.vkey;
        expire = reply.expire;
    }

    public String getVkey() {
        return vkey;
    }

    public int getExpire() {
        return expire;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: createFromParcel reads the string first and then the int.
        dest.writeString(vkey);
        dest.writeInt(expire);
    }

    public static final Parcelable.Creator<VkeyResponse> CREATOR = new Parcelable.Creator<VkeyResponse>() {
        @Override
        public VkeyResponse createFromParcel(Parcel in) {
            VkeyResponse response = new VkeyResponse();
            response.vkey = in.readString();
            response.expire = in.readInt();
            return response;
        }

        @Override
        public VkeyResponse[] newArray(int size) {
            return new VkeyResponse[size];
        }
    };
}
