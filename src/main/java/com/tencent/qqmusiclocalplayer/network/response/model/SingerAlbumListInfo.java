/*
 * Extends the singer listing response with a list of the singer's albums. Its Parcel layout is the
 * full SingerSongAlbumListInfo layout followed by the album list.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.SingerAlbumItem;

import java.util.ArrayList;

/**
 * Its own CREATOR hides the parent's, so Parcels written by this class are read back through this
 * class's constructor.
 */
public class SingerAlbumListInfo extends SingerSongAlbumListInfo {

    private ArrayList<SingerAlbumItem> albumlist;

    public SingerAlbumListInfo() {
    }

    public ArrayList<SingerAlbumItem> getAlbumlist() {
        return albumlist;
    }

    public void setAlbumlist(ArrayList<SingerAlbumItem> albumlist) {
        this.albumlist = albumlist;
    }

    public static final Parcelable.Creator<SingerAlbumListInfo> CREATOR = new Parcelable.Creator<SingerAlbumListInfo>() {
        @Override
        public SingerAlbumListInfo createFromParcel(Parcel in) {
            return new SingerAlbumListInfo(in);
        }

        @Override
        public SingerAlbumListInfo[] newArray(int size) {
            return new SingerAlbumListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its BaseJsonInfo data and singer fields first, and the album list is
        // appended after them.
        super.writeToParcel(dest, flags);
        dest.writeList(albumlist);
    }

    protected SingerAlbumListInfo(Parcel in) {
        super(in);
        // Reads the list last, after super(in) has consumed every parent value. SingerAlbumItem's
        // class loader resolves the element tags.
        albumlist = in.readArrayList(SingerAlbumItem.class.getClassLoader());
    }
}
