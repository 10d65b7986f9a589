/*
 * Data object for one folder, keyed by uin and folderId, carrying many descriptive fields that
 * travel as a Parcel, a serialized object or a clone. Parceling runs through writeToParcel and
 * readFromParcel, which must keep the same field order, and UserFolderCreator rebuilds an instance
 * from an empty object. Several getters adjust values on read: getPosition clamps to sortIndex,
 * getRank floors at zero, and getArtist and getDescription never return null. A second group of
 * accessors maps the folder table's column names onto existing fields, so both names share one
 * storage slot.
 */
package com.tencent.qqmusiclocalplayer.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/** 歌单数据 */
public class UserFolder implements Parcelable, Serializable, Cloneable {

  private long uin;
  private long folderId;

  private String title;
  private long duration;

  private long lastPlayed = 0;

  private int position;
  private int quality;
  private int sortIndex;

  private int state = 0;
  private int rank;

  private int flag = 0;

  private long modifyTime;
  /**
   * A new folder starts with type 101 until setType or setFolderType changes it.
   */
  private int type = 101;

  private int source;
  /**
   * status, dataId and songId start at -1; with songId at -1, isSameSong stays false for any
   * positive uin.
   */
  private int status = -1;
  private long dataId = -1;
  private long songId = -1;

  private String artist = "";
  private boolean hidden = false;
  private boolean downloaded = false;
  private String album = "";

  private boolean visible = true;
  private boolean deleted = false;
  private String url = "";
  private long fileSize = 0;
  private String path = "";
  /**
   * count starts at 1 and visible at true, so a fresh or unparceled-into object already holds
   * these values.
   */
  private long count = 1;
  private boolean favorite = false;
  private int rating = 0;
  private String extra = "";
  private String albumArt = "";

  private String description = "";

  private int reserved = 0;

  public void setPosition(int position) {
    this.position = position;
  }

  public int getPosition() {
    // Reading clamps position down to sortIndex and stores the clamped value, so later reads stay
    // clamped. Example: position 8 with sortIndex 3 returns 3 and leaves position at 3; position 2
    // is returned unchanged.
    if (position > sortIndex) {
      position = sortIndex;
    }
    return position;
  }

  /** 设置歌单修改时间 */
  public void setModifyTime(long modifyTime) {
    this.modifyTime = modifyTime;
  }

  /** 获取歌单修改时间 */
  public long getModifyTime() {
    return this.modifyTime;
  }

  /** 设置歌单类型 */
  public void setType(int type) {
    this.type = type;
  }

  /** 获取歌单类型 */
  public int getType() {
    return this.type;
  }

  /** 设置uin */
  public void setUin(long uin) {
    this.uin = uin;
  }

  /** 设置歌单id */
  public void setFolderId(long folderId) {
    this.folderId = folderId;
  }

  /** 设置歌单标题 */
  public void setTitle(String title) {
    this.title = title;
  }

  /** 设置歌单时长 */
  public void setDuration(long duration) {
    this.duration = duration;
  }

  /** 设置播放时间 */
  public void setLastPlayed(long lastPlayed) {
    this.lastPlayed = lastPlayed;
  }

  /** 获取播放时间 */
  public long getLastPlayed() {
    return lastPlayed;
  }

  public void setSortIndex(int sortIndex) {
    this.sortIndex = sortIndex;
  }

  /** 设置歌单状态 */
  public void setState(int state) {
    this.state = state;
  }

  /** 获取歌单状态 */
  public int getState() {
    return state;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  /**
   *
   * 设置歌单标识
   */
  public void setFlag(int flag) {
    this.flag = flag;
  }

  /** 获取uin */
  public long getUin() {
    return this.uin;
  }

  /** 获取歌单id */
  public long getFolderId() {
    return this.folderId;
  }

  public String getTitle() {
    return title;
  }

  public long getDuration() {
    return duration;
  }

  public int getSortIndex() {
    return sortIndex;
  }

  public int getRank() {
    // Negative ranks read as 0 while the field keeps its negative value.
    if (rank < 0) return 0;

    return rank;
  }

  public boolean isFlag() {
    // Only flag 1 counts; 0, 2 or -1 all read as false.
    return flag == 1;
  }

  /** uin大于0且与songId相同时返回true */
  public boolean isSameSong() {
    // Example: uin 5 with songId 5 gives true; uin 0 with songId 0 gives false because uin must be
    // positive.
    if (uin > 0 && uin == songId) {
      return true;
    }
    return false;
  }

  public UserFolder() {}

  public UserFolder(long uin, long folderId) {
    this.uin = uin;
    this.folderId = folderId;
  }

  @Override
  public boolean equals(Object o) {
    boolean result;
    // Casting a null or non-UserFolder argument throws, and the catch turns that into false.
    try {
      result = true;
      UserFolder other = (UserFolder) o;
      // Equality needs the same uin and status plus one of three matches: both sides isSameSong
      // with the same folderId, the same dataId, or both isSameSong with the same modifyTime and
      // an equal non-null title. Example: two objects with uin 5, songId 5, status -1 and folderId
      // 7 are equal whatever their dataId; with songId -1 on both, they are equal only if dataId
      // matches.
      if (getUin() != other.getUin()
          || getStatus() != other.getStatus()
          || (!isSameSong() || !other.isSameSong() || getFolderId() != other.getFolderId())
              && getDataId() != other.getDataId()
              && (!isSameSong()
                  || !other.isSameSong()
                  || getModifyTime() != other.getModifyTime()
                  || title == null
                  || !title.equals(other.title))) {
        result = false;
      }
    } catch (Exception e) {
      result = false;
    }
    return result;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setDataId(long dataId) {
    this.dataId = dataId;
  }

  public long getDataId() {
    return dataId;
  }

  public void setSongId(long songId) {
    this.songId = songId;
  }

  public long getSongId() {
    return songId;
  }


  public void setArtist(String artist) {
    // A null artist is ignored and the previous value kept; setExten3 and readFromParcel write the
    // field without this check.
    if (artist != null) {
      this.artist = artist;
    }
  }

  public String getArtist() {
    if (TextUtils.isEmpty(artist) && isSameSong()) {
    }
    // Null reads as an empty string.
    return (artist != null) ? artist : "";
  }

  public void setAlbum(String album) {
    this.album = album;
  }

  public String getAlbumPlaceholder() {
    // Always the empty string, whatever the album field holds.
    return "";
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  public long getFileSize() {
    return fileSize;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void setCount(long count) {
    this.count = count;
  }

  public long getCount() {
    return count;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public boolean isFavorite() {
    return favorite;
  }

  /**
   * 设置专辑封面Uri
   *
   * @param uriString
   */
  public void setExtraAlbumArt(String uriString) {
    this.albumArt = uriString;
  }

  /**
   *
   * 获取专辑封面Uri
   */
  public String getAlbumArt() {
    return albumArt;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up a Parcelable's creator through this CREATOR field; it builds an empty
   * UserFolder and fills it through readFromParcel.
   */
  public static final Parcelable.Creator<UserFolder> CREATOR = new UserFolderCreator();

  public String getDescription() {

    // Null reads as an empty string; otherwise surrounding whitespace is trimmed on each read
    // while the stored text is left as set.
    return description != null ? description.trim() : "";
  }

  public void setDescription(String desc) {

    description = desc;
  }

  private boolean loved = false;

  public void setLoved(boolean loved) {
    this.loved = loved;
  }

  private String cover = null;
  private String coverUrl = null;
  private int sortOrder = 0;
  private boolean playing = false;

  public void setCoverUrl(String coverUrl) {
    this.coverUrl = coverUrl;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public void setPlaying(boolean playing) {
    this.playing = playing;
  }

  public boolean isPlaying() {
    return playing;
  }

  private String note = null;

  public String getNote() {
    return note;
  }

  public void setNote(String note) {
    this.note = note;
  }

  @Override
  public Object clone() {
    UserFolder o = null;
    try {
      // Object.clone copies every primitive field and shares the same String references; the class
      // implements Cloneable, so super.clone does not throw here.
      o = (UserFolder) super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return o;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field order here is the wire format: readFromParcel must read the same types in the same
    // order, with booleans as ints 1 or 0. path, reserved, loved, coverUrl, sortOrder, playing and
    // the folder-table fields below are not written, so a parceled copy holds their initial
    // values.
    dest.writeLong(uin);
    dest.writeLong(folderId);
    dest.writeString(title);
    dest.writeLong(duration);

    dest.writeLong(lastPlayed);
    dest.writeInt(quality);

    dest.writeInt(sortIndex);
    dest.writeInt(state);
    dest.writeInt(rank);
    dest.writeInt(flag);

    dest.writeLong(modifyTime);
    dest.writeInt(position);
    dest.writeInt(type);

    dest.writeInt(source);
    dest.writeInt(status);
    dest.writeLong(dataId);
    dest.writeLong(songId);

    dest.writeString(artist);
    dest.writeString(album);
    dest.writeInt(visible ? 1 : 0);
    dest.writeInt(deleted ? 1 : 0);

    dest.writeString(url);
    dest.writeLong(fileSize);
    dest.writeLong(count);
    dest.writeInt(favorite ? 1 : 0);

    dest.writeString(extra);
    dest.writeString(albumArt);
    dest.writeString(description);
    dest.writeString(cover);
    dest.writeString(note);
    dest.writeInt(rating);
    dest.writeInt(hidden ? 1 : 0);
    dest.writeInt(downloaded ? 1 : 0);

  }

  /**
   * Reads back in writeToParcel's exact order; a new field has to be added at the same spot in
   * both methods. Only an int of 1 restores a boolean as true.
   */
  public void readFromParcel(Parcel source) {
    uin = source.readLong();
    folderId = source.readLong();
    title = source.readString();
    duration = source.readLong();

    lastPlayed = source.readLong();
    quality = source.readInt();

    sortIndex = source.readInt();
    state = source.readInt();
    rank = source.readInt();
    flag = source.readInt();

    modifyTime = source.readLong();
    position = source.readInt();
    type = source.readInt();

    // this.source is needed because the Parcel parameter named source shadows the int field.
    this.source = source.readInt();
    status = source.readInt();
    dataId = source.readLong();
    songId = source.readLong();

    // artist can come back null here, bypassing setArtist; getArtist still reads it as an empty
    // string.
    artist = source.readString();
    album = source.readString();
    visible = (source.readInt() == 1);
    deleted = (source.readInt() == 1);

    url = source.readString();
    fileSize = source.readLong();
    count = source.readLong();
    favorite = (source.readInt() == 1);

    extra = source.readString();
    albumArt = source.readString();
    description = source.readString();
    cover = source.readString();
    note = source.readString();
    rating = source.readInt();
    hidden = (source.readInt() == 1);
    downloaded = (source.readInt() == 1);

  }

  // Columns of User_Folder_table. foldername, foldertype, foldertimetag, crtv, exten0 and exten3
  // are the title, type, duration, lastPlayed, status and artist above.
  private int folderUpdate;
  private int userInt1;
  private int addSongFlag;
  private long exten1;
  private long exten2;
  private String exten4;
  private boolean show;
  private int folderInt1;
  private boolean folderInt2;
  private int cdCount;
  private String publishTime;
  private long singerId;
  private String folderText2;
  private String folderText3;
  private String folderText4;
  private boolean singerVip;
  private String buyUrl;
  private boolean hasPaid;
  private int price;
  private String albumTran;

  public String getFolderName() {
    return title;
  }

  public void setFolderName(String folderName) {
    this.title = folderName;
  }

  public int getFolderType() {
    return type;
  }

  public void setFolderType(int folderType) {
    this.type = folderType;
  }

  public long getFolderTimeTag() {
    return duration;
  }

  public void setFolderTimeTag(long folderTimeTag) {
    this.duration = folderTimeTag;
  }

  public long getCrtv() {
    return lastPlayed;
  }

  public void setCrtv(long crtv) {
    this.lastPlayed = crtv;
  }

  public int getExten0() {
    return status;
  }

  public void setExten0(int exten0) {
    this.status = exten0;
  }

  public String getExten3() {
    return artist;
  }

  public void setExten3(String exten3) {
    this.artist = exten3;
  }

  /**
   * Narrows the long to int by dropping the high bits: 4294967297L becomes 1 and 2147483648L
   * becomes -2147483648, and getPosition then clamps the result to sortIndex.
   */
  public void setPosition(long position) {
    this.position = (int) position;
  }

  /** Only the stored value 1 reads as true. */
  public boolean isFolderInt1() {
    return folderInt1 == 1;
  }

  public void setFolderInt1(int folderInt1) {
    this.folderInt1 = folderInt1;
  }

  public void setFolderInt2(boolean folderInt2) {
    this.folderInt2 = folderInt2;
  }

  public int getFolderUpdate() {
    return folderUpdate;
  }

  public void setFolderUpdate(int folderUpdate) {
    this.folderUpdate = folderUpdate;
  }

  public int getUserInt1() {
    return userInt1;
  }

  public void setUserInt1(int userInt1) {
    this.userInt1 = userInt1;
  }

  public int getAddSongFlag() {
    return addSongFlag;
  }

  public void setAddSongFlag(int addSongFlag) {
    this.addSongFlag = addSongFlag;
  }

  public long getExten1() {
    return exten1;
  }

  public void setExten1(long exten1) {
    this.exten1 = exten1;
  }

  public long getExten2() {
    return exten2;
  }

  public void setExten2(long exten2) {
    this.exten2 = exten2;
  }

  public String getExten4() {
    return exten4;
  }

  public void setExten4(String exten4) {
    this.exten4 = exten4;
  }

  public boolean isShow() {
    return show;
  }

  public void setShow(boolean show) {
    this.show = show;
  }

  public int getCdCount() {
    return cdCount;
  }

  public void setCdCount(int cdCount) {
    this.cdCount = cdCount;
  }

  public String getPublishTime() {
    return publishTime;
  }

  public void setPublishTime(String publishTime) {
    this.publishTime = publishTime;
  }

  public long getSingerId() {
    return singerId;
  }

  public void setSingerId(long singerId) {
    this.singerId = singerId;
  }

  public String getFolderText2() {
    return folderText2;
  }

  public void setFolderText2(String folderText2) {
    this.folderText2 = folderText2;
  }

  public String getFolderText3() {
    return folderText3;
  }

  public void setFolderText3(String folderText3) {
    this.folderText3 = folderText3;
  }

  public String getFolderText4() {
    return folderText4;
  }

  public void setFolderText4(String folderText4) {
    this.folderText4 = folderText4;
  }

  public boolean isSingerVip() {
    return singerVip;
  }

  public void setSingerVip(boolean singerVip) {
    this.singerVip = singerVip;
  }

  public String getBuyUrl() {
    return buyUrl;
  }

  public void setBuyUrl(String buyUrl) {
    this.buyUrl = buyUrl;
  }

  public boolean hasPaid() {
    return hasPaid;
  }

  public void setHasPaid(boolean hasPaid) {
    this.hasPaid = hasPaid;
  }

  public int getPrice() {
    return price;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public String getAlbumTran() {
    return albumTran;
  }

  public void setAlbumTran(String albumTran) {
    this.albumTran = albumTran;
  }
}
