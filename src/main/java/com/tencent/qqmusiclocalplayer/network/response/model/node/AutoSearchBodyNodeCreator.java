/*
 * Rebuilds AutoSearchBodyNode instances from a Parcel through its package-private constructor for
 * the CREATOR field, and allocates arrays of null slots.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoSearchBodyNodeCreator implements Parcelable.Creator<AutoSearchBodyNode> {

	@Override
	public AutoSearchBodyNode createFromParcel(Parcel source) {
		return new AutoSearchBodyNode(source);
	}
	
	@Override
	public AutoSearchBodyNode[] newArray(int size) {
		return new AutoSearchBodyNode[size];
	}
	
}
