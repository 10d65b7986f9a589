/*
 * Backs DinfoNode.CREATOR, delegating each parcel read to the package-private constructor and
 * allocating arrays of null entries.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

final class DinfoNodeCreator implements Parcelable.Creator<DinfoNode> {

	@Override
	public DinfoNode createFromParcel(Parcel source) {
		return new DinfoNode(source);
	}
	
	@Override
	public DinfoNode[] newArray(int size) {
		return new DinfoNode[size];
	}
	
}
