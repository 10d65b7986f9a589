package com.tencent.mediaplayer;

import com.tencent.qqmusicsdk.log.PlayerLog;

import java.util.HashSet;

/**
 * Loads the decoders' native libraries. A library is loaded once; a failure is tried again on the
 * next call. Downloading a missing library (SoDownloadConfig) is not done here.
 */
public class SoLibraryManager {
    private static final HashSet<String> loaded = new HashSet<String>();

    public static synchronized boolean loadAndDownloadLibrary(String name) {
        if (loaded.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            loaded.add(name);
            return true;
        } catch (Throwable e) {
            PlayerLog.error("SoLibraryManager", "load lib" + name + " failed: " + e);
            return false;
        }
    }
}
