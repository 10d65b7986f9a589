/*
 * Holds singer-level fields from a JSON singer listing response: identifiers, counts, picture URLs
 * and description text. Instances are filled through setters and parcelled as the BaseJsonInfo
 * data followed by sixteen fields in declaration order. SingerAlbumListInfo extends it and appends
 * its album list after these fields, so any change to this layout also moves where the subclass
 * data starts.
 */
package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SingerSongAlbumListInfo extends BaseJsonInfo {
    /**
     * The id is a String here, unlike the long ids in AlbumDescInfo, and it is parcelled with
     * writeString.
     */
    private String id;
    private String singermid;
    private String name;
    private String strSingerTran;
    private String singeruin;
    private int songnum;
    private int albumnum;
    private int mvnum;
    private int lstnnum;
    private String pic;
    private String bigpic;
    /**
     * sin, ein and sum are parcelled as ints in this order, between bigpic and cdnum.
     */
    private int sin;
    private int ein;
    private int sum;
    private int cdnum;
    private String desc;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSingermid() {
        return singermid;
    }

    public void setSingermid(String singermid) {
        this.singermid = singermid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrSingerTran() {
        return strSingerTran;
    }

    public void setStrSingerTran(String strSingerTran) {
        this.strSingerTran = strSingerTran;
    }

    public String getSingeruin() {
        return singeruin;
    }

    public void setSingeruin(String singeruin) {
        this.singeruin = singeruin;
    }

    public int getSongnum() {
        return songnum;
    }

    public void setSongnum(int songnum) {
        this.songnum = songnum;
    }

    public int getAlbumnum() {
        return albumnum;
    }

    public void setAlbumnum(int albumnum) {
        this.albumnum = albumnum;
    }

    public int getMvnum() {
        return mvnum;
    }

    public void setMvnum(int mvnum) {
        this.mvnum = mvnum;
    }

    public int getLstnnum() {
        return lstnnum;
    }

    public void setLstnnum(int lstnnum) {
        this.lstnnum = lstnnum;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public int getSin() {
        return sin;
    }

    public void setSin(int sin) {
        this.sin = sin;
    }

    public int getEin() {
        return ein;
    }

    public void setEin(int ein) {
        this.ein = ein;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getCdnum() {
        return cdnum;
    }

    public void setCdnum(int cdnum) {
        this.cdnum = cdnum;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public SingerSongAlbumListInfo() {
    }

    /**
     * Rebuilds only this base type. A Parcel from a subclass must be read through that subclass's
     * own CREATOR, or the subclass data is never read.
     */
    public static final Parcelable.Creator<SingerSongAlbumListInfo> CREATOR = new Parcelable.Creator<SingerSongAlbumListInfo>() {
        @Override
        public SingerSongAlbumListInfo createFromParcel(Parcel in) {
            return new SingerSongAlbumListInfo(in);
        }

        @Override
        public SingerSongAlbumListInfo[] newArray(int size) {
            return new SingerSongAlbumListInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first, because the Parcel constructor starts with super(in).
        super.writeToParcel(dest, flags);
        // The sixteen writes below follow the same order as the sixteen reads in the Parcel
        // constructor. String and int calls alternate in groups, so moving one line changes which
        // type is read at that position.
        dest.writeString(id);
        dest.writeString(singermid);
        dest.writeString(name);
        dest.writeString(strSingerTran);
        dest.writeString(singeruin);
        dest.writeInt(songnum);
        dest.writeInt(albumnum);
        dest.writeInt(mvnum);
        dest.writeInt(lstnnum);
        dest.writeString(pic);
        dest.writeString(bigpic);
        dest.writeInt(sin);
        dest.writeInt(ein);
        dest.writeInt(sum);
        dest.writeInt(cdnum);
        dest.writeString(desc);
    }

    /**
     * Subclasses call this through super(in) and then read their own data. This constructor must
     * therefore consume exactly what writeToParcel wrote, no more and no less.
     */
    protected SingerSongAlbumListInfo(Parcel in) {
        super(in);
        id = in.readString();
        singermid = in.readString();
        name = in.readString();
        strSingerTran = in.readString();
        singeruin = in.readString();
        songnum = in.readInt();
        albumnum = in.readInt();
        mvnum = in.readInt();
        lstnnum= in.readInt();
        pic= in.readString();
        bigpic= in.readString();
        sin= in.readInt();
        ein= in.readInt();
        sum= in.readInt();
        cdnum= in.readInt();
        desc= in.readString();
    }

}
