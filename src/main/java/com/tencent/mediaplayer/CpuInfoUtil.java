/*
 * Logs process CPU time and the processor count to the debug log; start and stop bracket the
 * measured span.
 */
package com.tencent.mediaplayer;

import com.tencent.qqmusicsdk.log.PlayerLog;

/**
 * Logs the decode thread's CPU use while playback runs.
 */
public class CpuInfoUtil {
    /**
     * Shared by all callers; without a prior start, stop reports the CPU time since the process
     * began.
     */
    private static long startCpuMs = 0;

    public static void startProcessInfoOutput() {
        startCpuMs = android.os.Process.getElapsedCpuTime();
    }

    public static void stopProcessInfoOutput() {
        PlayerLog.debug("CpuInfoUtil", "process cpu ms = " + (android.os.Process.getElapsedCpuTime() - startCpuMs));
    }

    public static void outputCpuHZToLog() {
        PlayerLog.debug("CpuInfoUtil", "cpus = " + Runtime.getRuntime().availableProcessors());
    }

    public static void outputThreadInfoToLog() {
        PlayerLog.debug("CpuInfoUtil", "thread = " + Thread.currentThread().getName());
    }
}
