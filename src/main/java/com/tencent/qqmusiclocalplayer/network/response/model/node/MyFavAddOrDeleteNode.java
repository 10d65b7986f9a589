/*
 * Wraps one MyFavAddOrDeleteSubNode, which XStream fills from an "item" element, so it can also
 * travel through an Android Parcel. The sub-node is written as a nested Parcelable and read back
 * with its own class loader.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class MyFavAddOrDeleteNode implements Parcelable{

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.item, 0);
	}
	/**
	 * 实现Parcelable.Creator，用于实例化MyFavAddOrDeleteNode对象
	 */
	public static final Creator<MyFavAddOrDeleteNode> CREATOR = new MyFavAddOrDeleteNodeCreator();
	
	@XStreamAlias("item")
	private MyFavAddOrDeleteSubNode item;

	public MyFavAddOrDeleteNode() {

	}

	public MyFavAddOrDeleteSubNode getItem() {
		return item;
	}

	public void setItem(MyFavAddOrDeleteSubNode item) {
		this.item = item;
	}

	
	MyFavAddOrDeleteNode(Parcel in) {
		// The sub-node's class loader lets readParcelable find its CREATOR; a null item comes back
		// as null.
		this.item = in.readParcelable(MyFavAddOrDeleteSubNode.class.getClassLoader());
	}

	
}
