/*
 * Orders LyricLine2 objects by start time, earliest first, for sorting lists of lines; objects of
 * any other type fail the cast.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric.line;

import java.util.Comparator;

class LyricLineComparator
		implements Comparator {

	@Override
	public int compare(Object obj, Object obj1) {
		return compareLines((LyricLine2) obj, (LyricLine2) obj1);
	}

	/**
	 * Orders by startTime only. Equal start times compare as 0.
	 */
	public int compareLines(LyricLine2 k1, LyricLine2 k2) {
		if (k1.startTime > k2.startTime)
			return 1;
		if (k1.startTime < k2.startTime)
			return -1;
		return 0;
	}
}
