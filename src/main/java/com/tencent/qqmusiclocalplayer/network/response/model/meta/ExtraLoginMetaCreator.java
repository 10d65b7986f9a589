/*
 * Rebuilds ExtraLoginMeta objects from a Parcel for the CREATOR field, and sizes empty arrays of
 * them for bulk reads.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

final class ExtraLoginMetaCreator implements Parcelable.Creator<ExtraLoginMeta> {

	@Override
	public ExtraLoginMeta createFromParcel(Parcel source) {
		return new ExtraLoginMeta(source);
	}
	
	@Override
	public ExtraLoginMeta[] newArray(int size) {
		return new ExtraLoginMeta[size];
	}
	
}
