/*
 * Holds seven string settings, split by the suffixes 2g, 3g, wifi and 2g3g, as a Parcelable value
 * object. Every field starts as an empty string, so a node from the public constructor returns no
 * null from any getter until a setter or a parcel supplies one. writeToParcel and the Parcel
 * constructor walk the seven fields in one shared order, and that order alone ties each parcelled
 * value to its field.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class RacingconfNode  implements Parcelable{
	/**
	 * Values stay as raw strings; no parsing into numbers or flags happens in this class.
	 */
	private String firstpiecebuf_2g = "";
	private String firstpiecebuf_3g = "";
	private String firstpiecebuf_wifi = "";
	private String disableRacing_2g3g = "";
	private String disableRacing_wifi = "";
	private String disablekeepalive_2g3g = "";
	private String disablekeepalive_wifi = "";

	public RacingconfNode() {

	}

	public String getFirstpiecebuf_2g() {
		return firstpiecebuf_2g;
	}
	 
	public void setFirstpiecebuf_2g(String firstpiecebuf_2g) {
		this.firstpiecebuf_2g = firstpiecebuf_2g;
	}
	
	public String getFirstpiecebuf_3g(){
		return firstpiecebuf_3g;
	}
	
	public void setFirstpiecebuf_3g(String firstpiecebuf_3g){
		this.firstpiecebuf_3g = firstpiecebuf_3g;
	}
	

	public String getFirstpiecebuf_wifi(){
		return firstpiecebuf_wifi;
	}
	
	public void setFirstpiecebuf_wifi(String firstpiecebuf_wifi){
		this.firstpiecebuf_wifi = firstpiecebuf_wifi;
	}
	
	public String getDisableRacing_2g3g(){
		return disableRacing_2g3g;
	}
	
	
	public void setDisableRacing_2g3g(String disableRacing_2g3g){
		this.disableRacing_2g3g = disableRacing_2g3g;
	}
	
	public String getDisableRacing_wifi(){
		return disableRacing_wifi;
	}
	
	public void setDisableRacing_wifi(String disableRacing_wifi){
		this.disableRacing_wifi = disableRacing_wifi;
	}
	
	public String getDisablekeepalive_2g3g(){
		return disablekeepalive_2g3g;
	}
	
	
	public void setDisablekeepalive_2g3g(String disablekeepalive_2g3g){
		this.disablekeepalive_2g3g = disablekeepalive_2g3g;
	}
	
	public String getDisablekeepalive_wifi(){
		return disablekeepalive_wifi;
	}
	
	public void setDisablekeepalive_wifi(String disablekeepalive_wifi){
		this.disablekeepalive_wifi = disablekeepalive_wifi;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Seven writes in declaration order. A new field must be added here and at the same
		// position in the Parcel constructor, or every value after it shifts by one when read
		// back.
		dest.writeString(firstpiecebuf_2g);
		dest.writeString(firstpiecebuf_3g);
		dest.writeString(firstpiecebuf_wifi);
		dest.writeString(disableRacing_2g3g);
		dest.writeString(disableRacing_wifi);
		dest.writeString(disablekeepalive_2g3g);
		dest.writeString(disablekeepalive_wifi);

	}
	/**
	 * 实现Parcelable.Creator，用于实例化RacingconfNode对象
	 */
	public static final Creator<RacingconfNode> CREATOR = new RacingconfNodeCreator();

	RacingconfNode(Parcel in) {
		// The reads mirror writeToParcel one for one. For example, the fourth string read lands in
		// disableRacing_2g3g because it was the fourth string written.
		firstpiecebuf_2g = in.readString();
		firstpiecebuf_3g = in.readString();
		firstpiecebuf_wifi = in.readString();
		disableRacing_2g3g = in.readString();
		disableRacing_wifi = in.readString();
		disablekeepalive_2g3g = in.readString();
		disablekeepalive_wifi = in.readString();
		
	}

}
