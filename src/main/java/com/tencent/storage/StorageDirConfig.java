package com.tencent.storage;

import java.util.Arrays;
import java.util.Collection;

/**
 * The app's directories under its storage root, by type index. Each name ends with a separator.
 * dataDirFlags[i] puts type i under the active root instead of the storage root; the types in
 * writableDirs are created on lookup and moved to a writable place when they cannot be written.
 */
public final class StorageDirConfig {

    public static final String[] dirNames = {
            "song/", "oltmp/", "album/", "singer/", "cover/", "tmp/", "config/", "image/",
            "cache/", "qrc/", "lyric/", "mv/", "data/", "skin/", "ring/", "import/",
            "update/", "eup/", "log/", "crash/", "offline/", "fingerprint/", "share/", "lrc/",
            "dir24/", "dir25/", "songcache/", "firstpiece/", "dir28/", "dir29/", "decrypt/",
    };

    public static final boolean[] dataDirFlags = new boolean[dirNames.length];

    public static final Collection<Integer> writableDirs = Arrays.asList(6, 10, 18, 21, 23);
}
