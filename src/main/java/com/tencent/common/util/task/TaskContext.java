package com.tencent.common.util.task;

/**
 * The context TaskExecutor hands to each task it runs. Tasks only pass it along.
 */
public class TaskContext {
}
