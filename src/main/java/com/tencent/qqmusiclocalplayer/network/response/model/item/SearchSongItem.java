/*
 * Holds one song entry from a network search result, whose field names match the JSON keys mapped
 * through Gson's SerializedName annotation, and carries it between Android components as a
 * Parcelable. Every field starts with a non-null default, so a key the JSON omits leaves 0, 0L or
 * an empty string rather than null. Six string fields (albumorig, info1, info2, info3, singerorig,
 * songorig) are stored as received and are passed through AppUtil.base64Decode only in their
 * getters. writeToParcel and the Parcel constructor share one fixed field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * 网络搜索列表单曲对象
 */
public class SearchSongItem extends ParcelableStub implements Parcelable {

    /**
     * Field names double as JSON keys, so renaming any of them breaks the mapping unless a
     * SerializedName annotation is added, as was done for aswitch.
     */
    private int act = 0;
    private int action = 0;
    private String albumdesc = "";
    /**
     * Boxed Long initialised to 0L; like flacsize, gl, playtime, singerid, singeruin and size320,
     * its setter still accepts null, which writeToParcel cannot handle.
     */
    private Long albumid = 0L;
    private String albummid = "";
    /**
     * Kept in received form; getAlbumorig decodes on every call rather than caching a decoded
     * copy.
     */
    private String albumorig = "";
    private int alert = 0;
    private String belongCD = "";
    private int cdIdx = 0;
    private String content = "";
    private String desc = "";
    private String docid = "";
    private String dur = "";
    private int eq = 0;
    private Long flacsize = 0L;
    private Long gl = 0L;
    private String href3 = "";
    private String icon = "";
    private String info1 = "";
    private String info2 = "";
    private String info3 = "";
    private int isonly = 0;
    private String kmid = "";
    private int l = 0;
    private String lang = "";
    private String lyric = "";
    private String msgDown = "";
    private String msgFav = "";
    private int msgId = 0;
    private String msgShare = "";
    private int nGoSoso = 0;
    private int newStatus = 0;
    private int payAlbumPrice = 0;
    private int payDownload = 0;
    private int payPlay = 0;
    private int payStatus = 0;
    private int payTrackMonth = 0;
    private int payTrackPrice = 0;
    private Long playtime = 0L;
    private int protect = 0;
    private Long singerid = 0L;
    private String singermid = "";
    private String singerorig = "";
    private int singertype = 0;
    private Long singeruin = 0L;
    private String size1 = "";
    private int size128 = 0;
    private String size2 = "";
    private Long size320 = 0L;
    private String songmid = "";
    private String songorig = "";
    private String strMediaMid = "";

    /**
     * switch is a Java keyword, so the field carries another name and SerializedName binds the
     * JSON key switch to it.
     */
    @SerializedName("switch")
    private int aswitch = 0;

    private String tag = "";
    private int tryBegin = 0;
    private int tryEnd = 0;
    private int trySize = 0;
    private int type = 0;
    private String version = "";
    private String vid = "";

    /**
     * Gson calls a no-argument constructor when one exists, so the field initializers above supply
     * the defaults for keys absent from the response.
     */
    public SearchSongItem() {

    }

    public int getAct() {
        return act;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getAlbumdesc() {
        return albumdesc;
    }

    public void setAlbumdesc(String albumdesc) {
        this.albumdesc = albumdesc;
    }

    public Long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(Long albumid) {
        this.albumid = albumid;
    }

    public String getAlbummid() {
        return albummid;
    }

    public void setAlbummid(String albummid) {
        this.albummid = albummid;
    }

    /**
     * Returns the decoded text while setAlbumorig stores its argument unchanged, so copying
     * getAlbumorig() into setAlbumorig() stores decoded text that the next get passes through
     * base64Decode once more.
     */
    public String getAlbumorig() {
        return AppUtil.base64Decode(albumorig);
    }

    public void setAlbumorig(String albumorig) {
        this.albumorig = albumorig;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public String getBelongCD() {
        return belongCD;
    }

    public void setBelongCD(String belongCD) {
        this.belongCD = belongCD;
    }

    public int getCdIdx() {
        return cdIdx;
    }

    public void setCdIdx(int cdIdx) {
        this.cdIdx = cdIdx;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDur() {
        return dur;
    }

    public void setDur(String dur) {
        this.dur = dur;
    }

    public int getEq() {
        return eq;
    }

    public void setEq(int eq) {
        this.eq = eq;
    }

    public Long getFlacsize() {
        return flacsize;
    }

    public void setFlacsize(Long flacsize) {
        this.flacsize = flacsize;
    }

    public Long getGl() {
        return gl;
    }

    public void setGl(Long gl) {
        this.gl = gl;
    }

    public String getHref3() {
        return href3;
    }

    public void setHref3(String href3) {
        this.href3 = href3;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Same asymmetry as getAlbumorig: stored raw, decoded on read.
     */
    public String getInfo1() {
        return AppUtil.base64Decode(info1);
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    /**
     * Stored raw by setInfo2, passed through base64Decode here.
     */
    public String getInfo2() {
        return AppUtil.base64Decode(info2);
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    /**
     * Stored raw by setInfo3, passed through base64Decode here.
     */
    public String getInfo3() {
        return AppUtil.base64Decode(info3);
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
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

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getMsgDown() {
        return msgDown;
    }

    public void setMsgDown(String msgDown) {
        this.msgDown = msgDown;
    }

    public String getMsgFav() {
        return msgFav;
    }

    public void setMsgFav(String msgFav) {
        this.msgFav = msgFav;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgShare() {
        return msgShare;
    }

    public void setMsgShare(String msgShare) {
        this.msgShare = msgShare;
    }

    public int getnGoSoso() {
        return nGoSoso;
    }

    public void setnGoSoso(int nGoSoso) {
        this.nGoSoso = nGoSoso;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public int getPayAlbumPrice() {
        return payAlbumPrice;
    }

    public void setPayAlbumPrice(int payAlbumPrice) {
        this.payAlbumPrice = payAlbumPrice;
    }

    public int getPayDownload() {
        return payDownload;
    }

    public void setPayDownload(int payDownload) {
        this.payDownload = payDownload;
    }

    public int getPayPlay() {
        return payPlay;
    }

    public void setPayPlay(int payPlay) {
        this.payPlay = payPlay;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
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

    public Long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(Long playtime) {
        this.playtime = playtime;
    }

    public int getProtect() {
        return protect;
    }

    public void setProtect(int protect) {
        this.protect = protect;
    }

    public Long getSingerid() {
        return singerid;
    }

    public void setSingerid(Long singerid) {
        this.singerid = singerid;
    }

    public String getSingermid() {
        return singermid;
    }

    public void setSingermid(String singermid) {
        this.singermid = singermid;
    }

    /**
     * Decodes on each call; setSingerorig expects the undecoded form.
     */
    public String getSingerorig() {
        return AppUtil.base64Decode(singerorig);
    }

    public void setSingerorig(String singerorig) {
        this.singerorig = singerorig;
    }

    public int getSingertype() {
        return singertype;
    }

    public void setSingertype(int singertype) {
        this.singertype = singertype;
    }

    public Long getSingeruin() {
        return singeruin;
    }

    public void setSingeruin(Long singeruin) {
        this.singeruin = singeruin;
    }

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public int getSize128() {
        return size128;
    }

    public void setSize128(int size128) {
        this.size128 = size128;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public Long getSize320() {
        return size320;
    }

    public void setSize320(Long size320) {
        this.size320 = size320;
    }

    public String getSongmid() {
        return songmid;
    }

    public void setSongmid(String songmid) {
        this.songmid = songmid;
    }

    /**
     * Decodes on each call; setSongorig expects the undecoded form.
     */
    public String getSongorig() {
        return AppUtil.base64Decode(songorig);
    }

    public void setSongorig(String songorig) {
        this.songorig = songorig;
    }

    public String getStrMediaMid() {
        return strMediaMid;
    }

    public void setStrMediaMid(String strMediaMid) {
        this.strMediaMid = strMediaMid;
    }

    public int getAswitch() {
        return aswitch;
    }

    public void setAswitch(int aswitch) {
        this.aswitch = aswitch;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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

    public int getTrySize() {
        return trySize;
    }

    public void setTrySize(int trySize) {
        this.trySize = trySize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Zero means the parcel holds no file descriptors; none of the written fields is one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout. It must match SearchSongItem(Parcel) field for field,
     * with ints, longs and strings lining up by type, or every later read is shifted. vid is
     * written last, after version.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six decodable strings are written in stored form, not through their getters, so
        // after a parcel round trip the getters decode exactly what they decoded before. There is
        // no super.writeToParcel call, so act is the first value in the parcel.
        dest.writeInt(act);
        dest.writeInt(action);
        dest.writeString(albumdesc);
        // writeLong takes a primitive, so albumid is unboxed here; if it or any of the other six
        // Long fields is null this throws NullPointerException and the parcel is left partly
        // written.
        dest.writeLong(albumid);
        dest.writeString(albummid);
        // writeString accepts null and records it as null, so an empty string and a null stay
        // distinct across the parcel.
        dest.writeString(albumorig);
        dest.writeInt(alert);
        dest.writeString(belongCD);
        dest.writeInt(cdIdx);
        dest.writeString(content);
        dest.writeString(desc);
        dest.writeString(docid);
        dest.writeString(dur);
        dest.writeInt(eq);
        dest.writeLong(flacsize);
        dest.writeLong(gl);
        dest.writeString(href3);
        dest.writeString(icon);
        dest.writeString(info1);
        dest.writeString(info2);
        dest.writeString(info3);
        dest.writeInt(isonly);
        dest.writeString(kmid);
        dest.writeInt(l);
        dest.writeString(lang);
        dest.writeString(lyric);
        dest.writeString(msgDown);
        dest.writeString(msgFav);
        dest.writeInt(msgId);
        dest.writeString(msgShare);
        dest.writeInt(nGoSoso);
        dest.writeInt(newStatus);
        dest.writeInt(payAlbumPrice);
        dest.writeInt(payDownload);
        dest.writeInt(payPlay);
        dest.writeInt(payStatus);
        dest.writeInt(payTrackMonth);
        dest.writeInt(payTrackPrice);
        dest.writeLong(playtime);
        dest.writeInt(protect);
        dest.writeLong(singerid);
        dest.writeString(singermid);
        dest.writeString(singerorig);
        dest.writeInt(singertype);
        dest.writeLong(singeruin);
        dest.writeString(size1);
        dest.writeInt(size128);
        dest.writeString(size2);
        dest.writeLong(size320);
        dest.writeString(songmid);
        dest.writeString(songorig);
        dest.writeString(strMediaMid);
        // aswitch sits between strMediaMid and tag; the constructor reads it at the same position.
        dest.writeInt(aswitch);
        dest.writeString(tag);
        dest.writeInt(tryBegin);
        dest.writeInt(tryEnd);
        dest.writeInt(trySize);
        dest.writeInt(type);
        dest.writeString(version);
        // A new field must be appended here and read at the matching point at the end of the
        // constructor, with the same int, long or string call, to keep the layout aligned.
        dest.writeString(vid);
    }

    /**
     * Android locates this public static final field by its name CREATOR when unparcelling, so the
     * name and modifiers cannot change.
     */
    public static final Creator<SearchSongItem> CREATOR = new Creator<SearchSongItem>() {
        @Override
        public SearchSongItem createFromParcel(Parcel in) {
            // Delegates to the package-private constructor, which consumes values in the order
            // writeToParcel produced them.
            return new SearchSongItem(in);
        }

        @Override
        public SearchSongItem[] newArray(int size) {
            // Returns an array of the requested length with every slot null; Parcel fills it when
            // reading typed arrays.
            return new SearchSongItem[size];
        }
    };

    /**
     * The field initializers run before this body, then every field is overwritten from the
     * parcel, so a null that was written for a string comes back as null, not as the empty-string
     * default.
     */
    SearchSongItem(Parcel in) {
        act = in.readInt();
        action = in.readInt();
        albumdesc = in.readString();
        // readLong yields a primitive that is autoboxed into the Long field, so values read here
        // are never null.
        albumid = in.readLong();
        albummid = in.readString();
        // Read in stored form, matching writeToParcel; getAlbumorig still decodes afterwards.
        albumorig = in.readString();
        alert = in.readInt();
        belongCD = in.readString();
        cdIdx = in.readInt();
        content = in.readString();
        desc = in.readString();
        docid = in.readString();
        dur = in.readString();
        eq = in.readInt();
        flacsize = in.readLong();
        gl = in.readLong();
        href3 = in.readString();
        icon = in.readString();
        info1 = in.readString();
        info2 = in.readString();
        info3 = in.readString();
        isonly = in.readInt();
        kmid = in.readString();
        l = in.readInt();
        lang = in.readString();
        lyric = in.readString();
        msgDown = in.readString();
        msgFav = in.readString();
        msgId = in.readInt();
        msgShare = in.readString();
        nGoSoso = in.readInt();
        newStatus = in.readInt();
        payAlbumPrice = in.readInt();
        payDownload = in.readInt();
        payPlay = in.readInt();
        payStatus = in.readInt();
        payTrackMonth = in.readInt();
        payTrackPrice = in.readInt();
        playtime = in.readLong();
        protect = in.readInt();
        singerid = in.readLong();
        singermid = in.readString();
        singerorig = in.readString();
        singertype = in.readInt();
        singeruin = in.readLong();
        size1 = in.readString();
        size128 = in.readInt();
        size2 = in.readString();
        size320 = in.readLong();
        songmid = in.readString();
        songorig = in.readString();
        strMediaMid = in.readString();
        // Position of aswitch between strMediaMid and tag mirrors writeToParcel.
        aswitch = in.readInt();
        tag = in.readString();
        tryBegin = in.readInt();
        tryEnd = in.readInt();
        trySize = in.readInt();
        type = in.readInt();
        version = in.readString();
        // Last value consumed; reading further would run past what writeToParcel wrote.
        vid = in.readString();
    }

}
