/*
 * Holds one album record (cover and singer picture addresses, album and singer ids and names, plus
 * the numeric gl value) and lets Android carry it between components inside a Parcel. CREATOR
 * hands a Parcel to the protected constructor, which reads fields in exactly the order
 * writeToParcel writes them. There are no setters, so values only arrive through the Parcel
 * constructor. The no-argument constructor leaves every string null and gl at 0.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumItem implements Parcelable {
    private long gl;
    private String albumbigpic;
    private String albumsmallpic;
    private String singerbigpic;
    private String singersmallpic;
    private String albumid;
    private String singerid;
    private String albumname;
    private String singername;

    public AlbumItem() {
    }

    /**
     * Reads the long first and then the eight strings, in the same sequence writeToParcel uses. A
     * Parcel stores no field names, so reordering either side alone would shift every value into
     * the wrong field.
     */
    protected AlbumItem(Parcel in) {
        gl = in.readLong();
        albumbigpic = in.readString();
        albumsmallpic = in.readString();
        singerbigpic = in.readString();
        singersmallpic = in.readString();
        albumid = in.readString();
        singerid = in.readString();
        albumname = in.readString();
        singername = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }

        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    /**
     * Returning 0 declares that the written data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout and must stay in step with the Parcel constructor above.
        dest.writeLong(gl);
        dest.writeString(albumbigpic);
        dest.writeString(albumsmallpic);
        dest.writeString(singerbigpic);
        dest.writeString(singersmallpic);
        dest.writeString(albumid);
        dest.writeString(singerid);
        dest.writeString(albumname);
        dest.writeString(singername);
    }

    public long getGl() {
        return gl;
    }

    public String getAlbumbigpic() {
        return albumbigpic;
    }

    public String getAlbumsmallpic() {
        return albumsmallpic;
    }

    public String getSingerbigpic() {
        return singerbigpic;
    }

    public String getSingersmallpic() {
        return singersmallpic;
    }

    public String getAlbumid() {
        return albumid;
    }

    public String getSingerid() {
        return singerid;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getSingername() {
        return singername;
    }

    /**
     * gl is printed last even though it is parcelled first; the order here has no effect on
     * parcelling.
     */
    @Override
    public String toString() {
        return "AlbumItem{" +
                "albumbigpic='" + albumbigpic + '\'' +
                ", albumsmallpic='" + albumsmallpic + '\'' +
                ", singerbigpic='" + singerbigpic + '\'' +
                ", singersmallpic='" + singersmallpic + '\'' +
                ", albumid='" + albumid + '\'' +
                ", singerid='" + singerid + '\'' +
                ", albumname='" + albumname + '\'' +
                ", singername='" + singername + '\'' +
                ", gl=" + gl +
                '}';
    }

}
