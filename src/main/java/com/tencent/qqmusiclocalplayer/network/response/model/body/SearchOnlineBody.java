/*
 * Holds the qc, direct-result, song and album lists of an online search and lets them travel
 * between Android components as a Parcelable. The lists are filled through the setters or rebuilt
 * from a parcel, and writeToParcel and the parcel constructor must walk them in the same order.
 * CREATOR is the hook the platform calls to rebuild an instance from a parcel.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;
import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.QcItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchAlbumItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSongItem;

import java.util.ArrayList;

// 在线搜索结果
public class SearchOnlineBody extends ParcelableStub implements Parcelable{
	private ArrayList<QcItem> qc;
	private ArrayList<DirectResultItem> direct_result;
	private ArrayList<SearchSongItem> item_song;
	private ArrayList<SearchAlbumItem> item_album;
	
	public ArrayList<QcItem> getQc() {
		return qc;
	}

	public void setQc(ArrayList<QcItem> qc) {
		this.qc = qc;
	}

	
	public ArrayList<DirectResultItem> getDirect_result() {
		return direct_result;
	}

	public void setDirect_result(ArrayList<DirectResultItem> direct_result) {
		this.direct_result = direct_result;
	}

	public ArrayList<SearchAlbumItem> getItem_album() {
		return item_album;
	}

	public void setItem_album(ArrayList<SearchAlbumItem> item_album) {
		this.item_album = item_album;
	}

	public ArrayList<SearchSongItem> getItem_song() {
		return item_song;
	}

	public void setItem_song(ArrayList<SearchSongItem> item_song) {
		this.item_song = item_song;
	}

	/********************************** implements Parcelable************************/

	@Override
	public int describeContents() {
		// Zero means no special contents flag is set, such as the one for file descriptors inside
		// the marshalled data.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel constructor reads these four lists back in this same order. Reordering
		// either side puts each list into the wrong field. A null list is written as a null marker
		// and reads back as null.
		dest.writeList(direct_result);
		dest.writeList(item_song);
		dest.writeList(item_album);
		dest.writeList(qc);

	}
	
	/**
	 * The platform looks this field up by the exact name CREATOR when unparcelling.
	 * createFromParcel hands the parcel to the package-private constructor, and newArray backs
	 * reads of typed arrays.
	 */
	public static final Parcelable.Creator<SearchOnlineBody> CREATOR = new Parcelable.Creator<SearchOnlineBody>() {
		public SearchOnlineBody createFromParcel(Parcel in) {
			return new SearchOnlineBody(in);
		}

		public SearchOnlineBody[] newArray(int size) {
			return new SearchOnlineBody[size];
		}
	};

	public SearchOnlineBody() {

	}

	SearchOnlineBody(Parcel in) {

		// Each list is read with its element type's class loader so the classes recorded for the
		// parcelled elements can be resolved. readArrayList returns a raw list, which is assigned
		// to the typed field without a check.
		direct_result = in.readArrayList(DirectResultItem.class.getClassLoader());
		item_song = in.readArrayList(SearchSongItem.class.getClassLoader());
		item_album = in.readArrayList(SearchAlbumItem.class.getClassLoader());
		qc = in.readArrayList(QcItem.class.getClassLoader());
	}
}
