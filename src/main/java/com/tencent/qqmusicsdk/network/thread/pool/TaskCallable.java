package com.tencent.qqmusicsdk.network.thread.pool;

import com.tencent.common.util.task.AsyncTask2;

/**
 * The player's name for a background task; it runs on TaskExecutor like any AsyncTask2.
 */
public interface TaskCallable extends AsyncTask2<Object> {
}
