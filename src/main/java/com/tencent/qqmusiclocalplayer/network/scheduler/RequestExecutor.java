/*
 * Process-wide executor for request tasks. getInstance lazily builds a single instance with
 * double-checked locking on a static lock, and the constructor creates a thread pool sized from
 * the CPU count. submitRequest hands a pending task and its request to that pool through the
 * task's execute method.
 */
package com.tencent.qqmusiclocalplayer.network.scheduler;

import com.tencent.qqmusiclocalplayer.network.task.RequestState;
import com.tencent.qqmusiclocalplayer.network.task.RequestTask;
import com.tencent.qqmusiclocalplayer.network.request.Request2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {

    private ThreadPoolExecutor threadPool;

    /**
     * Declared volatile so that a thread seeing a non-null instance also sees it fully
     * constructed.
     */
    private static volatile RequestExecutor instance;
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    /**
     * With 4 processors, corePoolSize is 5 and maxPoolSize is 9.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;

    public static RequestExecutor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestExecutor();
                }
            }
        }
        return instance;
    }

    private RequestExecutor() {
        createThreadPool();
    }

    private void createThreadPool() {
        // PriorityBlockingQueue is unbounded (128 is only its starting capacity), so work waits in
        // the queue for core threads instead of adding threads toward maxPoolSize. Queued
        // Runnables must be Comparable. Idle threads above the core count time out after 3
        // seconds.
        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 3, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(128));
    }

    /**
     * Static initializers run in order at class load, before getInstance can be called, so lock is
     * set even though it is declared below.
     */
    private static final Object lock = new Object();

    public boolean submitRequest(RequestTask task, Request2 request) {
        boolean status = false;
        if (task == null || request == null) {
            return status;
        }

		// A task in any state other than PENDING is not executed, and the call returns false.
		if (task.getState() == RequestState.PENDING) {
            task.execute(threadPool, request);
			status = true;
        }
		
		return status;
    }

}
