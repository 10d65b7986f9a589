/*
 * Holds the update body's five string fields and carries them across a Parcel. writeToParcel and
 * the Parcel constructor handle the same fields in one fixed order, and CREATOR calls that
 * constructor.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of the update reply: whether it is a gray release, where the package is, its
 * description, the update type and the version.
 */
public class UpdateBodyNode implements Parcelable {
    private String gray;
    private String url;
    private String desc;
    private String utype;
    private String version;

    public UpdateBodyNode() {
    }

    public String getGray() {
        return gray;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public String getUtype() {
        return utype;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is gray, url, desc, utype, version; a null string passes through and comes
        // back null.
        dest.writeString(gray);
        dest.writeString(url);
        dest.writeString(desc);
        dest.writeString(utype);
        dest.writeString(version);
    }

    /**
     * Must read in exactly the order writeToParcel writes; changing one side only would shift
     * every later value into the wrong field.
     */
    UpdateBodyNode(Parcel in) {
        gray = in.readString();
        url = in.readString();
        desc = in.readString();
        utype = in.readString();
        version = in.readString();
    }

    public static final Parcelable.Creator<UpdateBodyNode> CREATOR = new Parcelable.Creator<UpdateBodyNode>() {
        @Override
        public UpdateBodyNode createFromParcel(Parcel in) {
            // Delegates to the package-private constructor, so unparcelling always goes through
            // the ordered reads.
            return new UpdateBodyNode(in);
        }

        @Override
        public UpdateBodyNode[] newArray(int size) {
            return new UpdateBodyNode[size];
        }
    };
}
