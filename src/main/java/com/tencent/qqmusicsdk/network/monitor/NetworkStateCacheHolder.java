package com.tencent.qqmusicsdk.network.monitor;

/**
 * Class loading creates the single NetworkStateCache on first access.
 */
class NetworkStateCacheHolder
{
    static final NetworkStateCache INSTANCE = new NetworkStateCache();
}
