/*
 * Tracks whether a task is pending, running or done, along with a result code, an error code and a
 * throwable. A new instance starts done with result 1. Only the state, result and error code
 * travel through a Parcel, so a throwable is lost.
 */
package com.tencent.qqmusicsdk.network.task;

import android.os.Parcel;
import android.os.Parcelable;

public final class TaskState implements Parcelable {

    public int state = STATE_DONE;
    public int errorCode;

    public int result = 1;
    public Throwable error = null;

    public TaskState() {}

    public TaskState(Parcel in) {
        if (in == null) return;
        state = in.readInt();
        result = in.readInt();
        errorCode = in.readInt();
    }

    public final void setPending() {
        state = STATE_PENDING;
    }

    public boolean isPending() {
        return (state == STATE_PENDING);
    }

    public final void setDone(int resultCode) {
        state = STATE_DONE;
        result = resultCode;
    }

    public final void setError(Throwable throwable) {
        state = STATE_DONE;
        // An error also marks the task done, with result code 4.
        result = 4;
        error = throwable;
    }

    public boolean isDone() {
        return (state == STATE_DONE);
    }

    public int getResultCode() {
        // Pending or running tasks report 0 instead of their stored result.
        return isDone() ? result : 0;
    }

    public final boolean isRunning() {
        return state == STATE_RUNNING;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) return;
        // Written in the order the Parcel constructor reads them: state, result, errorCode.
        dest.writeInt(state);
        dest.writeInt(result);
        dest.writeInt(errorCode);
    }

    public static final Parcelable.Creator<TaskState> CREATOR = new TaskStateCreator();

    private static final int STATE_DONE = 0x02;
    private static final int STATE_PENDING = 0x01;
    private static final int STATE_RUNNING = 0x03;
}
