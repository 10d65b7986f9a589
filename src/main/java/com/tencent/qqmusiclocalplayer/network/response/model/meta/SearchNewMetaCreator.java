/*
 * Supplies the Parcel factory behind SearchNewMeta.CREATOR, delegating to its package-private
 * constructor and allocating arrays of null slots.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.meta;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchNewMetaCreator implements Parcelable.Creator<SearchNewMeta> {

	@Override
	public SearchNewMeta createFromParcel(Parcel source) {
		return new SearchNewMeta(source);
	}
	
	@Override
	public SearchNewMeta[] newArray(int size) {
		return new SearchNewMeta[size];
	}
	
}
