/*
 * Holds one static switch, true by default, that any code may change.
 */
package com.tencent.qqmusicsdk.playback;

public class PlayerFlags {

    public static boolean enabled = true;
}
