/*
 * Keeps a most-recent-first list of search terms. The list is loaded lazily from the
 * "searchHistory" preference as one ";"-joined string and written back in full after each change.
 * The static context, preferences and busy fields are shared with subclasses such as
 * AppPreferences, which opens the preferences, and each public operation clears busy when it
 * finishes. Every access to the list goes through lock.
 */
package com.tencent.music.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.encoding.LogUtil;

import java.util.ArrayList;

public class SearchHistoryStore {
	protected static Context context;
	protected static SharedPreferences preferences;
	protected static boolean busy;

	// maximum number of entries in history
	private final static int MAX_SIZE = 50;
	private String logTag = "MusicCommonPreference";
	private String defaultValue = "";

	// separator
	private static final String SPLIT = ";";
	// empty string
	private static final String EMPTY_STR = "";
	// use to retrieve search history
	private final static String PERSITENT_SEARCH_HISTORY = "searchHistory";
	/**
	 * Null until the first read; after that it is the in-memory list that each change edits before
	 * saving.
	 */
	private ArrayList<String> history = null;
	private final Object lock = new Object();
	private boolean historyLoaded = false;
	private int count = 0;
	private boolean dirty = false;

	boolean pendingSave = false;
	boolean pendingLoad = false;
	int version = 0;
	boolean migrated = false;

	protected static void markBusy() {
		busy = true;
	}

	protected static void markIdle() {
		busy = false;
	}

	/**
	 * get last login QQ
	 */
	public String getLastLoginQQ() {
		// Returns "" both when preferences are not open and when the read throws; finally clears
		// busy in either case.
		try {
			if (null != preferences) {
				return preferences.getString("QQLASTQQString", EMPTY_STR);
			}
		}

		catch (Exception e) {
			LogUtil.error(logTag, e);
		} finally {
			markIdle();
		}
		LogUtil.info(logTag, "getLastLoginQQ  null mPreferences");
		return EMPTY_STR;
	}

	/**
	 * get search history
	 * 
	 */
	public ArrayList<String> getSearchHistory() {
		// A null history is filled only once. If preferences were not open at that moment, it
		// becomes an empty list and is never reloaded. The live field is returned, so a caller's
		// edits change what the next save writes.
		synchronized (lock) {
			if (history == null) {
				String[] histories = loadSearchHistory();
				history = new ArrayList<String>();
				// Empty and whitespace-only pieces are skipped, so "a;;b" loads as [a, b].
				if (histories != null) {
					for (int i = 0; i < histories.length; i++) {
						if (histories[i] == null
								|| histories[i].trim().length() <= 0) {
							continue;
						}
						history.add(histories[i]);
					}
				}
			}
			markIdle();
			return history;
		}
	}

	/**
	 * add search history
	 * 
	 * @param searchstring
	 */
	public void addSearchHistory(String searchstring) {

		synchronized (lock) {
			// Only null and "" are rejected; whitespace-only terms are kept.
			if (null != searchstring && !searchstring.equalsIgnoreCase(EMPTY_STR)) {
				if (null == history) {
					history = getSearchHistory();
				}

				// Removing a case-insensitive duplicate first means searching "Foo" after "foo"
				// moves the term to the front instead of listing it twice. The nested call takes
				// lock again, which is allowed because synchronized locks are reentrant.
				removeSearchHistory(searchstring);
				history.add(0, searchstring);
				// drop oldest entry
				if (history.size() > MAX_SIZE) {
					history.remove(history.size() - 1);
				}

				saveSearchHistory();
			}
			markIdle();
		}
	}

	/**
	 * remove search history
	 * 
	 * @param searchstring
	 */
	public void removeSearchHistory(String searchstring) {
		synchronized (lock) {
			if (history == null || history.size() == 0
					|| searchstring == null
					|| searchstring.equalsIgnoreCase(EMPTY_STR)) {
				markIdle();
				return;
			}

			// Only the first case-insensitive match is removed. The loop breaks right after the
			// removal because continuing a for-each over a changed ArrayList would throw
			// ConcurrentModificationException.
			for (String string : history) {
				if (string.equalsIgnoreCase(searchstring)) {
					history.remove(string);
					saveSearchHistory();
					break;
				}
			}
			markIdle();
		}
	}

	/**
	 * clear search history
	 */
	public void clearSearchHistory() {

		synchronized (lock) {
			if (history == null || history.size() == 0) {
				markIdle();
				return;
			}

			history.clear();
			saveSearchHistory();
			markIdle();
		}
	}

	/**
	 * saves search history to preferences
	 */
	public void saveSearchHistory() {

		synchronized (lock) {

			LogUtil.debug("OnlinePreferences", "saveSearchHistory");
			saveHistoryList(history);
			markIdle();
		}
	}

	/**
	 * Returns null when preferences are not open or nothing is stored, and getSearchHistory then
	 * builds an empty list.
	 */
	private String[] loadSearchHistory() {
		String[] histories = null;
		if (null != preferences) {
			String history = preferences
					.getString(PERSITENT_SEARCH_HISTORY, EMPTY_STR);
			markIdle();
			if (history != null && !"".equals(history)) {
					histories = history.split("" + SPLIT);
				}
		}
		return histories;
	}

	/**
	 * save search history to SharedPreference
	 */
	private void saveHistoryList(ArrayList<String> history) {

		// commit writes synchronously; when preferences are not open, nothing is saved.
		if (null != preferences) {
			SharedPreferences.Editor editor = preferences.edit();
			String s = joinHistory(history);
			editor.putString(PERSITENT_SEARCH_HISTORY, s);
			editor.commit();
			markIdle();
		}
	}

	/**
	 * transform list to string
	 */
	private String joinHistory(ArrayList<String> history) {

		// A null list saves as "". Otherwise at most MAX_SIZE entries are joined, so [a, b, c]
		// becomes "a;b;c" with no trailing separator.
		if (history == null) {
			return "";
		}

		StringBuilder result = new StringBuilder();
		int size = Math.min(MAX_SIZE, history.size());
		for (int i = 0; i < size; i++) {
			result.append(history.get(i));
			if (i != size - 1) {
				result.append(SPLIT);
			}
		}

		return result.toString();
	}
}
