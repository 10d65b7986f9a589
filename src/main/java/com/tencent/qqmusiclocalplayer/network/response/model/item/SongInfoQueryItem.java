/*
 * Carries the detail fields of one song from a query response and turns them into a SongInfo
 * through getSongInfo, decoding three text fields with AppUtil.base64Decode on the way. It is
 * Parcelable, and its Parcel constructor reads the eleven fields in the order writeToParcel writes
 * them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * 歌曲详细信息
 */
public class SongInfoQueryItem extends ParcelableStub implements Parcelable {

    /**
     * No initializers here: strings start as null and numbers as 0 until filled. belongCD is an
     * int, unlike the string of the same name in SearchSongItem.
     */
    private long gl;
    private String info1;
    private String info2;
    private String info3;
    private long singerid;
    private long albumid;
    private long playtime;
    private String singermid;
    private String albummid;
    private int cdIdx;
    private int belongCD;

    public SongInfoQueryItem() {

    }

    protected SongInfoQueryItem(Parcel in) {
        gl = in.readLong();
        info1 = in.readString();
        info2 = in.readString();
        info3 = in.readString();
        singerid = in.readLong();
        albumid = in.readLong();
        playtime = in.readLong();
        singermid = in.readString();
        albummid = in.readString();
        cdIdx = in.readInt();
        belongCD = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // From here the order and types must match the protected Parcel constructor one for one.
        dest.writeLong(gl);
        dest.writeString(info1);
        dest.writeString(info2);
        dest.writeString(info3);
        dest.writeLong(singerid);
        dest.writeLong(albumid);
        dest.writeLong(playtime);
        dest.writeString(singermid);
        dest.writeString(albummid);
        dest.writeInt(cdIdx);
        dest.writeInt(belongCD);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取歌曲实体
     */
    public SongInfo getSongInfo() {
        // gl is passed as the SongInfo's first constructor argument; every other value is set on
        // it below.
        SongInfo si = new SongInfo(gl, 0);
        // info1, info2 and info3 become name, singer and album after decoding.
        si.setName(AppUtil.base64Decode(info1));
        si.setSinger(AppUtil.base64Decode(info2));
        si.setAlbum(AppUtil.base64Decode(info3));
        si.setSingerId(singerid);
        si.setAlbumId(albumid);
        si.setDuration(playtime);
        si.setSingerMid(singermid);
        si.setAlbumMid(albummid);
        // Packs disc and index into one number: belongCD 2 with cdIdx 5 gives 2 * 1000 + 5 = 2005.
        si.setTrack(belongCD * 1000 + cdIdx);
        return si;
    }

    public static final Creator<SongInfoQueryItem> CREATOR = new Creator<SongInfoQueryItem>() {
        @Override
        public SongInfoQueryItem createFromParcel(Parcel in) {
            return new SongInfoQueryItem(in);
        }

        @Override
        public SongInfoQueryItem[] newArray(int size) {
            return new SongInfoQueryItem[size];
        }
    };

}
