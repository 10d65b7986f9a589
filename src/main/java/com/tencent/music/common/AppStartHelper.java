package com.tencent.music.common;

/**
 * The hook the first start stage calls once the player is up. Nothing in this build has start
 * work of its own to add here.
 */
public class AppStartHelper {
    public static void onStart() {
    }
}
