package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

final class CopyrightNodeCreator implements Parcelable.Creator<CopyrightNode> {

	@Override
	public CopyrightNode createFromParcel(Parcel source) {
		return new CopyrightNode(source);
	}

	@Override
	public CopyrightNode[] newArray(int size) {
		return new CopyrightNode[size];
	}

}
