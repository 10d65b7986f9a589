/*
 * Task that calls AbstractLyricLoader.doLoad with the stored forceReload flag; loadAsync submits
 * it to the TaskExecutor, and it always returns null.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

/**
 * 加载歌词的异步任务
 */
class LyricLoadTask implements AsyncTask2 {
    final AbstractLyricLoader loader;

    final boolean forceReload;

    LyricLoadTask(AbstractLyricLoader loader, boolean forceReload) {
        this.loader = loader;
        this.forceReload = forceReload;
    }
    @Override
    public Object run(TaskContext tc) {
        return execute(tc);
    }

    public Void execute(TaskContext tc) {
        this.loader.doLoad(forceReload);
        return null;
    }


}
