/*
 * Rebuilds SearchBodyNode objects from a Parcel by calling the node's package-private Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化SearchBodyNode对象
 *
 */

final class SearchBodyNodeCreator implements Parcelable.Creator<SearchBodyNode> {

	@Override
	public SearchBodyNode createFromParcel(Parcel source) {
		return new SearchBodyNode(source);
	}

	@Override
	public SearchBodyNode[] newArray(int size) {
		return new SearchBodyNode[size];
	}

}
