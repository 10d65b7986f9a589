package com.tencent.qqmusiclocalplayer.network.response.model;

import android.os.Parcel;

import com.tencent.qqmusiclocalplayer.data.model.BaseInfo;
import com.tencent.qqmusiclocalplayer.database.parcel.ParcelableStub;

/**
 * Parent of the models read from JSON replies. It has no fields of its own.
 */
public class BaseJsonInfo extends ParcelableStub implements BaseInfo {

    public BaseJsonInfo() {
    }

    protected BaseJsonInfo(Parcel in) {
    }
}
