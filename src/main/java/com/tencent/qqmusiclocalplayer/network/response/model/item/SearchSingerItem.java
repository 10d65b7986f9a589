/*
 * Describes one singer hit in a search result: album and song counts, an mv count kept as a
 * string, numeric and string ids, a name with a highlighted variant, and a picture. Every field
 * has a plain getter and setter with no decoding, so values come back exactly as set or parsed.
 * For Parcel transport, writeToParcel and the protected constructor walk the fields in the same
 * order. That order starts with singerID and albumNum, which differs from the declaration order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSingerItem implements Parcelable {

    private int albumNum;
    private String docid;
    /**
     * Kept as text even though albumNum and songNum are ints; getMvNum returns it unparsed.
     */
    private String mvNum;
    /**
     * A boxed Long, so its default before any setter or parse is null rather than 0.
     */
    private Long singerID;
    private int songNum;
    private String singerMID;
    private String singerName;
    private String singerName_hilight;
    private String singerPic;

    /**
     * The getter and setter pass the boxed value through unchanged, so a caller that unboxes the
     * result must handle null.
     */
    public Long getSingerID() {
        return singerID;
    }

    public void setSingerID(Long singerID) {
        this.singerID = singerID;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getMvNum() {
        return mvNum;
    }

    public void setMvNum(String mvNum) {
        this.mvNum = mvNum;
    }

    public int getSongNum() {
        return songNum;
    }

    public void setSongNum(int songNum) {
        this.songNum = songNum;
    }

    public String getSingerMID() {
        return singerMID;
    }

    public void setSingerMID(String singerMID) {
        this.singerMID = singerMID;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerName_hilight() {
        return singerName_hilight;
    }

    public void setSingerName_hilight(String singerName_hilight) {
        this.singerName_hilight = singerName_hilight;
    }

    public String getSingerPic() {
        return singerPic;
    }

    public void setSingerPic(String singerPic) {
        this.singerPic = singerPic;
    }

    /**
     * Android rebuilds this type from a Parcel through this public static field, which delegates
     * to the protected constructor.
     */
    public static final Creator<SearchSingerItem> CREATOR = new Creator<SearchSingerItem>() {
        @Override
        public SearchSingerItem createFromParcel(Parcel in) {
            return new SearchSingerItem(in);
        }

        @Override
        public SearchSingerItem[] newArray(int size) {
            return new SearchSingerItem[size];
        }
    };

    public SearchSingerItem() {
    }

    /**
     * The order is singerID, albumNum, docid, mvNum, songNum, then four strings, exactly as
     * writeToParcel writes them. The long read here is boxed into singerID.
     */
    protected SearchSingerItem(Parcel in) {
        singerID = in.readLong();
        albumNum = in.readInt();
        docid = in.readString();
        mvNum = in.readString();
        songNum = in.readInt();
        singerMID = in.readString();
        singerName = in.readString();
        singerName_hilight = in.readString();
        singerPic = in.readString();
    }


    /**
     * Zero: the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout interleaves the id and the two int counts with strings. Keep this
        // sequence in lockstep with the Parcel constructor, since a swap on one side misreads
        // every later field.
        dest.writeLong(singerID);
        dest.writeInt(albumNum);
        dest.writeString(docid);
        dest.writeString(mvNum);
        dest.writeInt(songNum);
        dest.writeString(singerMID);
        dest.writeString(singerName);
        dest.writeString(singerName_hilight);
        dest.writeString(singerPic);
    }

    /**
     * Quotes every value, including the numeric ones, and prints the stored strings with no
     * conversion.
     */
    @Override
    public String toString() {
        return "AlbumItem{" +
                "albumNum='" + albumNum + '\'' +
                ", docid='" + docid + '\'' +
                ", mvNum='" + mvNum + '\'' +
                ", singerID='" + singerID + '\'' +
                ", singerMID='" + singerMID + '\'' +
                ", singerName='" + singerName + '\'' +
                ", singerName_hilight='" + singerName_hilight + '\'' +
                ", singerPic='" + singerPic + '\'' +
                ", singerID=" + singerID +
                '}';
    }
}
