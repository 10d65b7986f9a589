/*
 * Static logging helpers that prefix the tag and send each message to the logger returned by
 * QQMusicService.getLogger(). If that call throws anything, the message goes to Android's local
 * Log at the same level instead. A DeadObjectException also makes the code ask QQMusicService to
 * restart.
 */
package com.tencent.qqmusicsdk.log;

import android.os.DeadObjectException;
import android.util.Log;

import com.tencent.qqmusicsdk.service.QQMusicService;

public class PlayerLog {
	/**
	 * Added to the front of every tag, both remote and local, so all SDK output can be filtered
	 * together.
	 */
	final static String TAG_PREFIX = "[QQMUSIC_PLAYERSDK]"; 
	
	public static void info(String tag, String message) {
		try {
			QQMusicService.getLogger().info(TAG_PREFIX + tag, message);
		} catch (Exception e) {
			// The fallback is only used when the remote call threw, so a message is never written
			// to both places.
			Log.i(TAG_PREFIX + tag, message);
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
	}

	public static void error(String tag, String message) {
		try {
			QQMusicService.getLogger().error(TAG_PREFIX + tag, message);
		} catch (Exception e) {
			// String.valueOf turns a null message into the text "null" before it is handed to
			// Log.e.
			Log.e(TAG_PREFIX + tag, String.valueOf(message));
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
	}
	
	public static void errorWithThrowable(String tag, Throwable throwable) {
		try {
			QQMusicService.getLogger().error(TAG_PREFIX + tag, throwable.getMessage());
		} catch (Exception e) {
			// A throwable with no message is logged as "null"; the stack trace itself is never
			// sent.
			Log.e(TAG_PREFIX + tag, String.valueOf(throwable.getMessage()));
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
	}
	
	public static void warn(String tag, String message) {
		try {
			QQMusicService.getLogger().warn(TAG_PREFIX + tag, message);
		} catch (Exception e) {
			Log.w(TAG_PREFIX + tag, message);
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
	}
	
	public static void debug(String tag, String message) {
		try {
			QQMusicService.getLogger().debug(TAG_PREFIX + tag, message);
		} catch (Exception e) {
			Log.d(TAG_PREFIX + tag, message);
			if (e instanceof DeadObjectException) {
				QQMusicService.restartService();
			}
		}
	}
	
	
}
