/*
 * Checks the shared task executor from two sides: a task handed to submit runs on a pool thread
 * with a non-null context and its value comes back through the returned future, and tasks that
 * throw do not stop a task queued after them from running.
 */
package com.tencent.common.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskExecutorTest {

    @Test
    public void submitRunsTheTaskOnThePoolAndHandsBackItsResult() throws Exception {
        // The caller's thread is captured so the task body can assert that it runs on a different
        // thread.
        final Thread caller = Thread.currentThread();
        String result = TaskExecutor.getInstance().submit(new AsyncTask2<String>() {
            @Override
            public String run(TaskContext tc) {
                assertNotSame(caller, Thread.currentThread());
                // Gives "done:true" only when the executor passes a non-null context.
                return "done:" + (tc != null);
            }
        }).get(5, TimeUnit.SECONDS);
        assertEquals("done:true", result);
    }

    @Test
    public void aFailingTaskDoesNotStopTheTasksAfterIt() throws Exception {
        final CountDownLatch ran = new CountDownLatch(1);
        // Eight throwing tasks are queued before the counting one. If a failure stopped the queue
        // or its threads, the latch would never reach zero and await would return false after 5 s.
        for (int i = 0; i < 8; i++) {
            TaskExecutor.getInstance().execute(new AsyncTask2<Object>() {
                @Override
                public Object run(TaskContext tc) {
                    throw new IllegalStateException("task failed");
                }
            });
        }
        TaskExecutor.getInstance().execute(new AsyncTask2<Object>() {
            @Override
            public Object run(TaskContext tc) {
                ran.countDown();
                return null;
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
