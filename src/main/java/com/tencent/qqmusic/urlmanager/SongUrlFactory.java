/*
 * Declares native calls that build song URLs from a song id or mid, produce an encrypted IMEI
 * string and check CPU features; the library loads on class initialization.
 */
package com.tencent.qqmusic.urlmanager;

import com.tencent.storage.PathUtils;

public class SongUrlFactory {
	
	private static final String TAG = "SongUrlFactory";
	
	static {
		PathUtils.loadLibrary("SongUrlFactory");
	}
	
    public native static String getUrlBySongId(String psrc, int songid, int songtype, boolean needIndex);
    
    private SongUrlFactory(){}
    
    public native String getUrlByMid(String psrc, String pmid, int songtype);
    
    public native static String getEncryptedIMEI(String s);
    
    public native static boolean isSupportFPU();
    
    public native static boolean isSupportNeon();
    
    public native static boolean isARMFamily();
}
