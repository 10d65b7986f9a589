package com.tencent.qqmusicplayerprocess.netspeed;

/**
 * The player process's shared helpers by number; 5 is the VkeyManager.
 */
public class InstanceManager {

    private static VkeyManager vkeyManager;

    public static synchronized Object getInstance(int which) {
        if (which == 5) {
            if (vkeyManager == null) {
                vkeyManager = new VkeyManager();
            }
            return vkeyManager;
        }
        return null;
    }
}
