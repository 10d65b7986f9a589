/*
 * Derives lyric file paths in the StoragePaths lyric directory. Hashed names use the same
 * song-singer-album joining and String.hashCode as LyricFileNames. getLrcFilePathByName instead
 * builds a readable song-singer.lrc name, and the translation and romaji paths append .trans or
 * .roma to the hashed .lrc path.
 */
package com.tencent.qqmusiclocalplayer.ui.lyric;

import com.tencent.storage.StoragePaths;

public class LyricPathUtil {
    public static String getLrcFilePath(String songName, String singerName, String albumName) {
        String lrcFileName = buildLrcName(songName, singerName, albumName);
        if (lrcFileName != null && lrcFileName.length() > 4)
            return StoragePaths.getLyricDir() + lrcFileName;
        else
            return null;
    }

    private static String buildLrcName(String songName, String singerName, String albumName) {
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
        int hashCode = fileNameBuffer.toString().hashCode();
        // Song A, no singer and album B join to 'A-B' and give '63926.lrc'; getTransFilePath then
        // adds '.trans' to the full path.
        return hashCode + ".lrc";
    }

    public static String getTransFilePath(String songName, String singerName, String albumName) {
        String lrcFilePath = getLrcFilePath(songName, singerName, albumName);
        if (lrcFilePath != null) {
            lrcFilePath += ".trans";
        }
        return lrcFilePath;
    }

    public static String getRomaFilePath(String songName, String singerName, String albumName) {
    	String lrcFilePath = getLrcFilePath(songName, singerName, albumName);
        if (lrcFilePath != null) {
        	lrcFilePath += ".roma";
        }
        return lrcFilePath;
    }
    
    public static String getLrcFilePathByName(String songName, String singerName) {
        String filename = buildBaseName(songName, singerName);
        // If both names are null or empty the name is only '.lrc', four characters long, so this
        // check returns null rather than a path to a bare extension.
        if (filename != null && filename.length() > 4) {
            return StoragePaths.getLyricDir() + filename;
        }
        else {
            return null;
        }
    }
    
    private static String buildBaseName(String songName, String singerName) {
        StringBuffer fileNameBuffer = new StringBuffer();
        if (songName != null && songName.length() > 0) {
            fileNameBuffer.append(songName);

        }
        if (singerName != null && singerName.length() > 0) {
            fileNameBuffer.append("-");
            fileNameBuffer.append(singerName);
        }
        // Names are used as given, without hashing, so 'Song' and 'Singer' give 'Song-Singer.lrc'.
        fileNameBuffer.append(".lrc");
        return fileNameBuffer.toString();
    }

}
