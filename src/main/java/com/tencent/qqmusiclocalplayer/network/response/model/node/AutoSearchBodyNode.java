/*
 * Models an auto-search body bound from XML by XStream, holding one AutoSearchMeta and two lists,
 * and passes the same three values through a Parcel. writeToParcel and the Parcel constructor must
 * keep meta, directItem, item in one order.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.HotSearchItem;
import com.tencent.qqmusiclocalplayer.network.response.model.meta.AutoSearchMeta;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class AutoSearchBodyNode implements Parcelable{
	@XStreamAlias("meta")
	private AutoSearchMeta meta;
	/**
	 * Implicit collection: each DirectItem element sitting directly in the body is added here,
	 * with no wrapper element around them.
	 */
	@XStreamImplicit(itemFieldName = "DirectItem")
	private ArrayList<DirectItem> directItem;
	@XStreamImplicit(itemFieldName = "item")
	private ArrayList<ItemNode> item;
	
	public AutoSearchMeta getMeta() {
		return meta;
	}
	public void setMeta(AutoSearchMeta meta) {
		this.meta = meta;
	}
	public ArrayList<DirectItem> getDirectItem() {
		return directItem;
	}
	public void setDirectItem(ArrayList<DirectItem> directItem) {
		this.directItem = directItem;
	}
	/**
	 * Returns the live list rather than a copy, so changes the caller makes show up in this node.
	 */
	public ArrayList<ItemNode> getItem() {
		return item;
	}
	public void setItem(ArrayList<ItemNode> item) {
		this.item = item;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList writes a length and then each element; a null list is written as a marker and
		// comes back from readArrayList as null.
		dest.writeParcelable(this.meta, 0);
		dest.writeList(this.directItem);
		dest.writeList(this.item);
	}

	public AutoSearchBodyNode() {
	}

	AutoSearchBodyNode(Parcel in) {
		this.meta = in.readParcelable(AutoSearchMeta.class.getClassLoader());
		this.directItem = in.readArrayList(DirectItem.class.getClassLoader());
		this.item = in.readArrayList(HotSearchItem.class.getClassLoader());
	}

	public static final Parcelable.Creator<AutoSearchBodyNode> CREATOR = new AutoSearchBodyNodeCreator();
}
