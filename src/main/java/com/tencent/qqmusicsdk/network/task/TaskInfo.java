/*
 * Bundles the state, range and stats of one task with its URL, title and file paths, and writes
 * them to a Parcel. The nested objects are written through their own writeToParcel and read back
 * through their CREATORs, so both sides must keep the same field order.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.network.util.Assert;

public final class TaskInfo implements Parcelable {

    /**
     * Not written to the Parcel, so an unparcelled copy has a null callback.
     */
    private TaskInfoCallback callback;
    private String url;
    private String title;

    private TaskState state = new TaskState();
    private RangeInfo range = new RangeInfo();
    private TaskStats stats = new TaskStats();

    private String cachePath;
    private String filePath;

    public TaskInfo(String url) {
        Assert.assertTrue(!TextUtils.isEmpty(url));
        this.url = url;
    }

    public TaskInfo(Parcel in) {
        // A null Parcel leaves url null and keeps the fresh default state, range and stats
        // objects.
        if (in == null) return;
        url = in.readString();
        title = in.readString();
        state = TaskState.CREATOR.createFromParcel(in);
        range = RangeInfo.CREATOR.createFromParcel(in);
        stats = TaskStats.CREATOR.createFromParcel(in);
        cachePath = in.readString();
        filePath = in.readString();
    }

    public final String getUrl() {
        return url;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public TaskState getState() {
        return state;
    }

    public RangeInfo getRange() {
        return range;
    }

    public TaskStats getStats() {
        return stats;
    }

    public final void setCallback(TaskInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (out == null) return;

        // The order must mirror the Parcel constructor: url, title, state, range, stats,
        // cachePath, filePath.
        out.writeString(url);
        out.writeString(title);
        // Written inline so the CREATOR-based reads in the Parcel constructor line up.
        state.writeToParcel(out, 0);
        range.writeToParcel(out, 0);
        stats.writeToParcel(out, 0);
        out.writeString(cachePath);
        out.writeString(filePath);
    }

    public static final Parcelable.Creator<TaskInfo> CREATOR = new TaskInfoCreator();

}
