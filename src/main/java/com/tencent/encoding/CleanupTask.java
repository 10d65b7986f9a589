package com.tencent.encoding;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

/** Deletes the expired log files for a FileLogWriter, off the writer's thread. */
class CleanupTask implements AsyncTask2<Boolean> {

    private final FileLogWriter writer;

    CleanupTask(FileLogWriter writer) {
        this.writer = writer;
    }

    @Override
    public Boolean run(TaskContext tc) {
        return LogCleaner.cleanExpiredLogs();
    }
}
