/*
 * Holds eighteen string values as a Parcelable value object, each exposed through a plain getter
 * and setter with no checks. Every field starts as an empty string except pvip, which starts as
 * "600". A node from the public constructor therefore returns no null until a setter or a parcel
 * supplies one. writeToParcel and the Parcel constructor walk the fields in the same fixed order,
 * and that order is the only link between a value in the parcel and the field it fills.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionNode implements Parcelable{
	/**
	 * Every value is kept as a string, including speed and ServerTime; this class converts none of
	 * them.
	 */
	private String cid = "";
	private String uid = "";
	private String sid = "";
	private String userip = "";
	private String area = "";
	private String mt = "";
	private String pds = "";
	private String mds = "";
	private String utyp = "";
	private String utxt = "";
	private String uurl = "";
	private String tips_session = "";
	private String speed = "";
	private String ServerTime = "";
	private String wifi_listen_rate = "";
	private String pf = "";
	private String rn = "";
	/**
	 * pvip is the one field with a non-empty default. After unparcelling, the parcelled value
	 * replaces it, so a sender that wrote null or an empty string overrides "600".
	 */
	private String pvip = "600";
	public SessionNode() {

	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getSid() {
		return sid;
	}
	 
	public void setSid(String sid) {
		this.sid = sid;
	}
	
	public String getUserip(){
		return userip;
	}
	
	public void setUserip(String userip){
		this.userip = userip;
	}
	

	public String getArea(){
		return area;
	}
	
	public void setArea(String area){
		this.area = area;
	}
	
	public String getMt() {
		return mt;
	}

	public void setMt(String mt) {
		this.mt = mt;
	}

	public String getPds() {
		return pds;
	}

	public void setPds(String pds) {
		this.pds = pds;
	}

	public String getMds() {
		return mds;
	}

	public void setMds(String mds) {
		this.mds = mds;
	}
	
	public String getUtyp(){
		return utyp;
	}
	
	public void setUtyp(String utyp){
		this.utyp = utyp;
	}

	public String getUtxt() {
		return utxt;
	}
	
	public void setUtxt(String utxt){
		this.utxt = utxt;
	}

	public String getUurl() {
		return uurl;
	}
	
	public void setUurl(String uurl){
		this.uurl = uurl;
	}

	public String getTips_session() {
		return tips_session;
	}
	
	public void setTips_session(String tips_session){
		this.tips_session = tips_session;
	}

	public String getSpeed() {
		return speed;
	}
	
	
	public void setSpeed(String speed){
		this.speed = speed;
	}

	public String getServerTime() {
		return ServerTime;
	}
	
	public void setServerTime(String ServerTime){
		this.ServerTime = ServerTime;
	}
	
	public String getWifi_listen_rate(){
		return wifi_listen_rate;
	}
	
	public void setWifi_listen_rate(String wifi_listen_rate){
		this.wifi_listen_rate = wifi_listen_rate;
	}
	
	public String getPf() {
		return pf;
	}
	
	public void setPf(String pf){
		this.pf = pf;
	}
	
	public String getRn() {
		return rn;
	}
	
	public void setRn(String rn){
		this.rn = rn;
	}
	
	public String getPvip() {
		return pvip;
	}
	
	public void setPvip(String pvip){
		this.pvip = pvip;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Eighteen writes in declaration order. A new field must go here and at the matching
		// position in the Parcel constructor. If the write of pf were dropped, for example, the
		// constructor would read rn's value into pf and pvip's into rn.
		dest.writeString(cid);
		dest.writeString(uid);
		dest.writeString(sid);
		dest.writeString(userip);
		dest.writeString(area);
		dest.writeString(mt);
		dest.writeString(pds);
		dest.writeString(mds);
		dest.writeString(utyp);
		dest.writeString(utxt);
		dest.writeString(uurl);
		dest.writeString(tips_session);
		dest.writeString(speed);
		dest.writeString(ServerTime);
		dest.writeString(wifi_listen_rate);
		dest.writeString(pf);
		dest.writeString(rn);
		dest.writeString(pvip);

	}
	/**
	 * 实现Parcelable.Creator，用于实例化SessionNode对象
	 */
	public static final Creator<SessionNode> CREATOR = new SessionNodeCreator();

	SessionNode(Parcel in) {
		// The reads mirror writeToParcel one for one and overwrite the field initializers. A node
		// built here holds exactly what the sender wrote, nulls included, and keeps "600" in pvip
		// only if that value was sent.
		cid = in.readString();
		uid = in.readString();
		sid = in.readString();
		userip = in.readString();
		area = in.readString();
		mt = in.readString();
		pds = in.readString();
		mds = in.readString();
		utyp = in.readString();
		utxt = in.readString();
		uurl = in.readString();
		tips_session = in.readString();
		speed = in.readString();
		ServerTime = in.readString();
		wifi_listen_rate = in.readString();
		pf = in.readString();
		rn = in.readString();
		pvip = in.readString();
	}

}
