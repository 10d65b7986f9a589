/*
 * Class initialisation runs once, so the single NetworkSpeedMonitor is built on first getInstance
 * call.
 */
package com.tencent.qqmusicsdk.network.monitor;

class NetworkSpeedMonitorHolder
{
    static final NetworkSpeedMonitor INSTANCE = new NetworkSpeedMonitor();
}
