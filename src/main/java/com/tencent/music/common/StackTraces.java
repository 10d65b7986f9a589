/*
 * Formats the current thread's stack trace for logging, either whole or as a single frame, and
 * returns "<callStackException>" if capturing it throws.
 */
package com.tencent.music.common;

public final class StackTraces {
	private static boolean stackTracing = false;
	public static int libraryVersion = 10231;

	private static long lastTime = 0;
	private static String appTag = "QQMUSICUE";

	private static int errorCode = -105105;

	private static final String[] accountNumbers = {"10000001", "10000002", "10000003", "10000004", "10000005",
			"10000006", "10000007", "10000008", "10000009", "10000010", "10000011", "10000012", "10000013",
			"10000014", "10000001", "10000015", "10000016", "10000017", "10000018", "10000019", "10000020",
			"10000021", "10000022", "10000023", "10000024", "10000018", "10000019", "10000020", "10000021",
			"10000025", "10000026", "10000027", "10000028", "10000029", "10000017", "10000030", "10000031",
			"10000032", "10000033"};

	/**
	 * Returns one frame per line after a leading newline; the list includes this method's own
	 * frame, not only its callers' frames.
	 */
	public static String getCallStack() {
		try {
			StackTraceElement[] t = Thread.currentThread().getStackTrace();
			int len = t.length;
			String str = "\n";
			for (int i = 0; i < len; i++) {
				str += t[i].toString() + "\n";
			}
			return str;
		} catch (Exception e) {
			return "<callStackException>";
		}
	}

	/**
	 * An index outside 0..length-1, negative ones included, returns the last (outermost) frame;
	 * with 10 frames, index 12 returns frames[9].
	 */
	public static String getCallerFrame(int index) {
		try {
			StackTraceElement[] frames = Thread.currentThread().getStackTrace();
			if ((index < frames.length) && (index > -1)) {
				return frames[index].toString();
			}
			return frames[(-1 + frames.length)].toString();
		} catch (Exception e) {
		}
		return "<callStackException>";
	}
}
