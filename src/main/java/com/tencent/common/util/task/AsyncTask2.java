package com.tencent.common.util.task;

/**
 * A unit of background work that TaskExecutor runs on its pool. The context is the one the
 * executor hands to the task; the result is what submit's Future gives back.
 */
public interface AsyncTask2<T> {
    T run(TaskContext tc);
}
