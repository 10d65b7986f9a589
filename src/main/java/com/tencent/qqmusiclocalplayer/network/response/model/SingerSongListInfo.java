/*
 * Parcels the inherited singer fields first and then the song list as a typed list, and the Parcel
 * constructor reads them back in that same order. Each song goes through NewSongItem's own JSON
 * parceling.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;

import java.util.ArrayList;

/**
 * Adds one page of the singer's songs to the singer fields inherited from SingerSongAlbumListInfo.
 */
public class SingerSongListInfo extends SingerSongAlbumListInfo {

    private ArrayList<NewSongItem> songlist;

    public SingerSongListInfo() {
    }

    public ArrayList<NewSongItem> getSonglist() {
        return songlist;
    }

    public static final Parcelable.Creator<SingerSongListInfo> CREATOR = new Parcelable.Creator<SingerSongListInfo>() {
        @Override
        public SingerSongListInfo createFromParcel(Parcel in) {
            return new SingerSongListInfo(in);
        }

        @Override
        public SingerSongListInfo[] newArray(int size) {
            return new SingerSongListInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes the count and then each song; a null list is written as -1 and
        // comes back as null.
        dest.writeTypedList(songlist);
    }

    protected SingerSongListInfo(Parcel in) {
        super(in);
        songlist = in.createTypedArrayList(NewSongItem.CREATOR);
    }
}
