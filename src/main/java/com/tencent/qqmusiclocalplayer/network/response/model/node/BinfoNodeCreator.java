/*
 * Backs BinfoNode.CREATOR: builds each node from a Parcel through the package-private constructor
 * and sizes arrays for bulk reads.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

final class BinfoNodeCreator implements Parcelable.Creator<BinfoNode> {

	@Override
	public BinfoNode createFromParcel(Parcel source) {
		return new BinfoNode(source);
	}
	
	@Override
	public BinfoNode[] newArray(int size) {
		return new BinfoNode[size];
	}
	
}
