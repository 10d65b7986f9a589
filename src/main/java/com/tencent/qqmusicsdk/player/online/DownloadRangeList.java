/*
 * Tracks which byte intervals of the player's temp file are downloaded, as DownloadRange entries
 * kept sorted by begin, with distinct begins, by addRange. Each query scans the list linearly and
 * compares against player.totalLength.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;
import java.util.ArrayList;

class DownloadRangeList {
	final OnlinePlayer player;
	private ArrayList<DownloadRange> ranges;
	
	public DownloadRangeList(OnlinePlayer parent) {
		player = parent;
		ranges = new ArrayList<DownloadRange>();
	}

	public boolean isDownloaded(long pos) {
		boolean downloaded = false;
		
		PlayerLog.info("OnlinePlayer", "isDataDownloaded, position =" + pos);

		for (int i = 0; i < ranges.size(); i++) {
			// Both bounds are inclusive, so a range [0, 99] covers positions 0 and 99.
			if (pos >= ranges.get(i).begin && pos <= ranges.get(i).end) {
				downloaded = true;
				break;
			}
		}

		return downloaded;
	}
	
	/**
	 * The time argument is not used; the result is whatever totalLength the player holds now.
	 */
	public long getTotalSize(long time) {
		return player.totalLength;
	}

	/**
	 * Finds the first range whose end lies past pos. If pos is in a gap before it, the result is
	 * the previous range's end + 1, not pos: with [0,99],[100,199],[300,399], pos 250 gives 200.
	 * Otherwise it walks to the end of the contiguous run: pos 50 gives 200, and pos 299 gives 400
	 * when totalLength is 400.
	 */
	public long getNextUndownloadedPos(long pos) {
		long position = 0, size = ranges.size();

		if (size == 0) {
			return 0;
		}

		for (int i = 0; i < size; i++) {
			if (pos < ranges.get(i).end) {
				if (pos < ranges.get(i).begin && (pos + 1) != ranges.get(i).begin) {
					return i == 0 ? 0 : ranges.get(i - 1).end + 1;
				}

				// skip over ranges that follow each other without a gap
				for (int j = i; j < size;) {
					if (j + 1 < size && (ranges.get(j).end + 1) == ranges.get(j + 1).begin) {
						j++;
						continue;
					} else {
						position = ranges.get(j).end + 1 < player.totalLength ? ranges.get(j).end + 1 : player.totalLength;
						return position;
					}
				}
			}
		}

		// When pos is at or past every end, the result is the last end + 1, not capped at
		// totalLength.
		position = ranges.get((int) size - 1).end + 1;
		return position;
	}

	public boolean addRange(long begin, long end) {
		boolean ret = false;
		if (begin > end) {
			PlayerLog.error("OnlinePlayer", "When addDownloadData, beginPos > endPos, beginPos = " + begin + ".endPos = " + end);
		} else {
			if (this.ranges.size() != 0) {
				int size = ranges.size();
				int i = 0;

				for (; i < size; i++) {
					// An equal begin overwrites end, so repeated progress from one start grows the
					// same range.
					if (begin == ranges.get(i).begin) {
						ranges.get(i).end = end;
						break;
					}

					if (begin > ranges.get(i).begin) {
						continue;
					} else {
						// A smaller begin drops range i and every later range before inserting, so
						// [0,99],[200,299] plus (150,180) becomes [0,99],[150,180].
						for (int j = size - 1; j >= i; j--) {
							ranges.remove(j);
						}
						ranges.add(i, new DownloadRange(player, begin, end));
						break;
					}
				}

				if (i == size) {
					ranges.add(new DownloadRange(player, begin, end));
				}
			} else {
				ranges.add(new DownloadRange(player, begin, end));
			}

			ret = true;
		}

		return ret;
	}

	public void logRanges() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ranges.size(); ++i) {
			buffer.append(ranges.get(i).toString());
		}
		PlayerLog.warn("OnlinePlayer", buffer.toString());
	}

	/**
	 * Complete only when each range touches the next (end + 1 == next begin) and the last ends at
	 * totalLength - 1; an empty list is incomplete.
	 */
	public boolean isComplete() {
		boolean bComplete = false;
		int size = ranges.size();

		if (size != 0) {
			if (size >= 2) {
				for (int i = 0; i < size - 1; i++) {
					if ((ranges.get(i).end + 1) != ranges.get(i + 1).begin) {
						return bComplete;
					}
				}
			}

			if ((ranges.get((int) size - 1).end + 1) == player.totalLength) {
				bComplete = true;
			}
		}

		return bComplete;
	}
}
