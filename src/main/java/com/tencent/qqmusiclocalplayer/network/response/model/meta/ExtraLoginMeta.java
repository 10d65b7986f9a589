/*
 * Holds a face string and an ExtraLoginNode identity, and copies both through an Android Parcel.
 * The face getter decodes on read, while the field and the parcel keep the stored form.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.node.ExtraLoginNode;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

public class ExtraLoginMeta implements Parcelable {
	private String face;
	private ExtraLoginNode identity;
		
	/**
	 * Runs the stored value through AppUtil.urlDecode on every call, so writeToParcel still writes
	 * the raw field.
	 */
	public String getFace() {
		return AppUtil.urlDecode(face);
	}
	public void setFace(String face) {
		this.face = face;
	}
	public ExtraLoginNode getIdentity() {
		return identity;
	}
	public void setIdentity(ExtraLoginNode identity) {
		this.identity = identity;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.face);
		dest.writeParcelable(identity, 0);
	}
	
	public ExtraLoginMeta() {
	}
	
	public ExtraLoginMeta(Parcel in) {
		this.face = in.readString();
		this.identity = in.readParcelable(ExtraLoginNode.class.getClassLoader());
	}
	
	public static final Parcelable.Creator<ExtraLoginMeta> CREATOR = new ExtraLoginMetaCreator();
}
