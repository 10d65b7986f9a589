/*
 * Holds share and playback settings that can be written to and read back from an Android Parcel.
 * Most setters only store a field, but several also persist the value through AppSettings. The
 * setCache*, setAutoSave and setAutoClean methods write only to AppSettings, so those values are
 * never parceled. The URL prefix setters strip the (2rpl) marker and ignore null, and
 * setToplistUrlAndParams also rebuilds toplistParams from the list after the last '|'.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * ShareInfoCreator rebuilds an instance through that constructor.
 */
package com.tencent.qqmusiclocalplayer.business.playcontrol;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

import java.util.HashMap;

public class ShareInfo implements Parcelable
{
	private int typeId;
	private int subType;
	private String uid;
	private String nick;
	private String avatarUrl;
	private String name;
	private String title;
	private String cover;
	private String artist;
	private String album;
	private String genre;
	private String language;
	private String region;
	private int fromType;
	/**
	 * The no-argument constructor reassigns these same defaults, so changing a default here alone
	 * has no effect on the instances it creates.
	 */
	private int state = 0;
	private boolean hasLyric = false;
	private boolean autoPlay = false;
	private boolean shuffle = false;
	private boolean loop = false;
	private int sortType = 0;
	private int sortOrder = 0;
	private boolean offline = false;
	private String token = "";
	/**
	 * Null in a fresh instance; only setToplistUrlAndParams creates the map, so it stays null even
	 * though the default toplistUrl already carries a key-value list after '|'.
	 */
	private HashMap<String, String> toplistParams;
	private int pageIndex = 0;
	private String singerUrl = "http://music-web.example/w/singer.html?singermid=";
	private String albumUrl = "http://music-web.example/w/album.html?albumId=";
	private String topicUrl = "http://music-web.example/w/topic.html?id=";
	private String mvUrl = "http://music-web.example/w/mv.html?vid=";
	private String toplistUrl = "http://music-web.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
	private String tagUrl = "http://music-web.example/w/taoge.html?id=";
	private String songUrl = "http://music-data.example/playsong.html?songid=";
	/**
	 * The (1rpl) to (7rpl) markers are kept as literal text; no method in this class substitutes
	 * them.
	 */
	private String shareUrl = "http://music-data.example/playsong.html" + "?hostuin=" + "(3rpl)" + "&sharefrom="
			+ "(4rpl)" + "&from_id=" + "(5rpl)" + "&from_idtype=" + "(6rpl)" + "&from_name=" + "(7rpl)" + "&songid="
			+ "(1rpl)" + "#p=" + "(2rpl)";
	private String shareTitle = "";
	private String shareDesc = "";
	private String shareImage = "";
	private String shareText = "";
	private long timestamp = 0;
	private int quality = 1;
	private long lastUpdate = 0;
	private int listType = 1;
	/**
	 * These fields have no initializer, so they are 0 until set or read from a Parcel.
	 */
	private int pageSize;
	private int pageNum;
	private int totalCount;
	private int bitrate;
	private int codec;
	private int sortMode;
	private int retryCount;
	private int rank;
	private int score;
	private int weight;

	public void setTypeId(int value)
	{
		typeId = value;
	}

	public void setSubType(int value)
	{
		subType = value;
	}

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		// Logs every uid passed in, null included, under the devlog tag.
		LogUtil.debug("devlog", "setUid = " + uid);
		this.uid = uid;
	}

	public String getNick()
	{
		return nick;
	}

	public void setNick(String value)
	{
		nick = value;
	}

	public String getDeviceId()
	{
		// A stored id is reused only if it is longer than 10 characters; otherwise, for example a
		// null or 8-character value, a new one comes from AppUtil.getDeviceUuid and is saved back
		// through setOpenUdid2.
		String deviceId = AppSettings.getInstance().getOpenUdid2();
		if (deviceId == null || deviceId.length() <= 10)
		{
			deviceId = AppUtil.getDeviceUuid(MusicApplication.getAppContext());
			AppSettings.getInstance().setOpenUdid2(deviceId);
		}
		return deviceId;
	}

	public void setName(String value)
	{
		name = value;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String value)
	{
		title = value;
	}

	public void setCover(String value)
	{
		cover = value;
	}

	public void setArtist(String value)
	{
		artist = value;
	}

	public void setAlbum(String value)
	{
		album = value;
	}

	public void setFromType(int value)
	{
		fromType = value;
	}

	public void setState(int value)
	{
		state = value;
	}

	public void setAutoPlay(boolean value)
	{
		autoPlay = value;
		// Besides setting the field, the flag is persisted through AppSettings.set281Ok;
		// setShuffle, setLoop, setSortType, setSortOrder and setOffline likewise each mirror their
		// value into a different AppSettings setter.
		AppSettings.getInstance().set281Ok(value);
	}

	public void setShuffle(boolean value)
	{
		shuffle = value;
		AppSettings.getInstance().set203Ok(value);
	}

	public void setLoop(boolean value)
	{
		loop = value;
		AppSettings.getInstance().setSosoOk(value);
	}

	public void setSortType(int value)
	{
		sortType = value;
		AppSettings.getInstance().setLastPlayNum(value);
	}

	public void setSortOrder(int value)
	{
		sortOrder = value;
		AppSettings.getInstance().setLastPlvzlayNum(value);
	}

	public void setOffline(boolean value)
	{
		offline = value;
		AppSettings.getInstance().setAutoDdd(value);
	}

	public void setPageIndex(int value)
	{
		pageIndex = value;
	}

	// The "(2rpl)" placeholder is stripped from the configured URL prefixes
	public void setSingerUrl(String value)
	{
		// A null argument leaves the current prefix unchanged; every occurrence of the marker is
		// removed, so abc(2rpl) is stored as abc.
		if (value != null)
			value = value.replace("(2rpl)", "");
		if (value != null)
			singerUrl = value;
	}

	public void setAlbumUrl(String value)
	{
		if (value != null)
			value = value.replace("(2rpl)", "");
		if (value != null)
			albumUrl = value;
	}

	public void setTopicUrl(String value)
	{
		if (value != null)
			value = value.replace("(2rpl)", "");
		if (value != null)
			topicUrl = value;
	}

	public void setMvUrl(String value)
	{
		if (value != null)
			value = value.replace("(2rpl)", "");
		if (value != null)
			mvUrl = value;
	}

	public void setToplistUrlAndParams(String value)
	{
		// A null or empty value keeps the current toplistUrl, yet the next line still replaces
		// toplistParams with a new empty map, so the earlier parameters are dropped.
		if (value != null && value.length() > 0)
			toplistUrl = value;
		toplistParams = new HashMap<String, String>();
		if (value != null && value.length() > 0)
		{
			// After the last '|' come comma-separated "key-value" pairs
			String paramsValue = value.substring(value.lastIndexOf("|") + 1);
			// With no '|' in the value, lastIndexOf gives -1, so the whole value is parsed as the
			// list.
			if (paramsValue != null && paramsValue.length() > 0)
			{
				String[] params = paramsValue.split(",");
				if (params != null && params.length > 0)
				{
					int k = 0;
					while (k < params.length)
					{
						// Each entry splits at its first '-': 101-1_1 gives key 101 and value 1_1,
						// and 2-0-5 gives key 2 and value 0-5; entries without '-' are skipped.
						int index = params[k].indexOf("-");
						if (index < 0)
						{
							k++;
							continue;
						}
						String key = params[k].substring(0, index);
						String params_value = params[k].substring(index + 1);
						// A key that appears again replaces the earlier value, because putAll
						// overwrites existing keys.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put(key, params_value);
						toplistParams.putAll(map);
						k++;
					}
				}
			}
			LogUtil.debug("Session", toplistUrl);
		}
	}

	public void setTagUrl(String value)
	{
		if (value != null)
			value = value.replace("(2rpl)", "");
		if (value != null)
			tagUrl = value;
	}

	/**
	 * Unlike the prefix setters, setSongUrl and setShareUrl store the value as given, null
	 * included, with no marker removal.
	 */
	public void setSongUrl(String value)
	{
		songUrl = value;
	}

	public void setShareUrl(String value)
	{
		shareUrl = value;
	}

	public void setShareTitle(String value)
	{
		shareTitle = value;
	}

	public void setShareDesc(String value)
	{
		shareDesc = value;
	}

	public void setShareImage(String value)
	{
		shareImage = value;
	}

	public void setShareText(String value)
	{
		shareText = value;
	}

	public void setTimestamp(long value)
	{
		timestamp = value;
	}

	public void setQuality(int value)
	{
		quality = value;
	}

	public void setListType(int value)
	{
		listType = value;
	}

	public void setPageSize(int value)
	{
		pageSize = value;
	}

	public void setPageNum(int value)
	{
		pageNum = value;
	}

	public void setTotalCount(int value)
	{
		totalCount = value;
	}

	public void setBitrate(int value)
	{
		bitrate = value;
	}

	public void setCodec(int value)
	{
		codec = value;
	}

	public void setSortMode(int value)
	{
		sortMode = value;
	}

	public void setRetryCount(int value)
	{
		retryCount = value;
	}

	public void setCacheKey(String value)
	{
		AppSettings.getInstance().setCopyLimitMsg(value);
	}

	public void setCacheLevel(int value)
	{
		AppSettings.getInstance().setCodeType(value);
	}

	public void setCacheDir(String value)
	{
		AppSettings.getInstance().setVipAdvertisementSession(value);
	}

	public void setCacheHost(String value)
	{
		AppSettings.getInstance().setIpForbiddenRecommendTitle(value);
	}

	public void setCacheTag(String value)
	{
		AppSettings.getInstance().setIpForbiddenRecommendUrl(value);
	}

	public void setAutoSave(boolean value)
	{
		AppSettings.getInstance().setCollectStack(value);
	}

	public void setAutoClean(boolean value)
	{
		AppSettings.getInstance().setMonitorThread(value);
	}

	public void setCacheLimit(int value)
	{
		AppSettings.getInstance().setMonitorLoopTime(value);
	}

	public void setCacheToken(String value)
	{
		AppSettings.getInstance().setFordApplinkSdkMd5(value);
	}

	public void setRank(int value)
	{
		rank = value;
	}

	public void setScore(int value)
	{
		score = value;
	}

	public void setWeight(int value)
	{
		weight = value;
	}

	public void setCacheSize(int value)
	{
		AppSettings.getInstance().setLastPlaySecond(value);
	}

	/**
	 * Reassigns the field-initializer defaults; typeId, subType, fromType and pageSize through
	 * weight stay 0, and the strings without an initializer stay null.
	 */
	public ShareInfo()
	{
		state = 0;
		hasLyric = false;
		autoPlay = false;
		shuffle = false;
		loop = false;
		sortType = 0;
		sortOrder = 0;
		offline = false;
		token = "";
		pageIndex = 0;
		singerUrl = "http://music-web.example/w/singer.html?singermid=";
		albumUrl = "http://music-web.example/w/album.html?albumId=";
		topicUrl = "http://music-web.example/w/topic.html?id=";
		mvUrl = "http://music-web.example/w/mv.html?vid=";
		toplistUrl = "http://music-web.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
		tagUrl = "http://music-web.example/w/taoge.html?id=";
		songUrl = "http://music-data.example/playsong.html?songid=";
		shareUrl = "http://music-data.example/playsong.html" + "?hostuin=" + "(3rpl)" + "&sharefrom=" + "(4rpl)"
				+ "&from_id=" + "(5rpl)" + "&from_idtype=" + "(6rpl)" + "&from_name=" + "(7rpl)" + "&songid=" + "(1rpl)"
				+ "#p=" + "(2rpl)";
		shareTitle = "";
		shareDesc = "";
		shareImage = "";
		shareText = "";
		timestamp = 0;
		quality = 1;
		lastUpdate = 0;
		listType = 1;
	}

	/**
	 * Starts from the same defaults, then replaces each of them with the value read from the
	 * parcel.
	 */
	ShareInfo(Parcel in)
	{
		state = 0;
		hasLyric = false;
		autoPlay = false;
		shuffle = false;
		loop = false;
		sortType = 0;
		sortOrder = 0;
		offline = false;
		token = "";
		pageIndex = 0;
		singerUrl = "http://music-web.example/w/singer.html?singermid=";
		albumUrl = "http://music-web.example/w/album.html?albumId=";
		topicUrl = "http://music-web.example/w/topic.html?id=";
		mvUrl = "http://music-web.example/w/mv.html?vid=";
		toplistUrl = "http://music-web.example/w/toplist.html?type=(2rpl)&amp;id=(2rpl)|2-0_4,3-0_6,4-0_7,5-0_2,6-0_1,101-1_1,102-1_2,104-1_3,105-1_4,106-1_5,107-1_6,108-1_7,113-1_8,114-1_13,117-1_9,123-1_12";
		tagUrl = "http://music-web.example/w/taoge.html?id=";
		songUrl = "http://music-data.example/playsong.html?songid=";
		shareUrl = "http://music-data.example/playsong.html" + "?hostuin=" + "(3rpl)" + "&sharefrom=" + "(4rpl)"
				+ "&from_id=" + "(5rpl)" + "&from_idtype=" + "(6rpl)" + "&from_name=" + "(7rpl)" + "&songid=" + "(1rpl)"
				+ "#p=" + "(2rpl)";
		shareTitle = "";
		shareDesc = "";
		shareImage = "";
		shareText = "";
		timestamp = 0;
		quality = 1;
		lastUpdate = 0;
		listType = 1;
		// Reads must follow writeToParcel's order and types exactly: a Parcel carries no field
		// names, so one missing or reordered read shifts every later value.
		typeId = in.readInt();
		subType = in.readInt();
		uid = in.readString();
		nick = in.readString();
		avatarUrl = in.readString();
		name = in.readString();
		title = in.readString();
		cover = in.readString();
		artist = in.readString();
		album = in.readString();
		genre = in.readString();
		language = in.readString();
		region = in.readString();
		fromType = in.readInt();
		state = in.readInt();
		// Booleans travel as one byte each; any nonzero byte reads as true.
		hasLyric = in.readByte() != 0;
		autoPlay = in.readByte() != 0;
		shuffle = in.readByte() != 0;
		loop = in.readByte() != 0;
		sortType = in.readInt();
		sortOrder = in.readInt();
		offline = in.readByte() != 0;
		token = in.readString();
		// Unchecked cast of the serialized map; a null map written by writeToParcel comes back as
		// null.
		toplistParams = (HashMap<String, String>) in.readSerializable();
		pageIndex = in.readInt();
		singerUrl = in.readString();
		albumUrl = in.readString();
		topicUrl = in.readString();
		mvUrl = in.readString();
		toplistUrl = in.readString();
		tagUrl = in.readString();
		songUrl = in.readString();
		shareUrl = in.readString();
		shareTitle = in.readString();
		shareDesc = in.readString();
		shareImage = in.readString();
		shareText = in.readString();
		timestamp = in.readLong();
		quality = in.readInt();
		lastUpdate = in.readLong();
		listType = in.readInt();
		pageSize = in.readInt();
		pageNum = in.readInt();
		totalCount = in.readInt();
		bitrate = in.readInt();
		codec = in.readInt();
		sortMode = in.readInt();
		retryCount = in.readInt();
		rank = in.readInt();
		score = in.readInt();
		weight = in.readInt();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild ShareInfo objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ShareInfo> CREATOR = new ShareInfoCreator();

	@Override
	public int describeContents()
	{
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes every field of the object, booleans as single bytes and toplistParams as a
		// Serializable; this sequence is the layout that ShareInfo(Parcel) reads back.
		dest.writeInt(typeId);
		dest.writeInt(subType);
		dest.writeString(uid);
		dest.writeString(nick);
		dest.writeString(avatarUrl);
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(cover);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(genre);
		dest.writeString(language);
		dest.writeString(region);
		dest.writeInt(fromType);
		dest.writeInt(state);
		dest.writeByte(hasLyric ? (byte) 1 : (byte) 0);
		dest.writeByte(autoPlay ? (byte) 1 : (byte) 0);
		dest.writeByte(shuffle ? (byte) 1 : (byte) 0);
		dest.writeByte(loop ? (byte) 1 : (byte) 0);
		dest.writeInt(sortType);
		dest.writeInt(sortOrder);
		dest.writeByte(offline ? (byte) 1 : (byte) 0);
		dest.writeString(token);
		dest.writeSerializable(toplistParams);
		dest.writeInt(pageIndex);
		dest.writeString(singerUrl);
		dest.writeString(albumUrl);
		dest.writeString(topicUrl);
		dest.writeString(mvUrl);
		dest.writeString(toplistUrl);
		dest.writeString(tagUrl);
		dest.writeString(songUrl);
		dest.writeString(shareUrl);
		dest.writeString(shareTitle);
		dest.writeString(shareDesc);
		dest.writeString(shareImage);
		dest.writeString(shareText);
		dest.writeLong(timestamp);
		dest.writeInt(quality);
		dest.writeLong(lastUpdate);
		dest.writeInt(listType);
		dest.writeInt(pageSize);
		dest.writeInt(pageNum);
		dest.writeInt(totalCount);
		dest.writeInt(bitrate);
		dest.writeInt(codec);
		dest.writeInt(sortMode);
		dest.writeInt(retryCount);
		dest.writeInt(rank);
		dest.writeInt(score);
		dest.writeInt(weight);
	}
}
