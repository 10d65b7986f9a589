package com.tencent.common.util.task;

import com.tencent.encoding.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app-wide background pool. submit hands back the task's result as a Future; execute runs a
 * task without one. getExecutor gives the same pool to code that takes a plain Executor.
 */
public class TaskExecutor {

    private static final int POOL_SIZE = 4;

    private static TaskExecutor instance;

    private final ExecutorService executor;

    private TaskExecutor() {
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "TaskExecutor-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public <T> Future<T> submit(final AsyncTask2<T> task) {
        return executor.submit(new Callable<T>() {
            @Override
            public T call() {
                return task.run(new TaskContext());
            }
        });
    }

    /** A failure is logged, since no Future is there to carry it. */
    public void execute(final AsyncTask2<?> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(new TaskContext());
                } catch (Throwable e) {
                    LogUtil.error("TaskExecutor", e);
                }
            }
        });
    }

    public Executor getExecutor() {
        return executor;
    }
}
