/*
 * Holds two optional strings, binfo1 and binfo2, with getters, setters and a Parcel round trip
 * that writes and reads them in that order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class BinfoNode implements Parcelable {
	private String binfo1;
	private String binfo2;

	public String getBinfo1() {
		return binfo1;
	}
	public void setBinfo1(String binfo1) {
		this.binfo1 = binfo1;
	}
	public String getBinfo2() {
		return binfo2;
	}
	public void setBinfo2(String binfo2) {
		this.binfo2 = binfo2;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.binfo1);
		dest.writeString(this.binfo2);
	}

	public BinfoNode() {
	}

	/**
	 * Reads binfo1 then binfo2, mirroring writeToParcel; swapping either side would swap the two
	 * values on the copy.
	 */
	BinfoNode(Parcel in) {
		this.binfo1 = in.readString();
		this.binfo2 = in.readString();
	}

	public static final Parcelable.Creator<BinfoNode> CREATOR = new BinfoNodeCreator();
}
