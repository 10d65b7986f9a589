package com.tencent.mediaplayer;

/**
 * Soft player settings: getBufRatio divides the AudioTrack write size (1 keeps it whole).
 */
public class PlayerConfigManager {
    private static final PlayerConfigManager instance = new PlayerConfigManager();
    private int bufRatio = 1;

    public static PlayerConfigManager getInstance() {
        return instance;
    }

    public int getBufRatio() {
        return bufRatio;
    }
}
