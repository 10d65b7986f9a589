package com.tencent.loader;

import android.content.Context;

/**
 * The library and patch loader the launcher calls from attachBaseContext. This build ships its
 * code whole, so there is nothing to load.
 */
public class LibraryLauncher {
    public static void start(Context context, Object loader, int flags) {
    }
}
