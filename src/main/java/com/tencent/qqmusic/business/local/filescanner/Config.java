package com.tencent.qqmusic.business.local.filescanner;

/**
 * Scanner defaults: folders, types and debug switches. Entries of the folder lists are matched as
 * substrings of a path; types are upper-case extensions without the dot.
 */
public class Config {
    public static boolean DEBUG = false;
    public static boolean JNI_DEBUG = false;

    /** Download folders of music apps, scanned even when hidden or marked with .nomedia. */
    public static final String[] DEFAULT_SONG_FILE_DIRS = {"KuwoMusic/music", "Baidu_music/download", "kgmusic/download", "ttpod/song", "DUOMI/down"};
    /** App-private storage, where apps keep their files from API 19 on. */
    public static final String[] WHITE_DIR = {"Android/data"};
    public static final String[] WHITE_LIST = DEFAULT_SONG_FILE_DIRS;
    public static final String[] BLACK_LIST = {"/LOST.DIR"};

    /** The formats the tag readers handle. */
    public static final String[] SUPPORTED_SCAN_TYPE = {"MP3", "OGG", "M4A", "FLAC", "APE", "WAV"};
    /** System audio types that hold ringtones rather than songs. */
    public static final String[] SCAN_TYPE_BLACK_LIST = {"AMR", "MID", "MIDI", "IMY", "OTA", "RTTTL", "XMF"};
}
