/*
 * Holds thirteen string attributes of a lyric entry and moves them through a Parcel as thirteen
 * strings in declaration order. writeToParcel writes them, the package-private Parcel constructor
 * reads them back in the same order, and CREATOR rebuilds instances. Unlike ItemNode and
 * ItemSongNode, the info getters here return the stored strings unchanged, and getTrans is the
 * only getter that transforms its value.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.util.AppUtil;

public class LyricItemNode implements Parcelable {
    /**
     * Every field is a String, so the parcel layout is a plain run of thirteen strings and any of
     * them may be null.
     */
    private String type;
    private String info1;
    private String info2;
    private String info3;
    private String qrc;
    private String crypt;
    private String lrc_t;
    private String qrc_t;
    private String trans_t;
    private String roma_t;
    private String txt;
    private String trans;
    private String roma;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns info1 as stored, with no base64 step, in contrast with ItemNode.getInfo1.
     */
    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo3() {
        return info3;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }

    public String getQrc() {
        return qrc;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }

    public String getCrypt() {
        return crypt;
    }

    public void setCrypt(String crypt) {
        this.crypt = crypt;
    }

    public String getLrc_t() {
        return lrc_t;
    }

    public void setLrc_t(String lrc_t) {
        this.lrc_t = lrc_t;
    }

    public String getQrc_t() {
        return qrc_t;
    }

    public void setQrc_t(String qrc_t) {
        this.qrc_t = qrc_t;
    }

    public String getTrans_t() {
        return trans_t;
    }

    public void setTrans_t(String trans_t) {
        this.trans_t = trans_t;
    }

    public String getRoma_t() {
        return roma_t;
    }

    public void setRoma_t(String roma_t) {
        this.roma_t = roma_t;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * Returns trans after AppUtil.base64Decode, while setTrans and writeToParcel keep the string
     * as set; txt and roma, read by the neighbouring getters, stay untransformed.
     */
    public String getTrans() {
        return AppUtil.base64Decode(trans);
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getRoma() {
        return roma;
    }

    public void setRoma(String roma) {
        this.roma = roma;
    }

    public LyricItemNode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes trans as stored, so a receiver calling getTrans on the rebuilt node gets the same
     * result as the sender.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.info1);
        dest.writeString(this.info2);
        dest.writeString(this.info3);
        dest.writeString(this.qrc);
        dest.writeString(this.crypt);
        dest.writeString(this.lrc_t);
        dest.writeString(this.qrc_t);
        dest.writeString(this.trans_t);
        dest.writeString(this.roma_t);
        dest.writeString(this.txt);
        dest.writeString(this.trans);
        dest.writeString(this.roma);
    }

    /**
     * Reads the thirteen strings in write order. Because every slot has the same type and nothing
     * checks it, swapping any two reads would silently exchange those two fields.
     */
    LyricItemNode(Parcel parcel) {
        this.type = parcel.readString();
        this.info1 = parcel.readString();
        this.info2 = parcel.readString();
        this.info3 = parcel.readString();
        this.qrc = parcel.readString();
        this.crypt = parcel.readString();
        this.lrc_t = parcel.readString();
        this.qrc_t = parcel.readString();
        this.trans_t = parcel.readString();
        this.roma_t = parcel.readString();
        this.txt = parcel.readString();
        this.trans = parcel.readString();
        this.roma = parcel.readString();
    }

    /**
     * Lets the framework rebuild nodes from a Parcel; newArray only allocates an array of nulls of
     * the given size.
     */
    public static final Parcelable.Creator<LyricItemNode> CREATOR = new Parcelable.Creator<LyricItemNode>() {
        @Override
        public LyricItemNode createFromParcel(Parcel parcel) {
            return new LyricItemNode(parcel);
        }

        @Override
        public LyricItemNode[] newArray(int i) {
            return new LyricItemNode[i];
        }
    };
}
