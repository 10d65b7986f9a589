/*
 * Carries twelve search metadata values, all kept as strings, with a getter and setter for each
 * and a Parcel round trip. writeToParcel and the Parcel constructor must visit the fields in the
 * same order, sid through result_priority, because a Parcel stores no field names.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchNewMeta implements Parcelable{

	/**
	 * No field is parsed or checked here; each is stored and returned as given, and any of them
	 * may be null.
	 */
	private String sid;
	private String uid;
	private String cid;
	private String v;
	private String ret;
	private String sum;
	private String sin;
	private String ein;
	private String dir;
	private String nextpage;
	private String perpage;
	private String result_priority;
	
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	public String getEin() {
		return ein;
	}
	public void setEin(String ein) {
		this.ein = ein;
	}
	public String getNextpage() {
		return nextpage;
	}
	public void setNextpage(String nextpage) {
		this.nextpage = nextpage;
	}
	public String getPerpage() {
		return perpage;
	}
	public void setPerpage(String perpage) {
		this.perpage = perpage;
	}
	public String getResult_priority() {
		return result_priority;
	}
	public void setResult_priority(String result_priority) {
		this.result_priority = result_priority;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getSin() {
		return sin;
	}
	public void setSin(String sin) {
		this.sin = sin;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getV() {
		return v;
	}
	public void setV(String v) {
		this.v = v;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes twelve strings in declaration order. Adding a field means adding it at the same
	 * position here and in the Parcel constructor, or every later read shifts by one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sid);
		dest.writeString(this.uid);
		dest.writeString(this.cid);
		dest.writeString(this.v);
		dest.writeString(this.ret);
		dest.writeString(this.sum);
		dest.writeString(this.sin);
		dest.writeString(this.ein);
		dest.writeString(this.dir);
		dest.writeString(this.nextpage);
		dest.writeString(this.perpage);
		dest.writeString(this.result_priority);
	}
	
	public SearchNewMeta() {
	}
	
	/**
	 * Package-private, so only SearchNewMetaCreator in this package builds from a parcel. It reads
	 * the twelve strings back in the order writeToParcel wrote them, and a null written for any
	 * field reads back as null.
	 */
	SearchNewMeta(Parcel in) {
		this.sid = in.readString();
		this.uid = in.readString();
		this.cid = in.readString();
		this.v = in.readString();
		this.ret = in.readString();
		this.sum = in.readString();
		this.sin = in.readString();
		this.ein = in.readString();
		this.dir = in.readString();
		this.nextpage = in.readString();
		this.perpage = in.readString();
		this.result_priority = in.readString();
	}
	
	public static final Parcelable.Creator<SearchNewMeta> CREATOR = new SearchNewMetaCreator();
}
