/*
 * Collects the many attributes of one song entry, with strings, longs and ints that XStream maps
 * from XML, and makes the whole record travel through a Parcel. writeToParcel emits all 54 fields
 * one by one. The protected Parcel constructor reads them back in the same order and with the same
 * type per field, and that order is the only thing tying each value to its field. GrpNode nests
 * instances through CREATOR, and the getters for info1, info2 and info3 return a transformed value
 * instead of the stored one.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ItemSongNode implements Parcelable {
    /**
     * Only the switch field carries an XStream alias. Every other field depends on XStream
     * matching the XML element to the field name, so renaming a field changes which element fills
     * it.
     */
    private String docid;
    private String act;
    private String type;
    private long gl;
    private String songmid;
    private int l;
    private String href1;
    private String href2;
    private String href3;
    /**
     * size1 and size2 are held as strings while flacsize, size128, size320 and aacsize are longs,
     * so code combining these values has to parse the two strings first.
     */
    private String size1;
    private String size2;
    private long flacsize;
    private long singerid;
    private int singertype;
    private long singeruin;
    private String singermid;
    private long albumid;
    private String albummid;
    private String kmid;
    private long playtime;
    private String vid;
    private int nGoSoso;
    private long size128;
    private long size320;
    private String albumdesc;
    /**
     * The pay and try fields are plain ints with no range checks here; whatever value the XML or a
     * setter supplies is kept and parcelled as is.
     */
    private int payTrackMonth;
    private int payTrackPrice;
    private int payAlbumPrice;
    private int payPlay;
    private int payDownload;
    private int payStatus;
    private int trySize;
    private int tryBegin;
    private int tryEnd;
    /**
     * switch is a Java keyword and cannot name a field, so the field is called switchs and the
     * alias maps the XML element switch onto it.
     */
    @XStreamAlias("switch")
    private int switchs;
    private int alert;
    private long aacsize;
    /**
     * info1 to info3 hold the strings as received; only their getters apply AppUtil.base64Decode.
     */
    private String info1;
    private String info2;
    private String info3;
    private String lyric;
    private String desc;
    private String dur;
    private int eq;
    private int action;
    private int msgId;
    private String icon;
    private String tag;
    private String lang;
    private String version;
    private int isonly;
    private long protect;
    private int newStatus;

    /**
     * content is public, unlike every other field, so callers can assign it directly without
     * setContent; it is still parcelled, as the last value.
     */
    public String content;

    /**
     * Each plain getter and setter below reads or replaces one field with no conversion; the only
     * exceptions are getInfo1, getInfo2 and getInfo3.
     */
    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getGl() {
        return gl;
    }

    public void setGl(long gl) {
        this.gl = gl;
    }

    public String getSongmid() {
        return songmid;
    }

    public void setSongmid(String songmid) {
        this.songmid = songmid;
    }

    public int getL() {
        return l;
    }

    public void setL(int l) {
        this.l = l;
    }

    public String getHref1() {
        return href1;
    }

    public void setHref1(String href1) {
        this.href1 = href1;
    }

    public String getHref2() {
        return href2;
    }

    public void setHref2(String href2) {
        this.href2 = href2;
    }

    public String getHref3() {
        return href3;
    }

    public void setHref3(String href3) {
        this.href3 = href3;
    }

    public String getSize1() {
        return size1;
    }

    public void setSize1(String size1) {
        this.size1 = size1;
    }

    public String getSize2() {
        return size2;
    }

    public void setSize2(String size2) {
        this.size2 = size2;
    }

    public long getFlacsize() {
        return flacsize;
    }

    public void setFlacsize(long flacsize) {
        this.flacsize = flacsize;
    }

    public long getSingerid() {
        return singerid;
    }

    public void setSingerid(long singerid) {
        this.singerid = singerid;
    }

    public int getSingertype() {
        return singertype;
    }

    public void setSingertype(int singertype) {
        this.singertype = singertype;
    }

    public long getSingeruin() {
        return singeruin;
    }

    public void setSingeruin(long singeruin) {
        this.singeruin = singeruin;
    }

    public String getSingermid() {
        return singermid;
    }

    public void setSingermid(String singermid) {
        this.singermid = singermid;
    }

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    public String getAlbummid() {
        return albummid;
    }

    public void setAlbummid(String albummid) {
        this.albummid = albummid;
    }

    public String getKmid() {
        return kmid;
    }

    public void setKmid(String kmid) {
        this.kmid = kmid;
    }

    public long getPlaytime() {
        return playtime;
    }

    public void setPlaytime(long playtime) {
        this.playtime = playtime;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * The accessor names keep the field's leading lower-case n, as getnGoSoso and setnGoSoso.
     */
    public int getnGoSoso() {
        return nGoSoso;
    }

    public void setnGoSoso(int nGoSoso) {
        this.nGoSoso = nGoSoso;
    }

    public long getSize128() {
        return size128;
    }

    public void setSize128(long size128) {
        this.size128 = size128;
    }

    public long getSize320() {
        return size320;
    }

    public void setSize320(long size320) {
        this.size320 = size320;
    }

    public String getAlbumdesc() {
        return albumdesc;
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
     * The accessors use the Java name switchs, while the XML element stays switch.
     */
    public int getSwitchs() {
        return switchs;
    }

    public void setSwitchs(int switchs) {
        this.switchs = switchs;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public long getAacsize() {
        return aacsize;
    }

    public void setAacsize(long aacsize) {
        this.aacsize = aacsize;
    }

    /**
     * Returns info1 after AppUtil.base64Decode. setInfo1 and writeToParcel keep the string as set,
     * so the parcel carries the received value and the receiving side's getter applies the
     * transform itself.
     */
    public String getInfo1() {
        return AppUtil.base64Decode(info1);
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    /**
     * Follows the same rule as getInfo1: the value is stored and parcelled as set and decoded on
     * every call, since nothing is cached.
     */
    public String getInfo2() {
        return AppUtil.base64Decode(info2);
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    /**
     * Follows the same rule as getInfo2, applied to info3.
     */
    public String getInfo3() {
        return AppUtil.base64Decode(info3);
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    /**
     * From here down the getters return stored values unchanged; unlike LyricItemNode.getTrans,
     * nothing in this class decodes lyric.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsonly() {
        return isonly;
    }

    public void setIsonly(int isonly) {
        this.isonly = isonly;
    }

    public long getProtect() {
        return protect;
    }

    public void setProtect(long protect) {
        this.protect = protect;
    }

    public int getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    /**
     * Reads the same public field that callers may also touch directly.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns 0 because only strings and primitives are written, with no file descriptors that
     * would need the CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 strings, 10 longs and 19 ints in declaration order and ignores the flags argument.
     * Adding a field means adding one write here and the matching read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docid);
        dest.writeString(this.act);
        dest.writeString(this.type);
        // Each write type must match the reader's: gl goes out as a long and is read back with
        // readLong, and l goes out as an int and is read with readInt.
        dest.writeLong(this.gl);
        dest.writeString(this.songmid);
        dest.writeInt(this.l);
        dest.writeString(this.href1);
        dest.writeString(this.href2);
        dest.writeString(this.href3);
        dest.writeString(this.size1);
        dest.writeString(this.size2);
        dest.writeLong(this.flacsize);
        dest.writeLong(this.singerid);
        dest.writeInt(this.singertype);
        dest.writeLong(this.singeruin);
        dest.writeString(this.singermid);
        dest.writeLong(this.albumid);
        dest.writeString(this.albummid);
        dest.writeString(this.kmid);
        dest.writeLong(this.playtime);
        dest.writeString(this.vid);
        dest.writeInt(this.nGoSoso);
        dest.writeLong(this.size128);
        dest.writeLong(this.size320);
        dest.writeString(this.albumdesc);
        dest.writeInt(this.payTrackMonth);
        dest.writeInt(this.payTrackPrice);
        dest.writeInt(this.payAlbumPrice);
        dest.writeInt(this.payPlay);
        dest.writeInt(this.payDownload);
        dest.writeInt(this.payStatus);
        dest.writeInt(this.trySize);
        dest.writeInt(this.tryBegin);
        dest.writeInt(this.tryEnd);
        dest.writeInt(this.switchs);
        dest.writeInt(this.alert);
        dest.writeLong(this.aacsize);
        // The info strings are written as stored, not as the decoded getter results.
        dest.writeString(this.info1);
        dest.writeString(this.info2);
        dest.writeString(this.info3);
        dest.writeString(this.lyric);
        dest.writeString(this.desc);
        dest.writeString(this.dur);
        dest.writeInt(this.eq);
        dest.writeInt(this.action);
        dest.writeInt(this.msgId);
        dest.writeString(this.icon);
        dest.writeString(this.tag);
        dest.writeString(this.lang);
        dest.writeString(this.version);
        dest.writeInt(this.isonly);
        dest.writeLong(this.protect);
        dest.writeInt(this.newStatus);
        // content goes last, so it is also the last value read.
        dest.writeString(this.content);
    }

    /**
     * This constructor leaves strings null and numbers 0 until setters fill them.
     */
    public ItemSongNode() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. For example, if the readInt
     * for l were dropped, href1 would be read from the slot holding l, and every later field would
     * shift by one. The constructor is protected, so outside callers rebuild instances through
     * CREATOR.
     */
    protected ItemSongNode(Parcel in) {
        this.docid = in.readString();
        this.act = in.readString();
        this.type = in.readString();
        this.gl = in.readLong();
        this.songmid = in.readString();
        this.l = in.readInt();
        this.href1 = in.readString();
        this.href2 = in.readString();
        this.href3 = in.readString();
        this.size1 = in.readString();
        this.size2 = in.readString();
        this.flacsize = in.readLong();
        this.singerid = in.readLong();
        this.singertype = in.readInt();
        this.singeruin = in.readLong();
        this.singermid = in.readString();
        this.albumid = in.readLong();
        this.albummid = in.readString();
        this.kmid = in.readString();
        this.playtime = in.readLong();
        this.vid = in.readString();
        this.nGoSoso = in.readInt();
        this.size128 = in.readLong();
        this.size320 = in.readLong();
        this.albumdesc = in.readString();
        this.payTrackMonth = in.readInt();
        this.payTrackPrice = in.readInt();
        this.payAlbumPrice = in.readInt();
        this.payPlay = in.readInt();
        this.payDownload = in.readInt();
        this.payStatus = in.readInt();
        this.trySize = in.readInt();
        this.tryBegin = in.readInt();
        this.tryEnd = in.readInt();
        this.switchs = in.readInt();
        this.alert = in.readInt();
        this.aacsize = in.readLong();
        this.info1 = in.readString();
        this.info2 = in.readString();
        this.info3 = in.readString();
        this.lyric = in.readString();
        this.desc = in.readString();
        this.dur = in.readString();
        this.eq = in.readInt();
        this.action = in.readInt();
        this.msgId = in.readInt();
        this.icon = in.readString();
        this.tag = in.readString();
        this.lang = in.readString();
        this.version = in.readString();
        this.isonly = in.readInt();
        this.protect = in.readLong();
        this.newStatus = in.readInt();
        // This must stay the final read to match the final write.
        this.content = in.readString();
    }

    /**
     * The Parcel framework looks up this static CREATOR field to rebuild ItemSongNode, which is
     * how GrpNode's readParcelable gets its song back.
     */
    public static final Parcelable.Creator<ItemSongNode> CREATOR = new Parcelable.Creator<ItemSongNode>() {
        @Override
        public ItemSongNode createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which this anonymous class can call because
            // it is nested in ItemSongNode.
            return new ItemSongNode(source);
        }

        @Override
        public ItemSongNode[] newArray(int size) {
            // Only allocates an array of the requested size, with every slot null.
            return new ItemSongNode[size];
        }
    };
}
