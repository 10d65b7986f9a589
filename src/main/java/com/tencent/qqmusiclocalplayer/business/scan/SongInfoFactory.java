/*
 * Builds SongInfo records for scanned paths and hands out their ids from a static counter. The
 * counter is loaded from AppSettings when a scan begins, raised once per created song, and saved
 * back when the scan ends. Ids keep rising across scans only while loadCurrentId runs before
 * nextId and saveCurrentId runs after it.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import android.text.TextUtils;

import com.tencent.storage.SafeFile;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.business.metadata.SongInfoReader;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.M4aMetadata;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

public class SongInfoFactory {
    /**
     * The last id handed out; it stays 0 until loadCurrentId runs.
     */
    private static long currentId = 0;
    
    public SongInfoFactory() {

    }

    /**
     * Increments before returning: a counter at 41 returns 42 and keeps 42.
     */
    public static long nextId() {
        ++currentId;
        return currentId;
    }
    
    public static void loadCurrentId() {
        currentId = AppSettings.getInstance().getMinLocalFileId();
    }
    
    public static void saveCurrentId() {
        AppSettings.getInstance().setMinLocalFileId(currentId);
    }

    public static SongInfo newSongInfo(long id, int type) {
        return new SongInfo(id, type);
    }

    public static SongInfo createSongInfoFromUri(final String path, M4aMetadata idv3){
        SongInfo info = null;
        try {
            // A path that is empty or has no dot returns null and uses no id; for example, "music"
            // gives null.
            if (!TextUtils.isEmpty(path) && path.contains(".")) {
                // The id is taken before any reading. If a later step throws, that id is skipped
                // and null is returned.
                info = newSongInfo(nextId(), 0);
                // 传入的标签为空或不全时从文件读取
                boolean needFetchId3 = idv3 == null || SongInfoReader.isInfoIncomplete(idv3);
                M4aMetadata id3 = needFetchId3 ? SongInfoReader.readSongInfo(path) : idv3;
                info.setID3(id3);
                info.setDuration(AudioDurationReader.getInstance().getDuration(path));
                info.setFilePath(path);
                info.setSwitch(0);
                info.setAction(0);
                long time = getFileTime(path);
                // A time of 0 means a null path, a missing file or a zero modification time, so
                // the current time is used instead.
                if (time == 0) {
                    time = System.currentTimeMillis();
                }
                info.setCreateDate(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }
        LogUtil.i("SongInfoFactory", "createSongInfoByUri: " + path + " " + info);
        return info;
    }

    /**
     * Returns 0 for a null path or a file that does not exist.
     */
    public static long getFileTime(final String path) {
        long time = 0;
        if (path != null) {
            SafeFile file = new SafeFile(path);
            if (file.exists()) {
                time = file.lastModified();
            }
        }
        return time;
    }

}
