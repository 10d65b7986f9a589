package com.tencent.qqmusiclocalplayer.network.task;

import com.tencent.qqmusiclocalplayer.network.request.Request2;

import java.util.concurrent.Executor;

/**
 * One request on its way: runs the given work once on a pool. Tasks of a lower request priority
 * value are taken first from a priority queue.
 */
public class RequestTask implements Runnable, Comparable<RequestTask> {
    private final Runnable work;
    private int priority;
    private volatile RequestState state = RequestState.PENDING;

    public RequestTask(Runnable work) {
        this.work = work;
    }

    public RequestState getState() {
        return state;
    }

    public void execute(Executor pool, Request2 request) {
        priority = request.getPriority();
        pool.execute(this);
    }

    @Override
    public void run() {
        state = RequestState.RUNNING;
        try {
            work.run();
        } finally {
            state = RequestState.DONE;
        }
    }

    @Override
    public int compareTo(RequestTask other) {
        return priority < other.priority ? -1 : (priority == other.priority ? 0 : 1);
    }
}
