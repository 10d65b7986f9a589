/*
 * Tracks the device's storage volumes and builds the app's storage paths from them. updateVolumes,
 * run by the constructor, takes the first volume as storagePath and the next different one as
 * primaryPath. It then reads a saved path from storage.cfg, keeps it only if it names a known
 * volume, and may write it back. getRootDirectory, getRemappedRootPath and getTypePath derive
 * directories from these fields, while remapPath moves paths from storagePath to primaryPath.
 * Shared fields are read and changed under lock.
 */
package com.tencent.qqmusicsdk.storage;

import com.tencent.storage.StorageDirConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.storage.PathUtils;
import com.tencent.qqmusicsdk.net.NetUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class StorageManager2 {
	/**
	 * Static, so every instance uses the context passed to the most recent constructor.
	 */
	private static Context context;
	private final Object lock = new Object();
	/**
	 * Normalized path taken from storage.cfg or from storagePath; written back to storage.cfg and
	 * substituted for storagePath by getRemappedRootPath.
	 */
	private String savedPath;
	private ArrayList<StorageVolume> volumes = new ArrayList<StorageVolume>();
	private ArrayList<StorageVolume> excludedVolumes = new ArrayList<StorageVolume>();
	private ArrayList<StorageVolume> volumeList;
	private ArrayList<String> volumePaths;
	private ArrayList<String> pendingPaths;
	private String storageConfigPath;
	private String storagePath = "";
	private String primaryPath;
	private String cachedRootPath;
	private String cachedRemappedPath;
	private BroadcastReceiver mediaReceiver;
	/**
	 * One slot per configured directory type, nulled by clearPathCache.
	 */
	private final String typePathCache[] = new String[StorageDirConfig.dirNames.length];
	private boolean persistConfig;

	/**
	 * Volumes are resolved before the media receiver is registered. The file data scheme is needed
	 * because these media broadcasts carry the mount point as a file URI. Stray qqmusiclocalplayer
	 * entries are then cleared.
	 */
	public StorageManager2(Context context, boolean persist) {
		savedPath = "";
		mediaReceiver = new StorageReceiver(this);
		StorageManager2.context = context;
		persistConfig = persist;
		updateVolumes();
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("android.intent.action.MEDIA_MOUNTED");
		intentfilter.addAction("android.intent.action.MEDIA_REMOVED");
		intentfilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
		intentfilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		intentfilter.addAction("android.intent.action.MEDIA_SHARED");
		intentfilter.addDataScheme("file");
		context.registerReceiver(mediaReceiver, intentfilter);
		removeNonDirectoryEntries();
	}

	/**
	 * Returns str with every match of storagePath replaced by primaryPath. It returns null if str
	 * is null, either path is blank or str lacks storagePath. replaceAll reads storagePath as a
	 * regular expression. Example: with storagePath "/a/" and primaryPath "/b/", "/a/x/y" becomes
	 * "/b/x/y". With flag true, primaryPath becomes storagePath and cached paths are cleared.
	 */
	public String remapPath(String str, boolean flag) {
		String s = null;
		synchronized (lock) {
			if (str != null && !NetUtils.isBlank(storagePath) && str.indexOf(storagePath) >= 0
					&& !NetUtils.isBlank(primaryPath)) {
				s = str.replaceAll(storagePath, primaryPath);
				if (flag) {
					storagePath = primaryPath;
					clearPathCache();
				}
			}
			return s;
		}
	}

	/**
	 * storagePath must be set before readConfigPath, because locating storage.cfg goes through
	 * getTypePath and getRootDirectory, which read storagePath. The nested synchronized calls are
	 * allowed because Java monitors are reentrant. resetCache runs last.
	 */
	final void updateVolumes() {
		synchronized (lock) {
			PlayerLog.debug("StorageManager", "updateStorageVolumes");
			String s = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
			HashSet<StorageVolume> hashset = StorageUtils.getVolumes(context);
			HashSet<StorageVolume> hashset1 = StorageUtils.adjustVolumePaths(context, hashset);
			// excludedVolumes keeps the unadjusted set and volumes the adjusted one, both sorted
			// against the external storage directory s.
			excludedVolumes = StorageUtils.sortVolumes(hashset, s);
			volumes = StorageUtils.sortVolumes(hashset1, s);
			storagePath = findPrimaryPath();
			primaryPath = findOtherVolumePath();
			setStoragePath(readConfigPath(), persistConfig);
			resetCache();
		}
	}

	/**
	 * Returns the first volume's path, falling back to the external storage directory and then to
	 * "", so storagePath is never null here.
	 */
	private String findPrimaryPath() {
		String s = null;
		for (Iterator<StorageVolume> iterator = volumes.iterator(); iterator.hasNext();) {
			s = iterator.next().getPath();
			break;
		}

		if (NetUtils.isBlank(s))
			s = PathUtils.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
		if (s == null)
			s = "";
		return s;
	}

	/**
	 * Returns the first volume path that differs from storagePath ignoring case. It returns null
	 * when storagePath is blank or no other volume exists.
	 */
	private String findOtherVolumePath() {
		String s = null;
		if (!NetUtils.isBlank(storagePath)) {
			Iterator<StorageVolume> iterator = volumes.iterator();
			do {
				if (!iterator.hasNext())
					break;
				String s1 = iterator.next().getPath();
				if (!s1.equalsIgnoreCase(storagePath)) {
					s = s1;
					break;
				}
			} while (true);
		}
		return s;
	}

	/**
	 * True only when vol matches a known volume path ignoring case, so a saved path on a volume
	 * that is gone is rejected.
	 */
	private boolean isVolumeMounted(String vol) {
		if (!NetUtils.isBlank(vol)) {
			Iterator<StorageVolume> iterator = volumes.iterator();
			do {
				if (!iterator.hasNext())
					break;
				String s1 = iterator.next().getPath();
				if (vol.equalsIgnoreCase(s1))
					return true;
			} while (true);
		}
		return false;
	}

	private void writeConfig() {
		writeConfigFile();
	}

	/**
	 * createFile deletes any existing config and creates it empty, then the single line
	 * path=<savedPath> is written. createFile() allows relocation, which can switch storagePath
	 * through remapPath. writeBytes keeps only the low byte of each char, so a non-ASCII path is
	 * not stored intact.
	 */
	private void writeConfigFile() {
		CacheFile file = getConfigFile();
		if(file != null && file.createFile()){
			RandomAccessFile fisWrite = null;
			try{
				fisWrite = new RandomAccessFile(file.getFile(),"rw");
				StringBuffer buff = new StringBuffer();
				String skey = "path";
				buff.append(skey + "=" + savedPath + "\n");
				fisWrite.writeBytes(buff.toString());
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(fisWrite!=null){
					try{
						fisWrite.close(); 
					}catch(Exception e){
						e.printStackTrace();
					}	
				}
			}
		}
	}

	/**
	 * ret is still null at the check, so this always returns readSavedPath().
	 */
	private String readConfigPath() {
		String ret = null;
		if(NetUtils.isBlank(ret))
			ret = readSavedPath();
		return ret;
	}

	/**
	 * Reads lines until end of file or the first empty line, returning the text after the first
	 * "path=" prefix. It returns null if the file is missing, no such line exists or reading
	 * throws.
	 */
	private String readSavedPath() {
		String s = null;

		CacheFile file = getConfigFile();
		if(file!=null && file.exists()){
			RandomAccessFile fisRead = null;
			try{
				fisRead =  new RandomAccessFile(file.getFile(),"r");
				String line = fisRead.readLine();
				while(line!=null && line.length()>0){
					if(line.startsWith("path=")){
						s = line.substring("path=".length());
						break;
					}
					line = fisRead.readLine();
				}
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(fisRead!=null){
					try{
						fisRead.close(); 
					}catch(Exception e){
						e.printStackTrace();
					}	
				}

			}
		}
		return s;
	}

	/**
	 * The config is storage.cfg inside type directory 6; null when that directory path is blank.
	 */
	private CacheFile getConfigFile() {
		CacheFile file = null;
		if (!NetUtils.isBlank(getTypePath(6)))
			file = new CacheFile(getTypePath(6), "storage.cfg");
		return file;
	}

	/**
	 * Nulls the derived lists so getVolumePaths rebuilds them, then normalizes both volume paths.
	 */
	private void resetCache() {
		volumeList = null;
		volumePaths = null;
		pendingPaths = null;
		storageConfigPath = null;
		clearPathCache();
		storagePath = PathUtils.normalizePath(storagePath);
		primaryPath = PathUtils.normalizePath(primaryPath);
	}

	private void clearPathCache() {
		cachedRootPath = null;
		for (int i = 0; i < typePathCache.length; i++)
			typePathCache[i] = null;
	}

	/**
	 * Falls back to storagePath when s is blank or not a known volume, so a saved path on a
	 * removed card is replaced by the current storagePath. flag decides whether the result is
	 * written to storage.cfg. Clearing cachedRemappedPath makes getRemappedRootPath use the new
	 * savedPath.
	 */
	private void setStoragePath(String s, boolean flag) {
		if (NetUtils.isBlank(s) || !isVolumeMounted(s))
			savedPath = storagePath;
		else
			savedPath = s;
		savedPath = PathUtils.normalizePath(savedPath);
		if (flag)
			writeConfig();
		cachedRemappedPath = null;
	}

	public String getStoragePath() {
		synchronized (lock) {
			PlayerLog.debug("StorageManager", "getStoragePath : " + storagePath);
			return storagePath;
		}
	}

	/**
	 * Built once from volumes and reused until resetCache; callers receive the cached list itself.
	 */
	public ArrayList<String> getVolumePaths() {
		synchronized (lock) {
			if (volumePaths == null) {
				volumePaths = new ArrayList<String>();
				for (StorageVolume storagevolume : volumes)
					volumePaths.add(storagevolume.getPath());
			}
			return volumePaths;
		}
	}

	/**
	 * Appends qqmusiclocalplayer and a separator directly to storagePath, e.g. "/sdcard/" gives
	 * "/sdcard/qqmusiclocalplayer/". Returns null when storagePath is blank.
	 */
	public String getRootDirectory() {
		String s = getStoragePath();
		String s2;
		if (NetUtils.isBlank(s)) {
			s2 = null;
		} else {
			String s1 = (new StringBuilder(String.valueOf(s)))
					.append("qqmusiclocalplayer").toString();
			s2 = (new StringBuilder(String.valueOf(s1))).append(File.separator)
					.toString();
		}
		return s2;
	}

	/**
	 * Replaces the first match of storagePath in the root with savedPath and caches the result
	 * until setStoragePath clears it. Example: storagePath "/a/" and savedPath "/b/" turn
	 * "/a/qqmusiclocalplayer/" into "/b/qqmusiclocalplayer/".
	 */
	public String getRemappedRootPath() {
		String s = getRootDirectory();
		String s1;
		if (NetUtils.isBlank(s))
			s1 = null;
		else
			synchronized (lock) {
				if (cachedRemappedPath == null)
					cachedRemappedPath = s.replaceFirst(storagePath, savedPath);
				s1 = cachedRemappedPath;
			}
		return s1;
	}

	/**
	 * Returns null for an index outside dirNames or when the root is blank. dataDirFlags picks the
	 * remapped or plain root, and dirNames[i] is appended to it.
	 */
	public String getTypePath(int i) {
		String s = null;
		String resultPath = "";
		if(i >= 0 && i < StorageDirConfig.dirNames.length) {
			if(StorageDirConfig.dataDirFlags[i])
			s = getRemappedRootPath();
			else
			s = getRootDirectory();
			if(NetUtils.isBlank(s)) {
			resultPath = null;
			} else {
			String pathDir = StorageDirConfig.dirNames[i];
			resultPath = s + pathDir;
			// Writable types are created and checked. If the directory is unusable, the same path
			// remapped without switching storagePath is tried. Failing that, the app-private
			// directory from Context.getDir is used.
			if(StorageDirConfig.writableDirs.contains(Integer.valueOf(i))) {
				File file = new File(resultPath);
				if(!file.exists())
				file.mkdirs();
				if(!file.exists() || !file.isDirectory() || !file.canWrite()) {
				String thirdPartyDir = StoragePaths.remapPath(resultPath,false);
					File dir;
				if(!TextUtils.isEmpty(thirdPartyDir)){
					File thirdPartyDirFile = new File(thirdPartyDir);
					if(thirdPartyDirFile.exists() && thirdPartyDirFile.isDirectory() && thirdPartyDirFile.canWrite()){
						resultPath = thirdPartyDir;
					}else{
						// dirNames[i] must contain a separator, as indexOf returning -1 would make
						// substring throw; for a name like "x/y/" this calls getDir("x").
						int subEndIndex = pathDir.indexOf(File.separator);
						String filePath = pathDir.substring(0,subEndIndex);
						dir = context.getDir(filePath, Context.MODE_PRIVATE);
						resultPath = dir.getAbsolutePath() + File.separator;
					}
				}else{
					int subEndIndex = pathDir.indexOf(File.separator);
					String filePath = pathDir.substring(0,subEndIndex);
					dir = context.getDir(filePath, Context.MODE_PRIVATE);
					resultPath = dir.getAbsolutePath() + File.separator;
				}
				}
			}
			}
		} else {
			resultPath = null;
		}
		return resultPath;
	}

	/**
	 * Deletes any non-directory entry named qqmusiclocalplayer at a volume root, since it would
	 * block creating the root directory; a failed delete is only logged.
	 */
	private void removeNonDirectoryEntries() {
		for (StorageVolume storagevolume : volumes) {
			CacheFile file = new CacheFile((new StringBuilder(String
					.valueOf(storagevolume.getPath()))).append(
							"qqmusiclocalplayer").toString());
			if (!file.exists() || file.isDirectory())
				continue;
			PlayerLog.info("StorageManager", "qqmusic exist, but not a dir.");
			boolean flag = false;
			try {
				flag = file.delete();
			} catch (Exception exception) {
				exception.printStackTrace();
				PlayerLog.error("StorageManager", exception.toString());
			}
			PlayerLog.info("StorageManager", (new StringBuilder(
					"delete ")).append(file.getDisplayPath()).append(
							flag ? " successfully" : " failed").toString());
		}

	}

}
