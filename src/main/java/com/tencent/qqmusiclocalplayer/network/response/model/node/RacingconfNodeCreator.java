/*
 * Rebuilds RacingconfNode objects from a Parcel by calling the node's package-private Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化RacingconfNode对象
 *
 */

final class RacingconfNodeCreator implements Parcelable.Creator<RacingconfNode> {

	@Override
	public RacingconfNode createFromParcel(Parcel source) {
		return new RacingconfNode(source);
	}

	@Override
	public RacingconfNode[] newArray(int size) {
		return new RacingconfNode[size];
	}

}
