/*
 * Builds TaskInfo objects from a Parcel through its Parcel constructor and allocates TaskInfo
 * arrays for Parcelable.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskInfoCreator implements Parcelable.Creator<TaskInfo> {

    @Override
    public TaskInfo createFromParcel(Parcel in) {
        return new TaskInfo(in);
    }

    @Override
    public TaskInfo[] newArray(int size) {
        return new TaskInfo[size];
    }
}
