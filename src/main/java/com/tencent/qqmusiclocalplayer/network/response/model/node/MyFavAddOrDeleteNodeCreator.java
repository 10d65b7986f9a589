/*
 * Rebuilds MyFavAddOrDeleteNode objects from a Parcel by calling the node's package-private Parcel
 * constructor, and allocates typed arrays of them for the Parcelable framework.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化MyFavAddOrDeleteNode对象
 *
 */
final class MyFavAddOrDeleteNodeCreator implements Parcelable.Creator<MyFavAddOrDeleteNode> {

	@Override
	public MyFavAddOrDeleteNode createFromParcel(Parcel source) {
		return new MyFavAddOrDeleteNode(source);
	}

	@Override
	public MyFavAddOrDeleteNode[] newArray(int size) {
		return new MyFavAddOrDeleteNode[size];
	}

}
