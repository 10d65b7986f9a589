/*
 * Holds thirty-one settings values, twenty-eight strings and three ints, each with a getter and
 * setter and all copied through a Parcel. Nothing here parses, validates or derives a value;
 * getters return what was last set or read. writeToParcel and the Parcel constructor walk the
 * fields in one fixed order, so the two must change together. latestplaysecond is the only field
 * that starts with a value other than null or 0.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class CopyrightNode implements Parcelable {
	/**
	 * The strings from down128 through rewrite_songinfo start null and are kept exactly as set;
	 * none is checked for format here.
	 */
	private String down128;
	private String down320;
	private String latestplaynum;
	private String viplatestplaynum;
	private String autodown;
	private String sosodown;
	private String limitmsg;
	private String forbiddownload;
	private String softdecode;
	private String favcountlimit;
	private String favcountlimitvip;
	private String cachesongnum;
	private String latestplaysecond = "10";
	private String AdvertFlag;
	private String scannerpath;
	private String fingerprint_match;
	private String rescan_time;
	private String rewrite_songinfo;
	
	/**
	 * The four Dts strings are written together as slots 19 to 22 of the parcel, right after
	 * rewrite_songinfo.
	 */
	private String 	DtsMd5;
	private String DtsUrl;
	private String DtsVersion;
	private String DtsSize;
	
	/**
	 * These are the only int fields. Unset, they stay 0 rather than null and are parceled with
	 * writeInt, so a reader cannot tell an unset value from a real 0.
	 */
	private int smallremainspacebuf;
	private int normalremainspacebuf;
	private int largeremainspacebuf;
	/**
	 * These last six strings follow the three ints in the parcel, so they must be read after the
	 * three readInt calls.
	 */
	private String mvtab_timeout;
	private String wnsretry;
	private String AppLinkSdkMd5;
	private String AlertiPadVersion;
	private String AlertiPadMsg;
	private String productionVer;
	
	public String getDown128() {
		return down128;
	}
	public void setDown128(String down128) {
		this.down128 = down128;
	}
	public String getDown320() {
		return down320;
	}
	public void setDown320(String down320) {
		this.down320 = down320;
	}
	public String getLatestplaynum() {
		return latestplaynum;
	}
	public void setLatestplaynum(String latestplaynum) {
		this.latestplaynum = latestplaynum;
	}
	public String getViplatestplaynum() {
		return viplatestplaynum;
	}
	public void setViplatestplaynum(String viplatestplaynum) {
		this.viplatestplaynum = viplatestplaynum;
	}
	public String getAutodown() {
		return autodown;
	}
	public void setAutodown(String autodown) {
		this.autodown = autodown;
	}
	public String getSosodown() {
		return sosodown;
	}
	public void setSosodown(String sosodown) {
		this.sosodown = sosodown;
	}
	public String getLimitmsg() {
		return limitmsg;
	}
	public void setLimitmsg(String limitmsg) {
		this.limitmsg = limitmsg;
	}
	public String getForbiddownload() {
		return forbiddownload;
	}
	public void setForbiddownload(String forbiddownload) {
		this.forbiddownload = forbiddownload;
	}
	public String getSoftdecode() {
		return softdecode;
	}
	public void setSoftdecode(String softdecode) {
		this.softdecode = softdecode;
	}
	public String getFavcountlimit() {
		return favcountlimit;
	}
	public void setFavcountlimit(String favcountlimit) {
		this.favcountlimit = favcountlimit;
	}
	public String getFavcountlimitvip() {
		return favcountlimitvip;
	}
	public void setFavcountlimitvip(String favcountlimitvip) {
		this.favcountlimitvip = favcountlimitvip;
	}
	public String getCachesongnum() {
		return cachesongnum;
	}
	public void setCachesongnum(String cachesongnum) {
		this.cachesongnum = cachesongnum;
	}
	public String getLatestplaysecond() {
		return latestplaysecond;
	}
	public void setLatestplaysecond(String latestplaysecond) {
		this.latestplaysecond = latestplaysecond;
	}
	public String getAdvertFlag() {
		return AdvertFlag;
	}
	/**
	 * Capitalized fields such as AdvertFlag and the Dts fields are assigned without this. in their
	 * setters. That works only because each parameter name starts lower case and so does not
	 * shadow the field.
	 */
	public void setAdvertFlag(String advertFlag) {
		AdvertFlag = advertFlag;
	}
	public String getScannerpath() {
		return scannerpath;
	}
	public void setScannerpath(String scannerpath) {
		this.scannerpath = scannerpath;
	}
	
	public String getFingerprint_match() {
		return fingerprint_match;
	}
	public void setFingerprint_match(String fingerprint_match) {
		this.fingerprint_match = fingerprint_match;
	}
	public String getRescan_time() {
		return rescan_time;
	}
	public void setRescan_time(String rescan_time) {
		this.rescan_time = rescan_time;
	}
	public String getRewrite_songinfo() {
		return rewrite_songinfo;
	}
	public void setRewrite_songinfo(String rewrite_songinfo) {
		this.rewrite_songinfo = rewrite_songinfo;
	}
	
	
	public String getDtsMd5() {
		return DtsMd5;
	}
	public void setDtsMd5(String dtsMd5) {
		DtsMd5 = dtsMd5;
	}
	public String getDtsUrl() {
		return DtsUrl;
	}
	public void setDtsUrl(String dtsUrl) {
		DtsUrl = dtsUrl;
	}
	public String getDtsVersion() {
		return DtsVersion;
	}
	public void setDtsVersion(String dtsVersion) {
		DtsVersion = dtsVersion;
	}
	public String getDtsSize() {
		return DtsSize;
	}
	public void setDtsSize(String dtsSize) {
		DtsSize = dtsSize;
	}
	
	/**
	 * Returns a plain int, so a node that never had this set reports 0.
	 */
	public int getSmallremainspacebuf() {
		return smallremainspacebuf;
	}
	public void setSmallremainspacebuf(int smallremainspacebuf) {
		this.smallremainspacebuf = smallremainspacebuf;
	}
	public int getNormalremainspacebuf() {
		return normalremainspacebuf;
	}
	public void setNormalremainspacebuf(int normalremainspacebuf) {
		this.normalremainspacebuf = normalremainspacebuf;
	}
	public int getLargeremainspacebuf() {
		return largeremainspacebuf;
	}
	public void setLargeremainspacebuf(int largeremainspacebuf) {
		this.largeremainspacebuf = largeremainspacebuf;
	}
	public String getMvtab_timeout() {
		return mvtab_timeout;
	}
	public void setMvtab_timeout(String mvtab_timeout) {
		this.mvtab_timeout = mvtab_timeout;
	}
	public String getWnsretry() {
		return wnsretry;
	}
	public void setWnsretry(String wnsretry) {
		this.wnsretry = wnsretry;
	}
	public String getAppLinkSdkMd5() {
		return AppLinkSdkMd5;
	}
	public void setAppLinkSdkMd5(String appLinkSdkMd5) {
		AppLinkSdkMd5 = appLinkSdkMd5;
	}
	public String getAlertiPadVersion() {
		return AlertiPadVersion;
	}
	public void setAlertiPadVersion(String alertiPadVersion) {
		AlertiPadVersion = alertiPadVersion;
	}
	public String getAlertiPadMsg() {
		return AlertiPadMsg;
	}
	public void setAlertiPadMsg(String alertiPadMsg) {
		AlertiPadMsg = alertiPadMsg;
	}
	public String getProductionVer() {
		return productionVer;
	}
	public void setProductionVer(String productionVer) {
		this.productionVer = productionVer;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 31 values: strings 1 to 22 (down128 through DtsSize), then the three ints as 23 to
	 * 25, then strings 26 to 31 ending with productionVer. A Parcel keeps only position and type,
	 * so adding or moving a field means making the same change at the same spot in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.down128);
		dest.writeString(this.down320);
		dest.writeString(this.latestplaynum);
		dest.writeString(this.viplatestplaynum);
		dest.writeString(this.autodown);
		dest.writeString(this.sosodown);
		dest.writeString(this.limitmsg);
		dest.writeString(this.forbiddownload);
		dest.writeString(this.softdecode);
		dest.writeString(this.favcountlimit);
		dest.writeString(this.favcountlimitvip);
		dest.writeString(this.cachesongnum);
		dest.writeString(this.latestplaysecond);
		dest.writeString(this.AdvertFlag);
		dest.writeString(this.scannerpath);
		dest.writeString(this.fingerprint_match);
		dest.writeString(this.rescan_time);
		dest.writeString(this.rewrite_songinfo);
		
		dest.writeString(this.DtsMd5);
		dest.writeString(this.DtsUrl);
		dest.writeString(this.DtsVersion);
		dest.writeString(this.DtsSize);
		
		// Switching from writeString to writeInt here is part of the layout; reading these three
		// with readString would misalign everything after them.
		dest.writeInt(this.smallremainspacebuf);
		dest.writeInt(this.normalremainspacebuf);
		dest.writeInt(this.largeremainspacebuf);
		dest.writeString(this.mvtab_timeout);
		dest.writeString(this.wnsretry);
		dest.writeString(this.AppLinkSdkMd5);
		dest.writeString(this.AlertiPadVersion);
		dest.writeString(this.AlertiPadMsg);
		dest.writeString(this.productionVer);
	}

	public CopyrightNode() {
	}

	CopyrightNode(Parcel in) {
		this.down128 = in.readString();
		this.down320 = in.readString();
		this.latestplaynum = in.readString();
		this.viplatestplaynum = in.readString();
		this.autodown = in.readString();
		this.sosodown = in.readString();
		this.limitmsg = in.readString();
		this.forbiddownload = in.readString();
		this.softdecode = in.readString();
		this.favcountlimit = in.readString();
		this.favcountlimitvip = in.readString();
		this.cachesongnum = in.readString();
		// Overwrites the "10" default with the written value; if the source held null, the copy
		// holds null too.
		this.latestplaysecond = in.readString();
		this.AdvertFlag = in.readString();
		this.scannerpath = in.readString();
		this.fingerprint_match = in.readString();
		this.rescan_time = in.readString();
		this.rewrite_songinfo = in.readString();
		this.DtsMd5 = in.readString();
		this.DtsUrl = in.readString();
		this.DtsVersion = in.readString();
		this.DtsSize = in.readString();
		this.smallremainspacebuf = in.readInt();
		this.normalremainspacebuf = in.readInt();
		this.largeremainspacebuf = in.readInt();
		this.mvtab_timeout = in.readString();
		this.wnsretry = in.readString();
		this.AppLinkSdkMd5 = in.readString();
		this.AlertiPadVersion = in.readString();
		this.AlertiPadMsg = in.readString();
		this.productionVer = in.readString();
	}

	public static final Parcelable.Creator<CopyrightNode> CREATOR = new CopyrightNodeCreator();
}
