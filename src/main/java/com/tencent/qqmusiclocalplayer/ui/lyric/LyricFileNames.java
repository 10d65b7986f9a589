/*
 * Builds storage paths for lyric-related files. The methods taking a lyric file name prepend a
 * typed storage directory, append .lrc, and return null for a null or empty name. The others hash
 * the song, singer and album names through buildPath, so each song maps to a stable file name for
 * each suffix in directory type 10.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import com.tencent.storage.StoragePathManager;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * 歌词相关文件的路径
 */
public class LyricFileNames {

    /**
     *获取LRC格式的歌词存放文件
     */
    public static String getLrcPath(String lyricFileName) {
        if (lyricFileName == null || lyricFileName.length() <= 0)
            return null;
        return StoragePathManager.getPathByType(9) +
               lyricFileName +
               ".lrc";
    }
    /**
     * 获取指定歌词文件名的歌词缓存文件
     */
    public static String getLrcCachePath(String lyricFileName) {
        if (lyricFileName == null || lyricFileName.length() <= 0) {
            return null;
        }
        return StoragePathManager.getPathByType(10) +
               lyricFileName +
               ".lrc";
    }

    /**
     * 获取指定歌词文件的LRC歌词临时文件
     */
    public static String getLrcTempPath(String lyricFileName) {
        if (lyricFileName == null || lyricFileName.length() <= 0) {
            return null;
        }
        
        return StoragePathManager.getPathByType(23)
                + lyricFileName + ".lrc";
    }

    /**
     * 获取歌词文件路径，以songName、singerName、albumName拼接后的哈希值命名
     */
    public static String getLyricPath(String songName, String singerName, String albumName, boolean isQrcFile) {
        return buildPath(songName, singerName, albumName, isQrcFile?".qrc":".lrc");

    }
    /**
     * 获取歌词偏移量的存放文件路径
     */
    public static String getOffLyricPath(SongInfo songInfo) {
        // A null song gives null. Otherwise the offset file shares its hashed base name with the
        // lyric, translation and romaji files from this class and differs only in suffix.
        return (songInfo == null) ?
                null :
                buildPath(songInfo.getName(), songInfo.getSinger(), songInfo.getAlbum(), ".off");
    }
    /**
     * 获取翻译歌词的名字
     */
    public static String getTransLrcPath(String songName, String singerName, String albumName) {

        return buildPath(songName, singerName, albumName, ".translrc");

    }
    /**
     * 获取罗马音歌词的名字
     */
    public static String getRomaLrcPath(String songName, String singerName, String albumName) {
        return buildPath(songName, singerName, albumName, ".romalrc");
    }
    /** 获取文件路径
     */
    private static String buildPath(String songName, String singerName, String albumName, String suffix) {
        // Joins only the non-empty names, each after the first with a '-', so song A with a null
        // singer and album B gives 'A-B'.
        StringBuffer fileNameBuffer = new StringBuffer();
        if (songName != null && songName.length() > 0) {
            fileNameBuffer.append(songName);
        }
        if (singerName != null && singerName.length() > 0) {
            fileNameBuffer.append("-");
            fileNameBuffer.append(singerName);
        }
        if (albumName != null && albumName.length() > 0) {
            fileNameBuffer.append("-");
            fileNameBuffer.append(albumName);
        }
        if(suffix == null) {
            suffix = "";
        }
        // The decimal String.hashCode becomes the file name and can be negative; 'A-B' hashes to
        // 63926, so suffix .off yields 63926.off.
        int hashCode = fileNameBuffer.toString().hashCode();
        
        return StoragePathManager.getPathByType(10) + hashCode + suffix;
    }
}
