/*
 * Rebuilds MobileStuckNode objects from a Parcel by calling the node's package-private Parcel
 * constructor, and allocates typed arrays of them for the Parcelable framework.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化MobileStuckNode对象
 *
 */

final class MobileStuckNodeCreator implements Parcelable.Creator<MobileStuckNode> {

	@Override
	public MobileStuckNode createFromParcel(Parcel source) {
		return new MobileStuckNode(source);
	}

	@Override
	public MobileStuckNode[] newArray(int size) {
		return new MobileStuckNode[size];
	}

}
