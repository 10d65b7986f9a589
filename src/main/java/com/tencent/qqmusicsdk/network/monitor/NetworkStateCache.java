/*
 * Remembers, for each network key from NetworkStatus, whether recent checks found the network
 * reachable and stable, and answers by strict majority. record keeps the three newest results for
 * the current key and recomputes that key's flags. isReachable and isStable only read the flags.
 * When a key has no entry yet, they create one whose values come from NetworkStatus.isAvailable at
 * that moment. Histories are guarded by their map's lock and flags by theirs; updateFlags takes
 * the flags lock while record holds the history lock.
 */
package com.tencent.qqmusicsdk.network.monitor;

import android.content.Context;

import com.tencent.qqmusicsdk.network.NetworkStatus;
import com.tencent.qqmusicsdk.network.monitor.collect.BoundedList;
import com.tencent.qqmusicsdk.network.util.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkStateCache
{
    private final Map<String, BoundedList<NetworkStateFlags>> historyByKey = new HashMap<String, BoundedList<NetworkStateFlags>>();

    private final Map<String, NetworkStateFlags> flagsByKey = new HashMap<String, NetworkStateFlags>();

    NetworkStateCache()
    {
    }

    public void record(Context ctx, boolean isReachable, boolean isStable)
    {
        // Results taken while no network is available are dropped, so offline checks never enter
        // any key's history.
        if (NetworkUtils.isNetworkAvailable(ctx) == false) return;
        NetworkStateFlags entry = new NetworkStateFlags();
        entry.reachable = isReachable;
        entry.stable = isStable;
        synchronized (historyByKey)
        {
            // The key is read inside the lock, so the history used belongs to the network current
            // at record time.
            String key = NetworkStatus.getNetworkKey();
            BoundedList<NetworkStateFlags> netHistory = historyByKey.get(key);
            if (netHistory == null)
            {
                // Capacity 3 with removeFromHead false: inserting at index 0 puts the newest
                // first, and trimming drops the oldest from the tail.
                netHistory = new BoundedList<NetworkStateFlags>(3, false);
                historyByKey.put(key, netHistory);
            }
            netHistory.add(0, entry);
            updateFlags(netHistory, key);
        }
    }

    public boolean isReachable()
    {
        String key = NetworkStatus.getNetworkKey();
        NetworkStateFlags flags;
        synchronized (flagsByKey)
        {
            flags = flagsByKey.get(key);
            // A missing entry is created on the spot, so a read never returns null and its first
            // answer follows current availability.
            if (flags == null)
            {
                flags = new NetworkStateFlags();
                flagsByKey.put(key, flags);
            }
        }
        return flags.reachable;
    }

    public boolean isStable()
    {
        String key = NetworkStatus.getNetworkKey();
        NetworkStateFlags flags;
        synchronized (flagsByKey)
        {
            flags = flagsByKey.get(key);
            if (flags == null)
            {
                flags = new NetworkStateFlags();
                flagsByKey.put(key, flags);
            }
        }
        return flags.stable;
    }

    private void updateFlags(List<NetworkStateFlags> history, String key)
    {
        if (history == null) return;
        NetworkStateFlags flags;
        synchronized (flagsByKey)
        {
            flags = flagsByKey.get(key);
            if (flags == null)
            {
                flags = new NetworkStateFlags();
                flagsByKey.put(key, flags);
            }
        }

        int total = 0;
        int reachableCount = 0;
        int stableCount = 0;
        for (NetworkStateFlags entry : history)
        {
            if (entry == null) continue;
            total++;
            if (entry.reachable) reachableCount++;
            if (entry.stable) stableCount++;
        }
        // BoundedList refuses nulls, but a list of only nulls would leave total at 0 and keep the
        // current flags.
        if (total <= 0) return;
        
        // The test is strictly above half: with 3 entries, 2 true gives 0.67, so the flag is true;
        // with 2 entries, 1 true gives 0.5, so it is false.
        flags.reachable = ((float) reachableCount) / total > 0.5f;
        flags.stable = ((float) stableCount) / total > 0.5f;
    }

    public static NetworkStateCache getInstance()
    {
        return NetworkStateCacheHolder.INSTANCE;
    }
}
