/*
 * Holds four optional strings, dinfo1 to dinfo4, with a getter and setter for each and a Parcel
 * round trip in numeric order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class DinfoNode implements Parcelable {
	private String dinfo1;
	private String dinfo2;
	private String dinfo3;
	private String dinfo4;

	public String getDinfo1() {
		return dinfo1;
	}
	public void setDinfo1(String dinfo1) {
		this.dinfo1 = dinfo1;
	}
	public String getDinfo2() {
		return dinfo2;
	}
	public void setDinfo2(String dinfo2) {
		this.dinfo2 = dinfo2;
	}
	public String getDinfo3() {
		return dinfo3;
	}
	public void setDinfo3(String dinfo3) {
		this.dinfo3 = dinfo3;
	}
	public String getDinfo4() {
		return dinfo4;
	}
	public void setDinfo4(String dinfo4) {
		this.dinfo4 = dinfo4;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes dinfo1, dinfo2, dinfo3, dinfo4 in turn. A Parcel keeps only position, so the
	 * constructor below must read the same four in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.dinfo1);
		dest.writeString(this.dinfo2);
		dest.writeString(this.dinfo3);
		dest.writeString(this.dinfo4);
	}
	
	public DinfoNode() {
	}

	/**
	 * Package-private for DinfoNodeCreator; a null written for any field reads back as null.
	 */
	DinfoNode(Parcel in) {
		this.dinfo1 = in.readString();
		this.dinfo2 = in.readString();
		this.dinfo3 = in.readString();
		this.dinfo4 = in.readString();
	}
	
	public static final Parcelable.Creator<DinfoNode> CREATOR = new DinfoNodeCreator();
}
