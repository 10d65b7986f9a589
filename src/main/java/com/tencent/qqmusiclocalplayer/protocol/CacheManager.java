/*
 * Single process-wide access point to the protocol cache table, created lazily on the first
 * getInstance call under the class lock. save and load delegate to ProtocolDbTable and swallow
 * exceptions. A failed load shows up to callers only as null, and a failed save not at all.
 */
package com.tencent.qqmusiclocalplayer.protocol;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.MusicApplication;

/**
 * 缓存管理器
 */
public class CacheManager {

    private static Context appContext;
    private static CacheManager instance;
    private ProtocolDbTable dbTable;

	private CacheManager() {
		appContext = MusicApplication.getAppContext();
		dbTable = new ProtocolDbTable(appContext);
	}

	public synchronized static CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	public void save(String key, long timestamp, byte[] content) {
		if (dbTable != null)
			try {
				dbTable.save(key, timestamp, content);
			} catch (Exception e) {

			}
	}

	public CacheEntry load(String key) {
		if (dbTable != null) {
			try {
				return dbTable.load(key);
			} catch (Exception e) {
				
			}
		}
		return null;
	}
}
