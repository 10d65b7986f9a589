/*
 * LinkedHashMap in its default insertion order, so the entry dropped is the one inserted longest
 * ago, not the one least recently read.
 */
package com.tencent.qqmusiclocalplayer.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 容量受限的 Map,超出上限时移除最旧的条目
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {
    private int maxSize = 1000;

    public void setMaxSize(int size) {
        maxSize = size;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert and removes at most one entry. With maxSize 2, putting a, b
        // and c evicts a. Lowering the limit later does not trim the map until entries are added.
        return size() > maxSize;
    }
}
