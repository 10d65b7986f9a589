/*
 * Carries session and client configuration as six nested node objects and eighteen string
 * settings. Even the timing values are kept as strings, not numbers. Apart from getters and
 * setters, its work is the Parcelable round trip: writeToParcel writes all 24 fields as one flat
 * sequence, and the parcel constructor reads the same sequence back. No tags or names are stored
 * in the parcel, so a value's position is the only thing that ties it to its field.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.node.CopyrightNode;
import com.tencent.qqmusiclocalplayer.network.response.model.node.DomainwhitelistNode;
import com.tencent.qqmusiclocalplayer.network.response.model.node.MobileStuckNode;
import com.tencent.qqmusiclocalplayer.network.response.model.node.RacingconfNode;
import com.tencent.qqmusiclocalplayer.network.response.model.node.RecAppNode;
import com.tencent.qqmusiclocalplayer.network.response.model.node.SessionNode;

/**
 * 动态af码率以及其它客户端信息
 */
public class SessionBody implements Parcelable {

	/** 客户端环境参数 */
	private SessionNode session;
	/** 3G控制参数 */
	private MobileStuckNode MobileStuck;
	/** 分时时间（秒） */
	private String timeSlice;
	/** 流量紧张分时时间（秒） */
	private String secondSliceTime;
	/** 分享专辑URL参数 */
	private String shareAlbum;
	/**
	 * 分享主题URL
	 */
	private String shareTheme;
	/**
	 * 分享MV
	 */
	private String shareMV;
	/**
	 * 分享排行榜参数
	 */
	private String shareToplst;
	/** 分享歌单参数 */
	private String shareTaoge;
	/** 分享歌曲参数 */
	private String shareSong;
	/** 新双链面单链URL */
	private String shareSongNew;
	/** 分享歌手URL参数 */
	private String shareSinger;
	/** 部落URl */
	private String buluoUrl;
	/** 关于界面 */
	private CopyrightNode copyright;
	/** 赛车参数 */
	private RacingconfNode racingconf;
	private DomainwhitelistNode domainwhitelist;
	/** 绿钻地址 */
	private String mygreen;
	/**
	 * These six strings are passed through unchanged; nothing in this class parses or checks them,
	 * and each is parcelled in this declared order.
	 */
	private String cmax;
	private String gmax;
	private String smax;
	private String pneed;
	private String pneedbuy;
	private String wns;
	/** 推荐的app */
	private RecAppNode rec_app;
	
	public SessionNode getSession() {
		return session;
	}

	public void setSession(SessionNode session) {
		this.session = session;
	}

	public MobileStuckNode getMobileStuck() {
		return MobileStuck;
	}

	/**
	 * The field name starts with a capital letter and the parameter with a lower-case one, so they
	 * are distinct identifiers and no this prefix is needed. If the parameter were renamed to
	 * match the field exactly, this line would assign the parameter to itself and the field would
	 * stay unchanged.
	 */
	public void setMobileStuck(MobileStuckNode mobileStuck) {
		MobileStuck = mobileStuck;
	}

	public String getTimeSlice() {
		return timeSlice;
	}

	public void setTimeSlice(String timeSlice) {
		this.timeSlice = timeSlice;
	}

	public String getSecondSliceTime() {
		return secondSliceTime;
	}

	public void setSecondSliceTime(String secondSliceTime) {
		this.secondSliceTime = secondSliceTime;
	}

	public String getShareAlbum() {
		return shareAlbum;
	}

	public void setShareAlbum(String shareAlbum) {
		this.shareAlbum = shareAlbum;
	}

	public String getShareTheme() {
		return shareTheme;
	}

	public void setShareTheme(String shareTheme) {
		this.shareTheme = shareTheme;
	}
	
	public String getShareMV() {
		return shareMV;
	}

	public void setShareMV(String shareMV) {
		this.shareMV = shareMV;
	}

	public String getShareToplst() {
		return shareToplst;
	}

	public void setShareToplst(String shareToplst) {
		this.shareToplst = shareToplst;
	}

	public String getShareTaoge() {
		return shareTaoge;
	}

	public void setShareTaoge(String shareTaoge) {
		this.shareTaoge = shareTaoge;
	}

	public String getShareSong() {
		return shareSong;
	}

	public void setShareSong(String shareSong) {
		this.shareSong = shareSong;
	}

	public String getShareSongNew() {
		return shareSongNew;
	}

	public void setShareSongNew(String shareSongNew) {
		this.shareSongNew = shareSongNew;
	}

	public String getShareSinger() {
		return shareSinger;
	}

	public void setShareSinger(String shareSinger) {
		this.shareSinger = shareSinger;
	}

	public String getBuluoUrl() {
		return buluoUrl;
	}

	public void setBuluoUrl(String buluoUrl) {
		this.buluoUrl = buluoUrl;
	}

	public CopyrightNode getCopyright() {
		return copyright;
	}

	public void setCopyright(CopyrightNode copyright) {
		this.copyright = copyright;
	}

	public RacingconfNode getRacingconf() {
		return racingconf;
	}

	public void setRacingconf(RacingconfNode racingconf) {
		this.racingconf = racingconf;
	}

	public DomainwhitelistNode getDomainwhitelist() {
		return domainwhitelist;
	}

	public void setDomainwhitelist(DomainwhitelistNode domainwhitelist) {
		this.domainwhitelist = domainwhitelist;
	}

	public String getMygreen() {
		return mygreen;
	}

	public void setMygreen(String mygreen) {
		this.mygreen = mygreen;
	}

	public String getCmax() {
		return cmax;
	}

	public void setCmax(String cmax) {
		this.cmax = cmax;
	}

	public String getGmax() {
		return gmax;
	}

	public void setGmax(String gmax) {
		this.gmax = gmax;
	}

	public String getSmax() {
		return smax;
	}

	public void setSmax(String smax) {
		this.smax = smax;
	}
	
	public String getPneed() {
		return pneed;
	}

	public void setPneed(String pneed) {
		this.pneed = pneed;
	}

	public String getPneedbuy() {
		return pneedbuy;
	}

	public void setPneedbuy(String pneedbuy) {
		this.pneedbuy = pneedbuy;
	}

	public String getWns() {
		return wns;
	}

	public void setWns(String wns) {
		this.wns = wns;
	}

	public RecAppNode getRec_app() {
		return rec_app;
	}

	public void setRec_app(RecAppNode rec_app) {
		this.rec_app = rec_app;
	}

	@Override
	public int describeContents() {
		// Zero: none of the parcelled values carries a file descriptor flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The slot layout is fixed: 2 node objects, 11 strings, 3 node objects, 7 strings, then 1
		// node object. The constructor must read the same kind in each slot. Reading a string
		// where a Parcelable was written, or the reverse, misaligns every later field.
		dest.writeParcelable(session, 0);
		dest.writeParcelable(MobileStuck, 0);
		// writeString accepts null and the matching readString returns null, so an unset string
		// comes back as null rather than an empty string.
		dest.writeString(timeSlice);
		dest.writeString(secondSliceTime);
		dest.writeString(shareAlbum);
		dest.writeString(shareTheme);
		dest.writeString(shareMV);
		dest.writeString(shareToplst);
		dest.writeString(shareTaoge);
		dest.writeString(shareSong);
		dest.writeString(shareSongNew);
		dest.writeString(shareSinger);
		dest.writeString(buluoUrl);
		dest.writeParcelable(copyright, 0);
		dest.writeParcelable(racingconf, 0);
		dest.writeParcelable(domainwhitelist, 0);
		dest.writeString(mygreen);
		dest.writeString(cmax);
		dest.writeString(gmax);
		dest.writeString(smax);
		dest.writeString(pneed);
		dest.writeString(pneedbuy);
		dest.writeString(wns);
		dest.writeParcelable(rec_app, 0);
	}

	/**
	 * Found by the platform under the name CREATOR. createFromParcel delegates to the
	 * package-private constructor, and newArray supplies arrays for typed-array reads.
	 */
	public static final Parcelable.Creator<SessionBody> CREATOR = new Parcelable.Creator<SessionBody>() {
		public SessionBody createFromParcel(Parcel in) {
			return new SessionBody(in);
		}

		public SessionBody[] newArray(int size) {
			return new SessionBody[size];
		}
	};

	public SessionBody() {

	}

	/**
	 * Reads in exactly the order writeToParcel wrote. To add a field, put its write and its read
	 * at the same position on both sides. Each nested node is read with its own class's loader so
	 * its recorded class name can be resolved, and a null written for a node reads back as null.
	 */
	SessionBody(Parcel in) {

		session = in.readParcelable(SessionNode.class.getClassLoader());
		MobileStuck = in.readParcelable(MobileStuckNode.class.getClassLoader());
		timeSlice = in.readString();
		secondSliceTime = in.readString();
		shareAlbum = in.readString();
		shareTheme = in.readString();
		shareMV = in.readString();
		shareToplst = in.readString();
		shareTaoge = in.readString();
		shareSong = in.readString();
		shareSongNew = in.readString();
		shareSinger = in.readString();
		buluoUrl = in.readString();
		copyright = in.readParcelable(CopyrightNode.class.getClassLoader());
		racingconf = in.readParcelable(RacingconfNode.class.getClassLoader());
		domainwhitelist = in.readParcelable(DomainwhitelistNode.class.getClassLoader());
		mygreen = in.readString();
		cmax = in.readString();
		gmax = in.readString();
		smax = in.readString();
		pneed = in.readString();
		pneedbuy = in.readString();
		wns = in.readString();
		rec_app = in.readParcelable(RecAppNode.class.getClassLoader());
	}
	
}
