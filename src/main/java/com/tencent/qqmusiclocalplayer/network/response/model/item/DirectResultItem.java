/*
 * Carries one direct-hit search result: a numeric type and id, singer fields, text, picture and
 * jump addresses, and ticket and tribe strings, all settable by a parser or caller. title and
 * desciption are stored as given and passed through AppUtil.base64Decode on every read, while the
 * other getters return their fields unchanged. For Parcel transport, the protected constructor
 * reads an int, two strings, a long and six strings, in the same order writeToParcel writes them.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

/**
 * 直接检索搜索项
 */
public class DirectResultItem implements Parcelable {

    private int type;

    private String singerType;

    private String singeruin;

    private long id;

    private String title;

    private String desciption;

    private String pic;

    private String jumpurl;

    private String ticket;

    private String tribe;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSingerType() {
        return singerType;
    }

    public void setSingerType(String singerType) {
        this.singerType = singerType;
    }

    public String getSingeruin() {
        return singeruin;
    }

    public void setSingeruin(String singeruin) {
        this.singeruin = singeruin;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Decoding happens on each call, not when the value is set. So setTitle must receive the
     * encoded form, and the Parcel carries it still encoded.
     */
    public String getTitle() {
        return AppUtil.base64Decode(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Works like getTitle: the stored value goes through AppUtil.base64Decode on every call, so
     * the setter expects the undecoded text.
     */
    public String getDesciption() {
        return AppUtil.base64Decode(desciption);
    }

    public void setDesciption(String desciption) {
        this.desciption = desciption;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTribe() {
        return tribe;
    }

    public void setTribe(String tribe) {
        this.tribe = tribe;
    }

    /**
     * Android requires this factory under exactly this name. createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<DirectResultItem> CREATOR = new Creator<DirectResultItem>() {
        @Override
        public DirectResultItem createFromParcel(Parcel in) {
            return new DirectResultItem(in);
        }

        @Override
        public DirectResultItem[] newArray(int size) {
            return new DirectResultItem[size];
        }
    };

    public DirectResultItem() {
    }

    /**
     * Field order must mirror writeToParcel. For example, reading id before singeruin would pull
     * the long from the wrong position and misalign every later value.
     */
    protected DirectResultItem(Parcel in) {
        type = in.readInt();
        singerType = in.readString();
        singeruin = in.readString();
        id = in.readLong();
        title = in.readString();
        desciption = in.readString();
        pic = in.readString();
        jumpurl = in.readString();
        ticket = in.readString();
        tribe = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(singerType);
        dest.writeString(singeruin);
        dest.writeLong(id);
        // title and desciption are written in their stored form, not as the decoded text the
        // getters return.
        dest.writeString(title);
        dest.writeString(desciption);
        dest.writeString(pic);
        dest.writeString(jumpurl);
        dest.writeString(ticket);
        dest.writeString(tribe);
    }
}
