/*
 * Forwards all five log levels, with tag and message unchanged, to PlayerManager.getLogger().
 * MusicPlayer logs through it and also hands it to the service in connect.
 */
package com.tencent.qqmusicsdk.playback;

import com.tencent.qqmusicsdk.log.LogInterfaceStub;

class PlayerLogger extends LogInterfaceStub {

    final MusicPlayer player;

    PlayerLogger(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void info(String tag, String msg) {
        PlayerManager.getLogger().info(tag, msg);
    }


    @Override
    public void warn(String tag, String msg) {
        PlayerManager.getLogger().warn(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        PlayerManager.getLogger().debug(tag, msg);
    }



    @Override
    public void error(String tag, String msg) {
        PlayerManager.getLogger().error(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        PlayerManager.getLogger().verbose(tag, msg);
    }
}
