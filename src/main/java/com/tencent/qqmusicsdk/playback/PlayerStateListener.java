package com.tencent.qqmusicsdk.playback;

import com.tencent.qqmusicsdk.player.listener.ProgressInterfaceStub;

class PlayerStateListener extends ProgressInterfaceStub {


    final MusicPlayer player;

    PlayerStateListener(MusicPlayer player) {
        this.player = player;
    }

    /**
     * Called on the player's threads; the listeners, screens among them, run on the thread of
     * player.handler (the main thread), while player.lock is held, so addStateListener and
     * removeStateListener on other threads wait until all of them return. One failing listener
     * does not stop the rest.
     */
    @Override
    public void play() {
        player.handler.post(new Runnable() {
            @Override
            public void run() {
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
        });
    }
}
