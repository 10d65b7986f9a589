/*
 * Rebuilds SessionNode objects from a Parcel by calling the node's package-private Parcel
 * constructor, and allocates typed arrays of them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实现Parcelable.Creator，用于实例化SessionNode对象
 *
 */

final class SessionNodeCreator implements Parcelable.Creator<SessionNode> {

	@Override
	public SessionNode createFromParcel(Parcel source) {
		return new SessionNode(source);
	}

	@Override
	public SessionNode[] newArray(int size) {
		return new SessionNode[size];
	}

}
