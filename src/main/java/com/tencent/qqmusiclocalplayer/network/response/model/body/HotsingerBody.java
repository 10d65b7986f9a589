/*
 * Adds a list of HotSingerNode entries to the fields of BaseJsonInfo and makes the whole object
 * Parcelable. The base class writes and reads its own fields first and the list follows, so the
 * constructor calls super(in) before reading the list.
 */
package com.tencent.qqmusiclocalplayer.network.response.model.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusiclocalplayer.network.response.model.BaseJsonInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.node.HotSingerNode;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;

@XStreamAlias("root")
public class HotsingerBody extends BaseJsonInfo implements Parcelable {

    private ArrayList<HotSingerNode> list;

    public ArrayList<HotSingerNode> getList() {
        return list;
    }

    public void setList(ArrayList<HotSingerNode> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList writes a count and then each node; a null list is written as -1, and
        // createTypedArrayList returns null for it.
        dest.writeTypedList(this.list);
    }

    public HotsingerBody() {
    }

    protected HotsingerBody(Parcel in) {
        super(in);
        this.list = in.createTypedArrayList(HotSingerNode.CREATOR);
    }

    public static final Creator<HotsingerBody> CREATOR = new Creator<HotsingerBody>() {
        @Override
        public HotsingerBody createFromParcel(Parcel source) {
            return new HotsingerBody(source);
        }

        @Override
        public HotsingerBody[] newArray(int size) {
            return new HotsingerBody[size];
        }
    };
}
