package com.tencent.qqmusicsdk.playback;

import com.tencent.qqmusicsdk.player.listener.ProgressInterfaceStub;

class PlayerStateListener extends ProgressInterfaceStub {


    final MusicPlayer player;

    PlayerStateListener(MusicPlayer player) {
        this.player = player;
    }

    /**
     * Callbacks run while player.lock is held, so addStateListener and removeStateListener on
     * other threads wait until all of them return. One failing listener does not stop the rest.
     */
    @Override
    public void play() {
        synchronized (player.lock) {
            for(int i=0;i<player.stateListeners.size();i++){
                try {

                    player.stateListeners.get(i).onStateChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
}
