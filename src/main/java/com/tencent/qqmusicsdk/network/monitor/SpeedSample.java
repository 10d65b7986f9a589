/*
 * One transfer record: byte count plus start and end times, treated as milliseconds by
 * NetworkSpeedMonitor.
 */
package com.tencent.qqmusicsdk.network.monitor;

class SpeedSample
{
    long bytes;
    long startTime;
    long endTime;
}
