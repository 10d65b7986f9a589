/*
 * Orders speed samples by start time with later starts first, so a sorted list keeps the newest at
 * index 0.
 */
package com.tencent.qqmusicsdk.network.monitor;

import java.util.Comparator;

final class SpeedSampleComparator implements Comparator<SpeedSample>
{
    public int compareSamples(SpeedSample o1, SpeedSample o2)
    {
        long start1 = o1.startTime;
        long start2 = o2.startTime;
        // Explicit comparison avoids the overflow that subtracting two longs and casting to int
        // could produce.
        return start1 > start2 ? -1 : start1 < start2 ? 1 : 0;
    }

    @Override
    public int compare(SpeedSample lhs, SpeedSample rhs)
    {
        return compareSamples(lhs, rhs);
    }
}
