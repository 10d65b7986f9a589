/*
 * Models one song, local or online, and carries it between components as a Parcelable. Identity
 * rests on a key that packs id and type, and equals and hashCode share it; songs with id 0 must
 * also match on file path and 128K address. Display names prefer the matched fake* values over the
 * raw tag values, which setID3 fills from an M4aMetadata. fakeSongId holds both the matched id and
 * the match state. copyFrom clones through a Parcel round trip, so writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.tencent.qqmusiclocalplayer.song;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 歌曲信息。type 0 为本地歌曲，其他为在线歌曲（4、6、8 为带 128K 地址的搜搜歌曲）。
 * name/singer/album 是原始（ID3）信息，fake* 是匹配或用户修改后的信息，显示时优先用后者。
 * fakeSongId: 0 未匹配，>0 匹配到的歌曲 id，-2 指纹匹配失败，-3 匹配失败，<-3 已回滚的匹配 id。
 */
public class SongInfo implements Parcelable {

    /**
     * Sentinels stored in fakeSongId; MATCH_FAIL also bounds the rollback range, since any value
     * below -3 counts as rolled back.
     */
    private static final long MATCH_FAIL = -3L;
    private static final long FINGER_MATCH_FAIL = -2L;

    /**
     * Combined with type into the key; 0 marks a song whose equality also needs path and address
     * to match.
     */
    private long id;
    /**
     * Only the low 8 bits reach the key; 0 means local and 4, 6 or 8 mean soso songs.
     */
    private int type;
    /**
     * Raw names start as empty strings rather than null; the display getters fall back to them
     * when the matching fake* name is empty.
     */
    private String name = "";
    private String singer = "";
    private String album = "";
    private String filePath = "";
    private long singerId;
    private long albumId;
    private String singerMid;
    private String albumMid;
    private int track;
    private long createDate;
    private long duration;
    /**
     * Match state and matched id in one value: 0 not tried, positive matched id, -2 fingerprint
     * failure, -3 failure, below -3 rolled back.
     */
    private long fakeSongId;
    private String fakeSongName;
    private String fakeArtistName;
    private String fakeAlbumName;
    private String url128;
    private String mid;
    private String mediaMid;
    private String kmid;
    private String mvId;
    private String docid;
    private String albumDes;
    private String cdIndex;
    private int size128;
    private int hqSize;
    private int flacSize;
    private int size48;
    private int trySize;
    private int tryBegin;
    private int tryEnd;
    private int switchFlag;
    private int action;
    private int alert;
    private int eq;
    private int singerType;
    private long singerUIN;
    private int longRadio;
    private int msgId;
    private long protectTime;
    private boolean dujia;
    private boolean expiredFlag;
    private int newStatus;
    private int payTrackMonth;
    private int payTrackPrice;
    private int payAlbumPrice;
    private int payPlay;
    private int payDownload;
    private int payStatus;
    /**
     * Not written to the Parcel, so an unparcelled song starts with null here and getID3 then
     * hands out a fresh empty M4aMetadata.
     */
    private M4aMetadata id3;

    public SongInfo(long id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; id3 is never read and stays
     * null.
     */
    protected SongInfo(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        name = in.readString();
        singer = in.readString();
        album = in.readString();
        filePath = in.readString();
        singerId = in.readLong();
        albumId = in.readLong();
        singerMid = in.readString();
        albumMid = in.readString();
        track = in.readInt();
        createDate = in.readLong();
        duration = in.readLong();
        fakeSongId = in.readLong();
        fakeSongName = in.readString();
        fakeArtistName = in.readString();
        fakeAlbumName = in.readString();
        url128 = in.readString();
        mid = in.readString();
        mediaMid = in.readString();
        kmid = in.readString();
        mvId = in.readString();
        docid = in.readString();
        albumDes = in.readString();
        cdIndex = in.readString();
        size128 = in.readInt();
        hqSize = in.readInt();
        flacSize = in.readInt();
        size48 = in.readInt();
        trySize = in.readInt();
        tryBegin = in.readInt();
        tryEnd = in.readInt();
        switchFlag = in.readInt();
        action = in.readInt();
        alert = in.readInt();
        eq = in.readInt();
        singerType = in.readInt();
        singerUIN = in.readLong();
        longRadio = in.readInt();
        msgId = in.readInt();
        protectTime = in.readLong();
        // Booleans travel as ints; any nonzero value reads back as true.
        dujia = in.readInt() != 0;
        expiredFlag = in.readInt() != 0;
        newStatus = in.readInt();
        payTrackMonth = in.readInt();
        payTrackPrice = in.readInt();
        payAlbumPrice = in.readInt();
        payPlay = in.readInt();
        payDownload = in.readInt();
        payStatus = in.readInt();
    }

    /**
     * A field added to the class must be written here and read at the same position in the Parcel
     * constructor. Otherwise every later field is misread, and copyFrom silently copies wrong
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(singer);
        dest.writeString(album);
        dest.writeString(filePath);
        dest.writeLong(singerId);
        dest.writeLong(albumId);
        dest.writeString(singerMid);
        dest.writeString(albumMid);
        dest.writeInt(track);
        dest.writeLong(createDate);
        dest.writeLong(duration);
        dest.writeLong(fakeSongId);
        dest.writeString(fakeSongName);
        dest.writeString(fakeArtistName);
        dest.writeString(fakeAlbumName);
        dest.writeString(url128);
        dest.writeString(mid);
        dest.writeString(mediaMid);
        dest.writeString(kmid);
        dest.writeString(mvId);
        dest.writeString(docid);
        dest.writeString(albumDes);
        dest.writeString(cdIndex);
        dest.writeInt(size128);
        dest.writeInt(hqSize);
        dest.writeInt(flacSize);
        dest.writeInt(size48);
        dest.writeInt(trySize);
        dest.writeInt(tryBegin);
        dest.writeInt(tryEnd);
        dest.writeInt(switchFlag);
        dest.writeInt(action);
        dest.writeInt(alert);
        dest.writeInt(eq);
        dest.writeInt(singerType);
        dest.writeLong(singerUIN);
        dest.writeInt(longRadio);
        dest.writeInt(msgId);
        dest.writeLong(protectTime);
        // Written as 1 or 0 so the constructor can rebuild them with a nonzero test.
        dest.writeInt(dujia ? 1 : 0);
        dest.writeInt(expiredFlag ? 1 : 0);
        dest.writeInt(newStatus);
        dest.writeInt(payTrackMonth);
        dest.writeInt(payTrackPrice);
        dest.writeInt(payAlbumPrice);
        dest.writeInt(payPlay);
        dest.writeInt(payDownload);
        dest.writeInt(payStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            // Unparcelling goes through the ordered constructor, so the id3 tags never survive it.
            return new SongInfo(in);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    /**
     * 由 id 和 type 生成的 key，低 8 位为 type。播放器一侧的 SongInfo 以它为 id。
     */
    public static long makeKey(long id, int type) {
        // Shifts id left by 8 bits and ORs in the low byte of type. Example: id 5 and type 4 give
        // 5 << 8 = 1280, then 1280 | 4 = 1284. A type of 256 or -1 keeps only 0 or 255, and the
        // top 8 bits of id are shifted out.
        return (id << 8) | (type & 0xFF);
    }

    public long getKey() {
        // Computed on every call, so changing id or type changes the key at once.
        return makeKey(id, type);
    }

    /**
     * 同一首歌：key 相同；没有 id 的临时歌曲（如第三方传入的网络歌曲）还要求路径和地址相同。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SongInfo)) {
            return false;
        }
        SongInfo other = (SongInfo) o;
        // Different keys rule out equality before any path is compared.
        if (!equalsIgnoreTempKey(other)) {
            return false;
        }
        // A nonzero id settles equality on the key alone. With id 0 the key only says the types
        // match, so path and 128K address must also agree; TextUtils.equals treats two nulls as
        // equal.
        return id != 0 || (TextUtils.equals(filePath, other.filePath) && TextUtils.equals(url128, other.url128));
    }

    /**
     * 只比较 key，不比较临时歌曲的路径和地址。
     */
    public boolean equalsIgnoreTempKey(SongInfo other) {
        // A null argument gives false instead of throwing.
        return other != null && getKey() == other.getKey();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit key into an int the way Long.hashCode does. Equal songs always share a
        // key, so they share a hash; the id-0 path check only narrows equality further.
        long key = getKey();
        return (int) (key ^ (key >>> 32));
    }

    @Override
    public String toString() {
        return "SongInfo{" + id + "," + type + "," + name + "," + filePath + "}";
    }

    /**
     * 复制另一首歌的全部信息（包括 id、type 和标签）。
     */
    public void copyFrom(SongInfo s) {
        if (s == null) {
            return;
        }
        // Copies by writing the source into a pooled Parcel and reading it back.
        // setDataPosition(0) rewinds so the constructor reads from the start, and recycle returns
        // the Parcel once the copy exists.
        Parcel p = Parcel.obtain();
        s.writeToParcel(p, 0);
        p.setDataPosition(0);
        SongInfo copy = new SongInfo(p);
        p.recycle();
        // Assigned one by one because this existing object, not a new one, must take the values.
        id = copy.id;
        type = copy.type;
        name = copy.name;
        singer = copy.singer;
        album = copy.album;
        filePath = copy.filePath;
        singerId = copy.singerId;
        albumId = copy.albumId;
        singerMid = copy.singerMid;
        albumMid = copy.albumMid;
        track = copy.track;
        createDate = copy.createDate;
        duration = copy.duration;
        fakeSongId = copy.fakeSongId;
        fakeSongName = copy.fakeSongName;
        fakeArtistName = copy.fakeArtistName;
        fakeAlbumName = copy.fakeAlbumName;
        url128 = copy.url128;
        mid = copy.mid;
        mediaMid = copy.mediaMid;
        kmid = copy.kmid;
        mvId = copy.mvId;
        docid = copy.docid;
        albumDes = copy.albumDes;
        cdIndex = copy.cdIndex;
        size128 = copy.size128;
        hqSize = copy.hqSize;
        flacSize = copy.flacSize;
        size48 = copy.size48;
        trySize = copy.trySize;
        tryBegin = copy.tryBegin;
        tryEnd = copy.tryEnd;
        switchFlag = copy.switchFlag;
        action = copy.action;
        alert = copy.alert;
        eq = copy.eq;
        singerType = copy.singerType;
        singerUIN = copy.singerUIN;
        longRadio = copy.longRadio;
        msgId = copy.msgId;
        protectTime = copy.protectTime;
        dujia = copy.dujia;
        expiredFlag = copy.expiredFlag;
        newStatus = copy.newStatus;
        payTrackMonth = copy.payTrackMonth;
        payTrackPrice = copy.payTrackPrice;
        payAlbumPrice = copy.payAlbumPrice;
        payPlay = copy.payPlay;
        payDownload = copy.payDownload;
        payStatus = copy.payStatus;
        // id3 does not travel in the Parcel, so it is taken straight from the source; both songs
        // then share one M4aMetadata object.
        id3 = s.id3;
    }

    // ---- 类型判断 ----

    public boolean isLocalMusic() {
        return type == 0;
    }

    public boolean isSosoMusic() {
        return type == 4 || type == 6 || type == 8;
    }

    public boolean hasQQSongID() {
        // True only for an online, non-soso song with a positive id; an id of 0 or below fails.
        return !isLocalMusic() && !isSosoMusic() && id > 0;
    }

    /**
     * 本地歌曲总能播放；在线歌曲要有 128K 地址，或者允许播放（payPlay 为 1）。
     */
    public boolean canPlay() {
        // Example: an online song with no 128K address and payPlay 0 cannot play; the same song
        // with payPlay 1 can.
        return isLocalMusic() || !TextUtils.isEmpty(url128) || payPlay == 1;
    }

    // ---- 匹配状态 ----

    /** 还没有匹配结果的本地歌曲 */
    public boolean canMatch() {
        // The range -3 < fakeSongId <= 0 admits only 0 and -2. A song that failed fingerprint
        // matching can therefore be matched again, while -3 and rolled-back values cannot.
        return isLocalMusic() && fakeSongId <= 0 && fakeSongId > MATCH_FAIL;
    }

    /** 已匹配到在线歌曲 */
    public boolean isFakeQQSong() {
        return fakeSongId > 0;
    }

    public boolean isMatchFail() {
        return fakeSongId == MATCH_FAIL;
    }

    public boolean isRollback() {
        // Any value below -3 counts, whatever its size.
        return fakeSongId < MATCH_FAIL;
    }

    /**
     * 标记为匹配失败；已经是失败时返回 false。
     */
    public boolean setMatchFail() {
        // Returning false lets callers tell that nothing changed.
        if (fakeSongId == MATCH_FAIL) {
            return false;
        }
        fakeSongId = MATCH_FAIL;
        return true;
    }

    public void setFingerMatchFail() {
        // Overwrites any value without checking, including a positive match id.
        fakeSongId = FINGER_MATCH_FAIL;
    }

    // ---- 名称：显示时优先用匹配或修改后的名称 ----

    public String getName() {
        return getSongName();
    }

    public String getSongName() {
        // Null or empty fakeSongName falls back to the raw name. Example: raw "Track01" with fake
        // "Hello" shows "Hello", and with fake "" shows "Track01".
        return TextUtils.isEmpty(fakeSongName) ? name : fakeSongName;
    }

    public String getSinger() {
        return getSingerName();
    }

    public String getSingerName() {
        // Same fallback as the song name, applied to the singer.
        return TextUtils.isEmpty(fakeArtistName) ? singer : fakeArtistName;
    }

    public String getAlbum() {
        return getAlbumName();
    }

    public String getAlbumName() {
        // Same fallback again, applied to the album.
        return TextUtils.isEmpty(fakeAlbumName) ? album : fakeAlbumName;
    }

    public String getOriSongName() {
        // Bypasses the fake* override and returns the raw value.
        return name;
    }

    public String getOriSingerName() {
        return singer;
    }

    public String getOriAlbumName() {
        return album;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    // ---- 文件 ----

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        // For a song with id 0 this changes equality, since equals compares the path; hashCode
        // does not change.
        this.filePath = filePath;
    }

    public String getFileName() {
        // Null or empty path gives "", never null, so getAudioType can search it directly.
        return TextUtils.isEmpty(filePath) ? "" : new File(filePath).getName();
    }

    public String getParentPath() {
        // File.getParent returns null for a bare name such as "a.mp3"; that case is mapped to "".
        String parent = TextUtils.isEmpty(filePath) ? null : new File(filePath).getParent();
        return parent == null ? "" : parent;
    }

    /** 文件类型，取扩展名的大写，如 MP3；没有扩展名时为 null */
    public String getAudioType() {
        String fileName = getFileName();
        int dot = fileName.lastIndexOf('.');
        // Takes the text after the last dot: "a.b.flac" gives "FLAC", a trailing dot gives "", and
        // no dot gives null. Locale.US keeps case mapping from depending on the device language.
        return dot < 0 ? null : fileName.substring(dot + 1).toUpperCase(Locale.US);
    }

    public long getFilesize() {
        // File.length gives 0 for a missing file, so 0 does not tell a missing file from an empty
        // one.
        return TextUtils.isEmpty(filePath) ? 0 : new File(filePath).length();
    }

    // ---- 标签 ----

    /** 扫描时读到的标签，从数据库读出的歌曲为空标签 */
    public M4aMetadata getID3() {
        // Created lazily, so this never returns null; the new object carries M4aMetadata's start
        // values.
        if (id3 == null) {
            id3 = new M4aMetadata();
        }
        return id3;
    }

    /** 保存标签，并以标签的歌名、歌手、专辑和音轨作为原始信息 */
    public void setID3(M4aMetadata id3) {
        this.id3 = id3;
        // A null argument clears the stored tags but leaves name, singer, album and track as they
        // were.
        if (id3 != null) {
            // Copies tag values as they are, including M4aMetadata's unknown-artist and
            // unknown-album placeholders. The fake* names still win in display.
            name = id3.getTitle();
            singer = id3.getArtist();
            album = id3.getAlbum();
            track = id3.getTrack();
        }
    }

    // ---- 其他属性 ----

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Changes the key and so hashCode; don't call it while the song is held in a hash-based
        // set or used as a map key.
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getSingerId() {
        return singerId;
    }

    public void setSingerId(long singerId) {
        this.singerId = singerId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getSingerMid() {
        return singerMid;
    }

    public void setSingerMid(String singerMid) {
        this.singerMid = singerMid;
    }

    public String getAlbumMid() {
        return albumMid;
    }

    public void setAlbumMid(String albumMid) {
        this.albumMid = albumMid;
    }

    public int getTrack() {
        return track;
    }

    public void setTrack(int track) {
        this.track = track;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFakeSongId() {
        return fakeSongId;
    }

    public void setFakeSongId(long fakeSongId) {
        // Sets match state directly, without setMatchFail's no-change check.
        this.fakeSongId = fakeSongId;
    }

    public String getFakeSongName() {
        return fakeSongName;
    }

    public void setFakeSongName(String fakeSongName) {
        this.fakeSongName = fakeSongName;
    }

    public String getFakeArtistName() {
        return fakeArtistName;
    }

    public void setFakeArtistName(String fakeArtistName) {
        this.fakeArtistName = fakeArtistName;
    }

    public String getFakeAlbumName() {
        return fakeAlbumName;
    }

    public void setFakeAlbumName(String fakeAlbumName) {
        this.fakeAlbumName = fakeAlbumName;
    }

    public String get128KMP3Url(boolean unused) {
        return url128;
    }

    public void set128KMP3Url(String url) {
        // Affects canPlay for online songs, and equality for songs with id 0.
        this.url128 = url;
    }

    public String getCDIndex() {
        return cdIndex;
    }

    public void setCDIndex(String cdIndex) {
        this.cdIndex = cdIndex;
    }

    public int getSwitch() {
        return switchFlag;
    }

    public void setSwitch(int switchFlag) {
        this.switchFlag = switchFlag;
    }

    public int getPayAlbumPrice() {
        return payAlbumPrice;
    }

    public void setPayAlbumPrice(int payAlbumPrice) {
        this.payAlbumPrice = payAlbumPrice;
    }

    public int getPayTrackMonth() {
        return payTrackMonth;
    }

    public void setPayTrackMonth(int payTrackMonth) {
        this.payTrackMonth = payTrackMonth;
    }

    public void setPayTrackPrice(int payTrackPrice) {
        this.payTrackPrice = payTrackPrice;
    }

    public void setPayPlay(int payPlay) {
        // Only the value 1 lets an online song without a 128K address pass canPlay.
        this.payPlay = payPlay;
    }

    public void setPayDownload(int payDownload) {
        this.payDownload = payDownload;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMediaMid(String mediaMid) {
        this.mediaMid = mediaMid;
    }

    public void setKmid(String kmid) {
        this.kmid = kmid;
    }

    public void setMVId(String mvId) {
        this.mvId = mvId;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setAlbumDes(String albumDes) {
        this.albumDes = albumDes;
    }

    public void setSize128(int size128) {
        this.size128 = size128;
    }

    public void setHQSize(int hqSize) {
        this.hqSize = hqSize;
    }

    public void setFlacSize(int flacSize) {
        this.flacSize = flacSize;
    }

    public void setSize48(int size48) {
        this.size48 = size48;
    }

    public void setTrySize(int trySize) {
        this.trySize = trySize;
    }

    public void setTryBegin(int tryBegin) {
        this.tryBegin = tryBegin;
    }

    public void setTryEnd(int tryEnd) {
        this.tryEnd = tryEnd;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public void setEQ(int eq) {
        this.eq = eq;
    }

    public void setSingerType(int singerType) {
        this.singerType = singerType;
    }

    public void setSingerUIN(long singerUIN) {
        this.singerUIN = singerUIN;
    }

    public void setLongRadio(int longRadio) {
        this.longRadio = longRadio;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setProtectTime(long protectTime) {
        this.protectTime = protectTime;
    }

    public void setDujia(boolean dujia) {
        // Travels in the Parcel as 1 or 0.
        this.dujia = dujia;
    }

    public void setExpiredFlag(boolean expiredFlag) {
        // Also travels in the Parcel as 1 or 0.
        this.expiredFlag = expiredFlag;
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }
}
