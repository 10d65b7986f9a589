/*
 * One cached response: its key, raw bytes and save time in milliseconds.
 */
package com.tencent.qqmusiclocalplayer.protocol;

/**
 * 缓存记录
 */
public class CacheEntry {
    public String key;
    public byte data[];
    public long timestamp;

    public CacheEntry() {
    }
}
