/*
 * Builds TaskState objects from a Parcel through its Parcel constructor and allocates TaskState
 * arrays for Parcelable.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskStateCreator implements Parcelable.Creator<TaskState> {

    @Override
    public TaskState createFromParcel(Parcel in) {
        return new TaskState(in);
    }

    @Override
    public TaskState[] newArray(int size) {
        return new TaskState[size];
    }
}
