package com.tencent.qqmusicplayerprocess.netspeed;

/**
 * Tells whether a play URL's key still holds: 0 when it does, 1 when the URL must be built again.
 * The URLs this build plays carry no key of their own, so only an empty URL needs building again.
 */
public class VkeyManager {

    public int getKeyState(String url, int quality) {
        return url == null || url.length() == 0 ? 1 : 0;
    }
}
