/*
 * Orders volumes for sortVolumes: when a non-blank preferred path is given, a volume whose path
 * equals it ignoring case comes first; all other pairs are ordered by path hash code, larger hash
 * first.
 */
package com.tencent.qqmusicsdk.storage;

import com.tencent.qqmusicsdk.net.NetUtils;

import java.util.Comparator;

class StorageVolumeComparator implements Comparator<StorageVolume> {

	private boolean hasPreferredPath;
	private String preferredPath;

	public StorageVolumeComparator(String preferredPath) {
		this.preferredPath = preferredPath;
		this.hasPreferredPath = !NetUtils.isBlank(this.preferredPath);
	}

	@Override
	public int compare(StorageVolume cacheEntityLeft,
			StorageVolume cacheEntityRight) {
		int result = 0;
		String pathLeft = cacheEntityLeft.getPath();
		String pathRight = cacheEntityRight.getPath();

		// 如果有设置的优先存储路径，则优先存储该路径
		if (hasPreferredPath) {
			boolean prioritytLeft = pathLeft.equalsIgnoreCase(preferredPath);
			boolean prioritytRight = pathRight.equalsIgnoreCase(preferredPath);
			if (prioritytLeft && prioritytRight) {
				return 0;
			} else if (prioritytLeft) {
				return -1;
			} else if (prioritytRight) {
				return 1;
			}
		}
		// Equal hash codes return 0, and Collections.sort is stable, so such volumes keep their
		// list order.
		result = (pathLeft.hashCode() > pathRight.hashCode()) ? -1 : ((pathLeft
				.hashCode() < pathRight.hashCode()) ? 1 : 0);
		return result;
	}

}
