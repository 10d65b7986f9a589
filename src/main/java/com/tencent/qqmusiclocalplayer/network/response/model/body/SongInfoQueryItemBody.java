/*
 * Holds the song info query items, filled either from XML by XStream or from a parcel, and hands
 * them out through getItems. No setter exists, so those two paths are how the list gets set.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.SongInfoQueryItem;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

/**
 * SongInfoQueryResponse模块 
 */
public class SongInfoQueryItemBody implements Parcelable {

	/**
	 * Implicit collection: each repeated item element maps straight into this list, with no
	 * wrapping element around them.
	 */
	@XStreamImplicit(itemFieldName = "item")
	private ArrayList<SongInfoQueryItem> item;

	public SongInfoQueryItemBody() {
	}

	protected SongInfoQueryItemBody(Parcel in) {
		// As a typed list, no class name is stored per element, so every element is rebuilt with
		// SongInfoQueryItem.CREATOR. A null list reads back as null.
		this.item = in.createTypedArrayList(SongInfoQueryItem.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.item);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<SongInfoQueryItemBody> CREATOR = new Creator<SongInfoQueryItemBody>() {
		@Override
		public SongInfoQueryItemBody createFromParcel(Parcel source) {
			return new SongInfoQueryItemBody(source);
		}

		@Override
		public SongInfoQueryItemBody[] newArray(int size) {
			return new SongInfoQueryItemBody[size];
		}
	};

	public ArrayList<SongInfoQueryItem> getItems() {
		return item;
	}
}
