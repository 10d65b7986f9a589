/*
 * Carries three string values as a Parcelable. Each field starts as an empty string and can be
 * replaced through its setter. All three are written and read in one fixed order: monitor, stack,
 * threshold.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileStuckNode implements Parcelable{
	private String stuck_monitor = "";
	private String stuck_stack = "";
	private String stuck_threshold = "";

	public MobileStuckNode() {

	}
	public String getStuck_monitor() {
		return stuck_monitor;
	}
	
	public void setStuck_monitor(String stuck_monitor) {
		this.stuck_monitor = stuck_monitor;
	}
	
	public String getStuck_stack(){
		return stuck_stack;
	}
	
	public void setStuck_stack(String stuck_stack){
		this.stuck_stack = stuck_stack;
	}
	

	public String getStuck_threshold(){
		return stuck_threshold;
	}
	
	public void setStuck_threshold(String stuck_threshold){
		this.stuck_threshold = stuck_threshold;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel strings carry no field names, so this order must match the Parcel constructor
		// exactly; swapping two writes would swap the two values on the receiving side.
		dest.writeString(stuck_monitor);
		dest.writeString(stuck_stack);
		dest.writeString(stuck_threshold);

	}
	/**
	 * 实现Parcelable.Creator，用于实例化MobileStuckNode对象
	 */
	public static final Creator<MobileStuckNode> CREATOR = new MobileStuckNodeCreator();

	MobileStuckNode(Parcel in) {
		stuck_monitor = in.readString();
		stuck_stack = in.readString();
		stuck_threshold = in.readString();
	}

}
