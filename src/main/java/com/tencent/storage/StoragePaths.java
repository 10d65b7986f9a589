/*
 * Builds fixed directory paths under the app folder on external storage. The root is computed once
 * at class load, and the lyric and temp paths are cached on first request.
 */
package com.tencent.storage;

import android.os.Environment;

public final class StoragePaths 
{
	public final static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qqmusiclocalplayer/";
	
	private static String lyricDir;
	private static String tempDir;
	
	public static final String[] SUFFIXES = { ".ofl", ".mp3", ".flac",".ape",".efe" };
	
  //歌词存储目录
	public static String getLyricDir()
	{
		if( lyricDir == null )
		{
			lyricDir = ROOT_DIR + "lyric/";
		}
		return lyricDir;
	}
	
	//临时文件目录
	public static String getTempDir()
	{
		if( tempDir == null)
		{
			tempDir = ROOT_DIR + "oltmp/";
		}
		return tempDir;
	}
	
	/**
	 * Unlike the two paths above, this one is rebuilt on every call.
	 */
	public static String getEupDir()
	{
		return ROOT_DIR + "eup/";
	}
	
}
