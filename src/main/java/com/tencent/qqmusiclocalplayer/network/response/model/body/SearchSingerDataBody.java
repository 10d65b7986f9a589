/*
 * Wraps a single SearchSingerBody so it can be parcelled as one nested Parcelable and read back
 * with that class's loader.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

public class SearchSingerDataBody extends ParcelableStub implements Parcelable {
	private SearchSingerBody singer;

	public SearchSingerBody getSinger() {
		return singer;
	}

	public void setSinger(SearchSingerBody singer) {
		this.singer = singer;
	}

	/********************************** implements Parcelable************************/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the object's class name before its data. A null singer writes
		// only a null marker, and that marker reads back as null.
		dest.writeParcelable(singer, 0);
	}

	public static final Parcelable.Creator<SearchSingerDataBody> CREATOR = new Parcelable.Creator<SearchSingerDataBody>() {
		public SearchSingerDataBody createFromParcel(Parcel in) {
			return new SearchSingerDataBody(in);
		}

		public SearchSingerDataBody[] newArray(int size) {
			return new SearchSingerDataBody[size];
		}
	};

	public SearchSingerDataBody() {

	}

	SearchSingerDataBody(Parcel in) {

		singer = (SearchSingerBody) in.readParcelable(SearchSingerBody.class
				.getClassLoader());

	}
}
