/*
 * Holds one song record from a network response: Gson fills the fields from JSON, and the class
 * implements Android's Parcelable so an instance can be passed between components. Name and
 * description text is kept in the form received and is passed through AppUtil.base64Decode only
 * when a getter reads it. songtype and longradio are kept as text and turned into ints on read.
 * writeToParcel and the Parcel constructor walk all 61 fields in one fixed order, and CREATOR ties
 * that constructor to the platform's unparceling. Every setter stores its argument unchanged.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

public class SongItem extends ParcelableStub implements Parcelable{
    /**
     * Strings default to "" so a key missing from the JSON leaves text rather than null; after
     * unparceling, though, a field holds whatever was written, which may be null if a setter
     * stored null.
     */
    private String songid = "";//歌曲ID
    private String songmid = "";//歌曲mid
    /**
     * Kept in its encoded form; getSongname decodes it on each call, so setSongname expects the
     * encoded form.
     */
    private String songname = "";//歌曲名
    /**
     * A numeric code kept as text; getSongtype parses it into an int.
     */
    private String songtype = "";//歌曲类型
    private String singerid = "";//歌手ID
    private String singertype = "";
    private String singeruin = "";
    private String singermid = "";//歌手mid
    private String singername = "";//歌手名字
    private String singerdesc = "";
    private String albumid = "";
    private String albummid = "";//专辑mid
    private String albumname = "";//专辑名字
    private String longradio = "";
    private String vid = "";
    private String desc = "";
    private String url = "";
    private int playtime = 0;
    private int addtime = 0;
    private int nGoSoso = 0;
    /**
     * Gson binds the JSON key "size" to this field; the annotation affects only the JSON side,
     * while the parcel order below is purely positional.
     */
    @SerializedName(value="size")
    private int nsize = 0;//文件大小
    private int n64Size = 0;//64文件大小
    private int n128Size = 0;//128文件大小
    /**
     * "320size" starts with a digit and cannot be a Java identifier, so the annotation binds that
     * key to n320size.
     */
    @SerializedName(value="320size")
    private int n320size = 0;//320文件大小
    private int flacsize = 0;
    private int aacsize = 0;
    private int isonly = 0;
    private String kmid = "";
    private String genre = "";
    /**
     * One of six long fields, with cdIdx, belongCD, msgShare, msgFav and msgDown; these must go
     * through writeLong and readLong, because reading an int where a long was written would shift
     * every later value.
     */
    private long protect = 0;
    private int eq = 0;
    private int action = 0;
    private int msgId = 0;
    private String albumdesc = "";
    private int payTrackMonth = 0;
    private int payTrackPrice = 0;
    private int payAlbumPrice = 0;
    private int payPlay = 0;
    private int payDownload = 0;
    private int payStatus = 0;
    private int trySize = 0;
    private int tryBegin = 0;
    private int tryEnd = 0;
    /**
     * "switch" is a Java keyword, so the JSON key is bound to nswitch by annotation.
     */
    @SerializedName(value="switch")
    private int nswitch = 0;
    private String alert = "";
    private String strMediaMid = "";
    private int followflag = 0;
    private long cdIdx = 0;
    private long belongCD = 0;
    private int nForbitFlag = 0;
    private int is_word = 0;
    private int copy_right = 0;
    private String strSongTran = "";
    private String strSingerTran = "";
    private String strAlbumTran = "";
    private String songorig = "";
    private String singerorig = "";
    private String albumorig = "";
    private long msgShare = 0;
    private long msgFav = 0;
    private long msgDown = 0;

    /**
     * Gson can build objects through this no-arg constructor, so the field initializers above
     * supply the values for any keys the response omits.
     */
    public SongItem() {
    }

    /**
     * Rebuilds an item by reading values in exactly the order writeToParcel wrote them. A Parcel
     * stores no field names, so a field added, removed or moved in one method but not the other
     * misaligns every read after it. The constructor is package-private; outside code reaches it
     * through CREATOR.
     */
    SongItem(Parcel that){
        // Strings come back as written, including a null that writeString wrote for a null field.
        songid = that.readString();
        songmid = that.readString();
        songname = that.readString();
        songtype = that.readString();
        singerid = that.readString();
        singertype = that.readString();
        singeruin = that.readString();
        singermid = that.readString();
        singername = that.readString();
        singerdesc = that.readString();
        albumid = that.readString();
        albummid = that.readString();
        albumname = that.readString();
        longradio = that.readString();
        vid = that.readString();
        desc = that.readString();
        url = that.readString();
        // The type switches from String to int here; each read must use the same type as the write
        // at the same position.
        playtime = that.readInt();
        addtime = that.readInt();
        nGoSoso = that.readInt();
        nsize = that.readInt();
        n64Size = that.readInt();
        n128Size = that.readInt();
        n320size = that.readInt();
        flacsize = that.readInt();
        aacsize = that.readInt();
        isonly = that.readInt();
        kmid = that.readString();
        genre = that.readString();
        // protect is a long, matched by writeLong in writeToParcel.
        protect = that.readLong();
        eq = that.readInt();
        action = that.readInt();
        msgId = that.readInt();
        albumdesc = that.readString();
        payTrackMonth = that.readInt();
        payTrackPrice = that.readInt();
        payAlbumPrice = that.readInt();
        payPlay = that.readInt();
        payDownload = that.readInt();
        payStatus = that.readInt();
        trySize = that.readInt();
        tryBegin = that.readInt();
        tryEnd = that.readInt();
        nswitch = that.readInt();
        alert = that.readString();
        strMediaMid = that.readString();
        followflag = that.readInt();
        // cdIdx and belongCD are longs, matching the two writeLong calls at the same position.
        cdIdx = that.readLong();
        belongCD = that.readLong();
        nForbitFlag = that.readInt();
        is_word = that.readInt();
        copy_right = that.readInt();
        strSongTran = that.readString();
        strSingerTran = that.readString();
        strAlbumTran = that.readString();
        songorig = that.readString();
        singerorig = that.readString();
        albumorig = that.readString();
        // The final three values are longs, matching the last three writes.
        msgShare = that.readLong();
        msgFav = that.readLong();
        msgDown = that.readLong();
    }

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSongmid() {
        return songmid;
    }

    public void setSongmid(String songmid) {
        this.songmid = songmid;
    }

    /**
     * Decodes the stored text on every call and caches nothing; the field keeps the raw value, so
     * parceling and setters always deal in the encoded form.
     */
    public String getSongname() {
        return AppUtil.base64Decode(songname);
    }

    /**
     * Stores the argument as is, so pass the encoded form. Passing text from getSongname back in
     * here would store decoded text that the getter then decodes a second time.
     */
    public void setSongname(String songname) {
        this.songname = songname;
    }

    /**
     * Parses the stored text into an int, giving AppUtil.parseIntOrDefault 1 as the default; for
     * example, a stored "3" reads as 3, and text the helper cannot parse yields 1.
     */
    public int getSongtype() {
        return AppUtil.parseIntOrDefault(songtype,1);
    }

    /**
     * Takes text even though getSongtype returns an int, so callers store the number as a string,
     * for example "3".
     */
    public void setSongtype(String songtype) {
        this.songtype = songtype;
    }

    /**
     * Uses the same parse as getSongtype, but the default passed here is 0.
     */
    public int getLongradio() {
        return AppUtil.parseIntOrDefault(longradio,0);
    }

    public void setLongradio(String longradio) {
        this.longradio = longradio;
    }

    public String getSingerid() {
        return singerid;
    }

    public void setSingerid(String singerid) {
        this.singerid = singerid;
    }

    public String getSingertype() {
        return singertype;
    }

    public void setSingertype(String singertype) {
        this.singertype = singertype;
    }

    public String getSingeruin() {
        return singeruin;
    }

    public void setSingeruin(String singeruin) {
        this.singeruin = singeruin;
    }

    public String getSingermid() {
        return singermid;
    }

    public void setSingermid(String singermid) {
        this.singermid = singermid;
    }

    /**
     * Decoded through AppUtil.base64Decode like the other name and description getters, while the
     * id and mid getters return their fields raw.
     */
    public String getSingername() {
        return AppUtil.base64Decode(singername);
    }

    public void setSingername(String singername) {
        this.singername = singername;
    }

    /**
     * singerdesc is stored encoded and decoded on read, like singername.
     */
    public String getSingerdesc() {
        return AppUtil.base64Decode(singerdesc);
    }

    public void setSingerdesc(String singerdesc) {
        this.singerdesc = singerdesc;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getAlbummid() {
        return albummid;
    }

    public void setAlbummid(String albummid) {
        this.albummid = albummid;
    }

    /**
     * The album name is decoded on read, but albumid and albummid are returned unchanged.
     */
    public String getAlbumname() {
        return AppUtil.base64Decode(albumname);
    }

    public void setAlbumname(String albumname) {
        this.albumname = albumname;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * desc is also decoded on each read; setDesc expects the encoded form.
     */
    public String getDesc() {
        return AppUtil.base64Decode(desc);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }

    public int getAddtime() {
        return addtime;
    }

    public void setAddtime(int addtime) {
        this.addtime = addtime;
    }

    public int getnGoSoso() {
        return nGoSoso;
    }

    public void setnGoSoso(int nGoSoso) {
        this.nGoSoso = nGoSoso;
    }

    /**
     * Returns the value Gson read from the JSON key "size".
     */
    public int getNsize() {
        return nsize;
    }

    public void setNsize(int nsize) {
        this.nsize = nsize;
    }

    public int getN64Size() {
        return n64Size;
    }

    public void setN64Size(int n64Size) {
        this.n64Size = n64Size;
    }

    public int getN128Size() {
        return n128Size;
    }

    public void setN128Size(int n128Size) {
        this.n128Size = n128Size;
    }

    /**
     * Backed by the "320size" JSON key through the field annotation.
     */
    public int getN320size() {
        return n320size;
    }

    public void setN320size(int n320size) {
        this.n320size = n320size;
    }

    public int getFlacsize() {
        return flacsize;
    }

    public void setFlacsize(int flacsize) {
        this.flacsize = flacsize;
    }

    public int getAacsize() {
        return aacsize;
    }

    public void setAacsize(int aacsize) {
        this.aacsize = aacsize;
    }

    public int getIsonly() {
        return isonly;
    }

    public void setIsonly(int isonly) {
        this.isonly = isonly;
    }

    public String getKmid() {
        return kmid;
    }

    public void setKmid(String kmid) {
        this.kmid = kmid;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public long getProtect() {
        return protect;
    }

    public void setProtect(long protect) {
        this.protect = protect;
    }

    public int getEq() {
        return eq;
    }

    public void setEq(int eq) {
        this.eq = eq;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * albumdesc is decoded on read like the other description fields.
     */
    public String getAlbumdesc() {
        return AppUtil.base64Decode(albumdesc);
    }

    public void setAlbumdesc(String albumdesc) {
        this.albumdesc = albumdesc;
    }

    public int getPayTrackMonth() {
        return payTrackMonth;
    }

    public void setPayTrackMonth(int payTrackMonth) {
        this.payTrackMonth = payTrackMonth;
    }

    public int getPayTrackPrice() {
        return payTrackPrice;
    }

    public void setPayTrackPrice(int payTrackPrice) {
        this.payTrackPrice = payTrackPrice;
    }

    public int getPayAlbumPrice() {
        return payAlbumPrice;
    }

    public void setPayAlbumPrice(int payAlbumPrice) {
        this.payAlbumPrice = payAlbumPrice;
    }

    public int getPayPlay() {
        return payPlay;
    }

    public void setPayPlay(int payPlay) {
        this.payPlay = payPlay;
    }

    public int getPayDownload() {
        return payDownload;
    }

    public void setPayDownload(int payDownload) {
        this.payDownload = payDownload;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getTrySize() {
        return trySize;
    }

    public void setTrySize(int trySize) {
        this.trySize = trySize;
    }

    public int getTryBegin() {
        return tryBegin;
    }

    public void setTryBegin(int tryBegin) {
        this.tryBegin = tryBegin;
    }

    public int getTryEnd() {
        return tryEnd;
    }

    public void setTryEnd(int tryEnd) {
        this.tryEnd = tryEnd;
    }

    /**
     * Backed by the JSON key "switch" through the field annotation.
     */
    public int getNswitch() {
        return nswitch;
    }

    public void setNswitch(int nswitch) {
        this.nswitch = nswitch;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getStrMediaMid() {
        return strMediaMid;
    }

    public void setStrMediaMid(String strMediaMid) {
        this.strMediaMid = strMediaMid;
    }

    public int getFollowflag() {
        return followflag;
    }

    public void setFollowflag(int followflag) {
        this.followflag = followflag;
    }

    public long getCdIdx() {
        return cdIdx;
    }

    public void setCdIdx(long cdIdx) {
        this.cdIdx = cdIdx;
    }

    public long getBelongCD() {
        return belongCD;
    }

    public void setBelongCD(long belongCD) {
        this.belongCD = belongCD;
    }

    public int getnForbitFlag() {
        return nForbitFlag;
    }

    public void setnForbitFlag(int nForbitFlag) {
        this.nForbitFlag = nForbitFlag;
    }

    public int getIs_word() {
        return is_word;
    }

    public void setIs_word(int is_word) {
        this.is_word = is_word;
    }

    public int getCopy_right() {
        return copy_right;
    }

    public void setCopy_right(int copy_right) {
        this.copy_right = copy_right;
    }

    /**
     * The three ...Tran getters decode their stored text the same way getSongname does.
     */
    public String getStrSongTran() {
        return AppUtil.base64Decode(strSongTran);
    }

    public void setStrSongTran(String strSongTran) {
        this.strSongTran = strSongTran;
    }

    public String getStrSingerTran() {
        return AppUtil.base64Decode(strSingerTran);
    }

    public void setStrSingerTran(String strSingerTran) {
        this.strSingerTran = strSingerTran;
    }

    public String getStrAlbumTran() {
        return AppUtil.base64Decode(strAlbumTran);
    }

    public void setStrAlbumTran(String strAlbumTran) {
        this.strAlbumTran = strAlbumTran;
    }

    /**
     * The three ...orig getters also decode on read, and their setters store the encoded form.
     */
    public String getSongorig() {
        return AppUtil.base64Decode(songorig);
    }

    public void setSongorig(String songorig) {
        this.songorig = songorig;
    }

    public String getSingerorig() {
        return AppUtil.base64Decode(singerorig);
    }

    public void setSingerorig(String singerorig) {
        this.singerorig = singerorig;
    }

    public String getAlbumorig() {
        return AppUtil.base64Decode(albumorig);
    }

    public void setAlbumorig(String albumorig) {
        this.albumorig = albumorig;
    }

    public long getMsgShare() {
        return msgShare;
    }

    public void setMsgShare(long msgShare) {
        this.msgShare = msgShare;
    }

    public long getMsgFav() {
        return msgFav;
    }

    public void setMsgFav(long msgFav) {
        this.msgFav = msgFav;
    }

    public long getMsgDown() {
        return msgDown;
    }

    public void setMsgDown(long msgDown) {
        this.msgDown = msgDown;
    }


    /**
     * Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 61 fields raw, without decoding, in the order the Parcel constructor reads them;
     * flags is never consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Text goes out in its stored, encoded form, so getters on the receiving copy decode it
        // exactly once, just as on the sending side.
        dest.writeString(songid);
        dest.writeString(songmid);
        dest.writeString(songname);
        dest.writeString(songtype);
        dest.writeString(singerid);
        dest.writeString(singertype);
        dest.writeString(singeruin);
        dest.writeString(singermid);
        dest.writeString(singername);
        dest.writeString(singerdesc);
        dest.writeString(albumid);
        dest.writeString(albummid);
        dest.writeString(albumname);
        dest.writeString(longradio);
        dest.writeString(vid);
        dest.writeString(desc);
        dest.writeString(url);
        // From here ints, strings and longs interleave; the Parcel constructor must mirror each
        // call's type at the same position.
        dest.writeInt(playtime);
        dest.writeInt(addtime);
        dest.writeInt(nGoSoso);
        dest.writeInt(nsize);
        dest.writeInt(n64Size);
        dest.writeInt(n128Size);
        dest.writeInt(n320size);
        dest.writeInt(flacsize);
        dest.writeInt(aacsize);
        dest.writeInt(isonly);
        dest.writeString(kmid);
        dest.writeString(genre);
        // writeLong here matches readLong for protect in the constructor.
        dest.writeLong(protect);
        dest.writeInt(eq);
        dest.writeInt(action);
        dest.writeInt(msgId);
        dest.writeString(albumdesc);
        dest.writeInt(payTrackMonth);
        dest.writeInt(payTrackPrice);
        dest.writeInt(payAlbumPrice);
        dest.writeInt(payPlay);
        dest.writeInt(payDownload);
        dest.writeInt(payStatus);
        dest.writeInt(trySize);
        dest.writeInt(tryBegin);
        dest.writeInt(tryEnd);
        dest.writeInt(nswitch);
        dest.writeString(alert);
        dest.writeString(strMediaMid);
        dest.writeInt(followflag);
        dest.writeLong(cdIdx);
        dest.writeLong(belongCD);
        dest.writeInt(nForbitFlag);
        dest.writeInt(is_word);
        dest.writeInt(copy_right);
        dest.writeString(strSongTran);
        dest.writeString(strSingerTran);
        dest.writeString(strAlbumTran);
        dest.writeString(songorig);
        dest.writeString(singerorig);
        dest.writeString(albumorig);
        // The three trailing longs end the record.
        dest.writeLong(msgShare);
        dest.writeLong(msgFav);
        dest.writeLong(msgDown);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild SongItem objects
     * from a Parcel.
     */
    public final static Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel source) {
            // Delegates to the package-private Parcel constructor, which reads values in write
            // order.
            return new SongItem(source);
        }

        @Override
        public SongItem[] newArray(int size) {
            // Returns an array of the requested length, with every slot null.
            return new SongItem[size];
        }
    };
}
