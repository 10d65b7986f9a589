/*
 * Pairs the meta and body nodes of an upgrade response and parcels them as two nested Parcelables,
 * meta first and then body.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.UpdateMeta;
import com.tencent.qqmusiclocalplayer.network.response.model.node.UpdateBodyNode;

/**
 * 软件升级节点中的body节点
 */
public class UpdateBody extends ParcelableStub implements Parcelable {
	
	private UpdateMeta meta;
	private UpdateBodyNode body;
	
	public UpdateMeta getMeta() {
		return meta;
	}

	public void setMeta(UpdateMeta meta) {
		this.meta = meta;
	}

	public UpdateBodyNode getBody() {
		return body;
	}

	public void setBody(UpdateBodyNode body) {
		this.body = body;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records each object's class name ahead of its data. A null field is
		// written as a null marker, which readParcelable turns back into null.
		dest.writeParcelable(meta, 0);
		dest.writeParcelable(body, 0);
	}

	public static final Parcelable.Creator<UpdateBody> CREATOR = new Parcelable.Creator<UpdateBody>() {
		public UpdateBody createFromParcel(Parcel in) {
			return new UpdateBody(in);
		}

		public UpdateBody[] newArray(int size) {
			return new UpdateBody[size];
		}
	};

	public UpdateBody() {

	}

	UpdateBody(Parcel in) {

		// Reads in the same order as the writes, meta then body, each with its own class's loader.
		meta = in.readParcelable(UpdateMeta.class.getClassLoader());
		body = in.readParcelable(UpdateBodyNode.class.getClassLoader());
		
	}
}
