/*
 * Estimates transfer speed in KB per second from timed samples through one shared instance.
 * addSample drops transfers under 50 KB and keeps the rest in a list capped at 100, ordered newest
 * start time first. Every third accepted sample triggers a recompute from the five newest. That
 * recompute merges the sample intervals and leaves out idle gaps between them, so time with no
 * transfer running does not lower the speed. The list and the counter are guarded by locking on
 * the list.
 */
package com.tencent.qqmusicsdk.network.monitor;

import com.tencent.qqmusicsdk.network.monitor.collect.SortedBoundedList;

import java.util.Comparator;
import java.util.List;

public class NetworkSpeedMonitor
{
    private static final Comparator<SpeedSample> sampleComparator = new SpeedSampleComparator();

    private float speedKbps;
    private int sampleCount;
    private int sampleCounter = 0;

    private final SortedBoundedList<SpeedSample> samples = new SortedBoundedList<SpeedSample>(100, sampleComparator, false);

    NetworkSpeedMonitor()
    {

    }

    public void addSample(long response, long startTime, long endTime)
    {
        if (response < 50 * 1024) return;
        SpeedSample sample = new SpeedSample();
        sample.bytes = response;
        // Swapping the times here keeps start at or before end even when the caller passes them
        // reversed.
        sample.startTime = minLong(startTime, endTime);
        sample.endTime = maxLong(startTime, endTime);
        synchronized (samples)
        {
            samples.add(sample);
            sampleCount++;
            // shouldUpdate is called under the same lock, so the counter steps once per accepted
            // sample.
            if (shouldUpdate()) updateSpeed(5);
        }
    }

    private void updateSpeed(int n)
    {
        int size = samples.size();
        List<SpeedSample> sampleX = samples;
        if (n > 0) size = minInt(size, n);
        if (size <= 0) return;
        // Index 0 holds the newest start, so the loop walks from the oldest of the chosen samples
        // toward the newest, widening one merged span.
        SpeedSample firstSample = sampleX.get(size - 1);
        long totalTime = 0;
        long totalBytes = 0;
        long startTime = firstSample.startTime;
        long endTime = firstSample.endTime;
        for (int i = size - 1; i >= 0; i--) {
            SpeedSample s = sampleX.get(i);
            totalBytes += s.bytes;
            long st = s.startTime;
            long et = s.endTime;
            // Example: [0,1000] then [1500,2500], 100 KB each: the gap is 500, span 2500, active
            // time 2000 ms, giving 200 KB / 2 s = 100.
            totalTime += calcGap(startTime, endTime, st, et);
            startTime = minLong(startTime, st);
            endTime = maxLong(endTime, et);
        }
        long timespan = endTime - startTime - totalTime;
        // A span of zero or less, such as all zero-length samples, keeps the previous speed rather
        // than dividing by zero.
        if (timespan <= 0) return;
        double totalKB = totalBytes / 1024.0;
        double seconds = timespan / 1000.0;
        speedKbps = totalKB > 0 && seconds > 0 ? (float) (totalKB / seconds) : 0;
    }

    private boolean shouldUpdate()
    {
        // The post-increment returns false at counts 0 and 1 and true at 2, then resets, so every
        // third call updates.
        if (sampleCounter++ >= 2)
        {
            sampleCounter = 0;
            return true;
        }
        return false;
    }

    private static long calcGap(long startTime1, long endTime1, long startTime2, long endTime2)
    {
        if (startTime2 > endTime1) return startTime2 - endTime1;
        else if (startTime1 > endTime2) return startTime1 - endTime2;
        else return 0;
    }

    private static long minLong(long a, long b)
    {
        return a >= b ? b : a;
    }

    private static long maxLong(long a, long b)
    {
        return a <= b ? b : a;
    }

    private static int minInt(int a, int b)
    {
        return a >= b ? b : a;
    }

    public static NetworkSpeedMonitor getInstance()
    {
        return NetworkSpeedMonitorHolder.INSTANCE;
    }
}
