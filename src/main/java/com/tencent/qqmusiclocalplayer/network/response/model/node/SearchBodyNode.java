/*
 * Models an XML body that XStream fills with ten plain strings, a SemtipNode from a "semtip"
 * element and a list of ItemSongNode entries from repeated "item_song" elements. It also
 * implements Parcelable so the whole body can pass between Android components. writeToParcel and
 * the Parcel constructor must keep one sequence: the ten strings, then the nested SemtipNode, then
 * the song list.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class SearchBodyNode implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go first, then semtip, then the list. The Parcel constructor reads in exactly
		// this sequence, so any reordering here must be made there too.
		dest.writeString(this.direct);
		dest.writeString(this.singertype);
		dest.writeString(this.singeruin);
		dest.writeString(dinfo1);
		dest.writeString(dinfo2);
		dest.writeString(dinfo3);
		dest.writeString(dinfo4);
		dest.writeString(binfo1);
		dest.writeString(binfo2);
		dest.writeString(qc);
		// If semtip is null, writeParcelable records the null and readParcelable returns null on
		// the other side.
		dest.writeParcelable(this.semtip, 0);
		// writeList stores each element through writeValue, so every ItemSongNode must be a type
		// Parcel can write. readArrayList then needs that class's loader to rebuild the elements.
		dest.writeList(itemSongNode);
	}

	/**
	 * 实现Parcelable.Creator，用于实例化SearchBodyNode对象
	 */
	public static final Creator<SearchBodyNode> CREATOR = new SearchBodyNodeCreator();
	
	private String direct;
	private String singertype;
	private String singeruin;
	private String dinfo1;
	private String dinfo2;
	private String dinfo3;
	private String dinfo4;
	private String binfo1;
	private String binfo2;
	private String qc;
	
	@XStreamAlias("semtip")
	private SemtipNode semtip;
	
	/**
	 * XStreamImplicit drops any wrapping element, so each item_song element becomes one list entry
	 * directly. The initializer gives a node built with the public constructor an empty list
	 * rather than null.
	 */
	@XStreamImplicit(itemFieldName = "item_song")
	private ArrayList<ItemSongNode> itemSongNode = new ArrayList<ItemSongNode>();

	public SearchBodyNode() {

	}

	SearchBodyNode(Parcel in) {
		direct = in.readString();
		singertype = in.readString();
		singeruin = in.readString();
		dinfo1 = in.readString();
		dinfo2 = in.readString();
		dinfo3 = in.readString();
		dinfo4 = in.readString();
		binfo1 = in.readString();
		binfo2 = in.readString();
		qc = in.readString();
		this.semtip = in.readParcelable(SemtipNode.class.getClassLoader());
		// This replaces the default empty list with the list read from the parcel. Passing
		// ItemSongNode's class loader lets the reader find the element class.
		this.itemSongNode = in.readArrayList(ItemSongNode.class
				.getClassLoader());
	}

	public String getDirect() {
		return direct;
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getSingertype() {
		return singertype;
	}

	public void setSingertype(String singertype) {
		this.singertype = singertype;
	}

	public String getSingeruin() {
		return singeruin;
	}

	public void setSingeruin(String singeruin) {
		this.singeruin = singeruin;
	}
	
	

	public String getDinfo1() {
		return dinfo1;
	}

	public void setDinfo1(String dinfo1) {
		this.dinfo1 = dinfo1;
	}

	public String getDinfo2() {
		return dinfo2;
	}

	public void setDinfo2(String dinfo2) {
		this.dinfo2 = dinfo2;
	}

	public String getDinfo3() {
		return dinfo3;
	}

	public void setDinfo3(String dinfo3) {
		this.dinfo3 = dinfo3;
	}

	public String getDinfo4() {
		return dinfo4;
	}

	public void setDinfo4(String dinfo4) {
		this.dinfo4 = dinfo4;
	}

	public String getBinfo1() {
		return binfo1;
	}

	public void setBinfo1(String binfo1) {
		this.binfo1 = binfo1;
	}

	public String getBinfo2() {
		return binfo2;
	}

	public void setBinfo2(String binfo2) {
		this.binfo2 = binfo2;
	}

	public String getQc() {
		return qc;
	}

	public void setQc(String qc) {
		this.qc = qc;
	}

	public SemtipNode getSemtip() {
		return semtip;
	}

	public void setSemtip(SemtipNode semtip) {
		this.semtip = semtip;
	}

	public ArrayList<ItemSongNode> getItemSongNode() {
		return itemSongNode;
	}

	public void setItemSongNode(ArrayList<ItemSongNode> itemSongNode) {
		this.itemSongNode = itemSongNode;
	}

}
