/*
 * Finds the storage volumes the device has mounted and turns them into StorageVolume objects.
 * getVolumes first asks StorageManager by reflection. When mount points listed in both
 * /proc/mounts and vold.fstab outnumber the reflected volumes, it adds them, and if nothing was
 * found it falls back to the platform's external storage directory. It then drops volumes with no
 * size or a non-mounted state. On API 19 and above with several volumes, it re-tags which one is
 * the non-removable inner card by testing writability. adjustVolumePaths and sortVolumes are
 * separate public steps that take such a set, to map removable volumes onto app-specific
 * directories and to order them.
 */
package com.tencent.qqmusicsdk.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.net.NetUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Scanner;

public class StorageUtils {

	public StorageUtils() {
	};

	/**
	 * Returns the volumes that passed removeUnavailable; the set is never null but can be empty if
	 * even the fallback volume reports zero size or a non-mounted state.
	 */
	public static HashSet<StorageVolume> getVolumes(Context context) {

		HashSet<StorageVolume> set = new HashSet<StorageVolume>();
		try {
			// Reflection on getVolumeList/getVolumeState is only tried on API 14 and above; any
			// exception or error here keeps whatever was collected so far and moves on to the
			// file-based scan.
			if(Build.VERSION.SDK_INT >= 14){
				StorageManager storageManager = (StorageManager) context
						.getSystemService(Context.STORAGE_SERVICE);
				if (storageManager != null) {
					Method getVolumeList = storageManager.getClass().getMethod(
							"getVolumeList");
					Method getVolumeState = storageManager.getClass()
							.getMethod("getVolumeState", String.class);
					if (getVolumeList != null && getVolumeState != null) {
						Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
						if (volumes != null) {
							for (Object obj : volumes) {
								// Each system volume is rebuilt from its toString text, so only
								// the fields parseMountInfo recognises carry over.
								StorageVolume volume = new StorageVolume(obj.toString());
								// The state is queried with the normalized mount path; a null
								// state or anything other than exactly "mounted" skips the volume.
								String state = (String) getVolumeState.invoke(
										storageManager, PathUtils.normalizeMountPath(volume.getPath()));
								if (state == null || !state.equals("mounted")) {
									continue;
								}
								volume.setState(state);
								set.add(volume);
								PlayerLog.info("StorageUtils",
										"StorageVolume From Reflect: "
												+ volume.toString());
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		PlayerLog.info("StorageUtils", "StorageVolume Size Form Reflect: " + set.size());

		// File-based mount points are merged only when they outnumber the reflected volumes; for
		// example, with 1 reflected volume and 2 file paths, the reflected path is removed from
		// the map by its path string and the other path is added.
		HashMap<String, StorageVolume> filteredMapVolume = buildVolumeMap(getMountPoints());
		if (filteredMapVolume.size() > set.size()) {
			Iterator<StorageVolume> itorVolumes = set.iterator();
			while (itorVolumes.hasNext()) {
				StorageVolume recVolume = itorVolumes.next();
				if (filteredMapVolume.containsKey(recVolume.getPath()))
					filteredMapVolume.remove(recVolume.getPath());
			}

			itorVolumes = filteredMapVolume.values().iterator();
			while (itorVolumes.hasNext()) {
				StorageVolume obj = itorVolumes.next();
				set.add(obj);
				PlayerLog.info("StorageUtils",
						"StorageVolume From System File: " + obj.toString());
			}
		}

		// Last resort when neither source found anything: the external storage directory, marked
		// primary and non-removable, with the state the platform reports, which removeUnavailable
		// may still reject.
		if (set.size() == 0) {
			StorageVolume obj = new StorageVolume(Environment
					.getExternalStorageDirectory().getPath(), true, false,
					Environment.getExternalStorageState());
			set.add(obj);
			PlayerLog.info("StorageUtils", "StorageVolume From Android API: "
					+ obj.toString());
		}

		// Filtering runs after all sources are merged, so file-based and fallback entries are
		// checked for size and state too.
		removeUnavailable(set);

		// The inner-card check needs at least two volumes to choose between.
		if(set.size() > 1 && Build.VERSION.SDK_INT >= 19){
			resolveInnerSdCard(set);
		}

		return set;
	}

	/**
	 * Keeps a volume only when StatFs reports a positive total size and its state is null or
	 * "mounted" in any letter case; removal goes through the iterator so the set can be edited
	 * while it is walked.
	 */
	private static void removeUnavailable(HashSet<StorageVolume> set) {
		if (set != null) {
			Iterator<StorageVolume> iter = set.iterator();
			while (iter != null && iter.hasNext()) {
				StorageVolume volume = iter.next();

				long total = getTotalSpace(volume.getPath());
				if (total > 0) {
					if (volume.getState() == null
							|| volume.getState().equalsIgnoreCase("mounted")) {
						continue;
					}

				}
				iter.remove();
			}
		}
	}

	/**
	 * Returns block count times block size in bytes, or -1 for a null or empty path or whenever
	 * StatFs throws.
	 */
	public static long getTotalSpace(String path) {
		long totalSpace = -1;

		if (path == null || path.length() == 0) {
			return totalSpace;
		}

		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			totalSpace = totalBlocks * blockSize;
		} catch (Exception e) {
		}

		return totalSpace;
	}

	/**
	 * Like getTotalSpace but multiplies the available block count, giving free bytes, or -1 on a
	 * blank path or a StatFs failure.
	 */
	public static long getAvailableSpace(String path) {

		long availableSpace = -1;

		if (path == null || path.length() == 0) {
			return availableSpace;
		}

		try {
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableSpace = availableBlocks * blockSize;
		} catch (Exception e) {

		}

		return availableSpace;
	}

	/**
	 * Returns, in /proc/mounts order, the mount points that appear both as vold block-device
	 * mounts in /proc/mounts and as dev_mount entries in vold.fstab; if vold.fstab is missing or
	 * unreadable, the record list stays empty and so does the result.
	 */
	private static ArrayList<String> getMountPoints() {

		ArrayList<String> systemMountedPoints = new ArrayList<String>(10);
		ArrayList<String> systemMountRecords = new ArrayList<String>(5);

		// read /proc/mounts
		try {
			File procMounts = new File("/proc/mounts");
			if (procMounts.exists()) {
				Scanner br = new Scanner(procMounts);
				while (br.hasNext()) {
					String line = br.nextLine();
					// Only vold-managed block devices count; the second space-separated field is
					// the mount point, so "/dev/block/vold/dev /mnt/sdcard vfat rw" yields
					// "/mnt/sdcard".
					if (line.startsWith("/dev/block/vold/")) {
						String[] lineElements = line.split(" ");
						String element = lineElements[1];
						if (element != null) {
							systemMountedPoints.add(element);
						}
					}
				}
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// read vold.fstab
		try {
			File procVoldFile = new File("/system/etc/vold.fstab");
			if (procVoldFile.exists()) {
				Scanner br = new Scanner(procVoldFile);
				try {
				while (br.hasNext()) {
					String line = br.nextLine();
					if (line.startsWith("dev_mount")) {
						// Fields are split on any whitespace and the third is the mount point, cut
						// at its first colon, so "/mnt/sdcard:opt" becomes "/mnt/sdcard"; a line
						// with fewer than three fields throws, which ends the read but keeps the
						// records already added.
						String[] lineElements = line.split("\\s+");
						String element = lineElements[2];
						if (element.contains(":")) {
							element = element.substring(0,
									element.indexOf(":"));
						}
						systemMountRecords.add(element);
					}
				}
				} finally {
					br.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drops mount points that vold.fstab does not list; i steps back after each removal
		// because the next element shifts into the removed index.
		for (int i = 0; i < systemMountedPoints.size(); i++) {
			if (!systemMountRecords.contains(systemMountedPoints.get(i))) {
				systemMountedPoints.remove(i);
				i--;
			}
		}

		return systemMountedPoints;
	}

	/**
	 * The first path becomes the primary, non-removable volume and every later one removable and
	 * non-primary, all in state "mounted", so list order decides which is the inner card; null or
	 * empty input gives an empty map.
	 */
	private static HashMap<String, StorageVolume> buildVolumeMap(
			ArrayList<String> filteredPaths) {
		HashMap<String, StorageVolume> map = new HashMap<String, StorageVolume>();
		if (filteredPaths != null && !filteredPaths.isEmpty()) {
			map.put(filteredPaths.get(0), new StorageVolume(
					filteredPaths.get(0), true, false, "mounted"));
			for (int i = 1; i < filteredPaths.size(); i++)
				map.put(filteredPaths.get(i), new StorageVolume(
						filteredPaths.get(i), false, true, "mounted"));
		}
		return map;
	}

	/**
	 * 适配不同系统的path
	 * 
	 * @param context
	 * @param set
	 * @return
	 */
	public static HashSet<StorageVolume> adjustVolumePaths(Context context,
			HashSet<StorageVolume> set) {
		HashSet<StorageVolume> newSet = null;
		// With one volume or below API 19 the same set instance comes back untouched; otherwise
		// the result is a new set of copies.
		if (set.size() > 1 && Build.VERSION.SDK_INT >= 19) {
			newSet = convertPathForAndroid44(context, set);
			return newSet;
		}
		return set;
	}

	/**
	 * android44: 
	 * /storage/sdcard0/. </br> 
	 * /storage/sdcard1/. </br> 
	 * return /storage/sdcard1/Android/data/package_name/. </br>
	 * 
	 * Path可能是: </br>
	 * /storage/sdcard0/Android/data/com.example.file/files/.
	 * /storage/sdcard1/Android/data/com.example.file/files/.
	 * 
     * @param set
     * @return
     */
    private static HashSet<StorageVolume> convertPathForAndroid44(
			Context context, HashSet<StorageVolume> set) {
		HashSet<StorageVolume> newSet = new HashSet<StorageVolume>();
		String prefixFileDir = "Android/data/" + context.getPackageName()
				+ "/files/";
		// Only runs for two or more volumes, as adjustVolumePaths ensures; with fewer, the
		// returned set is empty.
		if (set != null && set.size() > 1) {
			String newPath;
			for (StorageVolume volumePath : set) {
				// Each volume is copied, leaving the input set as it was; volumes without a path,
				// non-removable ones, and all of them when getExternalFilesDir returns null, are
				// added unchanged.
				StorageVolume newVolumePath = new StorageVolume(volumePath);
				if (newVolumePath.getPath() != null
						&& newVolumePath.isRemovable()) {
					File extSdCardFilesDir = context.getExternalFilesDir(null);
					if (extSdCardFilesDir != null) {
						String path = extSdCardFilesDir.getAbsolutePath();
						PlayerLog.info("StorageUtils", "extSdCardFilesDir: " + path);
						try {
							// The suffix from "Android/data" onward of the app's primary external
							// files directory is grafted onto this volume's path, e.g.
							// ".../Android/data/pkg/files" and volume path P give P +
							// "Android/data/pkg/files/"; if the marker is absent, indexOf gives
							// -1, substring throws, and the fixed prefix is used.
							int index = path.indexOf("Android" + File.separator
									+ "data");
							String sub = path.substring(index, path.length());
							newPath = newVolumePath.getPath() + sub
									+ File.separator;
						} catch (IndexOutOfBoundsException e) {
							newPath = newVolumePath.getPath() + prefixFileDir;
						}
						PlayerLog.info("StorageUtils", "Android44 Path: " + newPath);

						File newpathFile = new File(newPath
								+ "qqmusiclocalplayer");
						// If the probe directory cannot be created, the path becomes the fixed
						// prefix and is then replaced by any getExternalFilesDirs entry containing
						// the original volume path; with several matches the last one wins.
						if (!newpathFile.exists() && !newpathFile.mkdirs()) {
							PlayerLog.error("StorageUtils", "Path mkdirs error!!");
							newVolumePath.setPath(newVolumePath.getPath()
									+ prefixFileDir);
							
							// A missing method or failed call is caught and logged, keeping the
							// prefix path.
							try{
								//use reflect method
								Method getExtCacheDirs = Context.class.getMethod("getExternalFilesDirs", String.class);
								File[] extSdCardFilesDirs = (File[]) getExtCacheDirs.invoke(context, (String)null);
								if (extSdCardFilesDirs != null) {
									PlayerLog.info("StorageUtils", "size of externalFiles: " + extSdCardFilesDirs.length);
									for(File dir : extSdCardFilesDirs){
										if (dir == null) {
											continue;
										}
										PlayerLog.info("StorageUtils", "External File Path: " + dir.getAbsolutePath());
										if(dir.getAbsolutePath().contains(volumePath.getPath())){
											newVolumePath.setPath(dir.getAbsolutePath());
											PlayerLog.info("StorageUtils", "volume setPath: " + dir.getAbsolutePath());
										}
									}
								} else {
									PlayerLog.error("StorageUtils", "getExternalFilesDirs result is null!!");
								}
							}catch(Exception e){
								e.printStackTrace();
								PlayerLog.error("StorageUtils", "getExternalFilesDirs invoke failed: " + e.getMessage());
							}
						} else if (newpathFile.canWrite() && newpathFile.canRead()) {
							newVolumePath.setPath(newPath);
						} else {
							PlayerLog.error("StorageUtils", "Path Can't Write Or Read!! canRead: " + newpathFile.canRead() + " canWrite: " + newpathFile.canWrite());
							newVolumePath.setPath(newVolumePath.getPath()
									+ prefixFileDir);
						}
					}
				}
				newSet.add(newVolumePath);
				PlayerLog.info("StorageUtils", "convertPathForAndroid44 add: " + newVolumePath.toString());
			}
		}
		return newSet;
	}

    /**
     * Tests the non-removable volume, the last one iterated if there are several; if none exists
     * or it is writable nothing changes. Otherwise the first writable volume in set iteration
     * order becomes non-removable and all others removable.
     */
    private static void resolveInnerSdCard(HashSet<StorageVolume> set){
		boolean rightInnerSdcard = true;
		boolean needResetInnSdcard = true;
		String innerSdCardPath = "";
		for (StorageVolume volume : set) {
			if(!volume.isRemovable() ){
				rightInnerSdcard = isPathWritable(volume.getPath());
				innerSdCardPath = volume.getPath();
			}
		}
		PlayerLog.info("StorageUtils", "innerSdCard writable: " + rightInnerSdcard);
		if(!rightInnerSdcard){
			for (StorageVolume volume : set) {
				if(needResetInnSdcard && isPathWritable(volume.getPath())){
					volume.setRemovable(false);
					PlayerLog.info("StorageUtils", "inner path: " + volume.getPath());
					needResetInnSdcard = false;
				} else {
					volume.setRemovable(true);
					PlayerLog.info("StorageUtils", "outer path: " + volume.getPath());
				}
			}
			// Reached when no volume passed the write test and all were just marked removable, so
			// one is marked non-removable again: the original inner path, or else the first volume
			// iterated.
			if(needResetInnSdcard){
				PlayerLog.info("StorageUtils", "need to reset inner sdcard!!");
				if(!"".equals(innerSdCardPath)){
					for (StorageVolume volume : set) {
						if(volume.getPath().equals(innerSdCardPath)){
							volume.setRemovable(false);
							return;
						}
					}
				} else {
					Iterator<StorageVolume> set_it = set.iterator();
					if(set_it.hasNext()){
						set_it.next().setRemovable(false);
					}
				}
			}
		}
	}

	/**
	 * Probes by creating a fixed subdirectory under the normalized path and a temporary file
	 * inside it, which the finally block deletes. The result is whether the test file was created;
	 * it is false if the directory cannot be made, or if it existed with a leftover test file.
	 */
	private static boolean isPathWritable(String filePath){
		boolean status = false;
		String subdir = "qqmusic/song/";
		CacheFile file = new CacheFile(PathUtils.normalizePath(filePath) + subdir);
		CacheFile writeTestFile = new CacheFile(PathUtils.normalizePath(filePath) + subdir + "writableTest.temp");

		try {
			if(!file.exists()){
				if(file.mkdirs2() && file.exists()){
					status = true;
				}
			}
			if(file.exists() && !writeTestFile.exists()){
				if(writeTestFile.createFile() && writeTestFile.exists()){
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(writeTestFile.exists()){
				writeTestFile.delete();
			}
		}

		return status;
	}
	
	/**
	 * @param preferredVolumePath
	 *            设置的优先存储路径
	 * @return
	 */
	public static ArrayList<StorageVolume> sortVolumes(
			HashSet<StorageVolume> volumeSet, String preferredVolumePath) {
		// Volumes whose path NetUtils.isBlank rejects are dropped before sorting; the preferred
		// path, if given, comes first and the rest follow by descending path hash.
		ArrayList<StorageVolume> volumeList = new ArrayList<StorageVolume>();
		if (volumeSet != null) {
			for (StorageVolume volume : volumeSet) {
				if(!NetUtils.isBlank(volume.getPath())){
					volumeList.add(volume);
				}
			}
		}

		Collections.sort(volumeList, new StorageVolumeComparator(preferredVolumePath));
		return volumeList;
	}
}
