/*
 * Represents one song-match result parsed from an XML element named item. It keeps ids, duration,
 * keyid, a result code, and the song, singer and album texts. The text getters pass stored values
 * through AppUtil.base64Decode. getSongInfo turns a result whose code is MatchState.SUCC_FLAG or
 * FLAG_ON into a SongInfo built from those decoded texts and the numeric fields. The class can
 * also be written to and read from a Parcel.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.business.match.MatchState;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps the XML element name item onto this class when XStream deserializes a response.
 */
@XStreamAlias("item")
public class MatchItem extends ParcelableStub implements Parcelable {
    private long songid;
    private long singerid;
    private long albumid;
    private String song;
    private String singer;
    private String album;
    private long duration;
    private long keyid;
    private int result;

    public long getSongid() {
        return songid;
    }

    public long getSingerid() {
        return singerid;
    }

    public long getAlbumid() {
        return albumid;
    }

    public String getSong() {
        return AppUtil.base64Decode(song);
    }

    public String getSinger() {
        return AppUtil.base64Decode(singer);
    }

    public String getAlbum() {
        return AppUtil.base64Decode(album);
    }

    public long getDuration() {
        return duration;
    }

    public long getKeyid() {
        return keyid;
    }

    public int getResult() {
        return result;
    }

    public MatchItem() {
    }

    /**
     * Reads three longs, three strings, two longs and an int, the same order in which
     * writeToParcel writes this class's own fields.
     */
    protected MatchItem(Parcel in) {
        songid = in.readLong();
        singerid = in.readLong();
        albumid = in.readLong();
        song = in.readString();
        singer = in.readString();
        album = in.readString();
        duration = in.readLong();
        keyid = in.readLong();
        result = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(songid);
        dest.writeLong(singerid);
        dest.writeLong(albumid);
        dest.writeString(song);
        dest.writeString(singer);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeLong(keyid);
        dest.writeInt(result);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MatchItem> CREATOR = new Creator<MatchItem>() {
        @Override
        public MatchItem createFromParcel(Parcel in) {
            return new MatchItem(in);
        }

        @Override
        public MatchItem[] newArray(int size) {
            return new MatchItem[size];
        }
    };

    /**
     * Returns null for any other result code, so callers must check before use. On a match it
     * builds a SongInfo keyed by songid, with the decoded name, singer and album plus the singer
     * id, album id and duration.
     */
    public SongInfo getSongInfo() {
        SongInfo songInfo = null;
        final int result = getResult();
        // Either flag counts as a usable match: a result equal to FLAG_ON yields a filled SongInfo
        // exactly as SUCC_FLAG does.
        if (result == MatchState.SUCC_FLAG || result == MatchState.FLAG_ON) {
            // The second constructor argument is fixed at 0 for every matched song.
            songInfo = new SongInfo(songid, 0);
            songInfo.setName(getSong());
            songInfo.setSinger(getSinger());
            songInfo.setAlbum(getAlbum());
            songInfo.setSingerId(getSingerid());
            songInfo.setAlbumId(getAlbumid());
            songInfo.setDuration(getDuration());
        }
        return songInfo;
    }
}
