/*
 * Runs the player manager's queued work on the handler's thread, holding the manager's playerLock
 * for every message. Message 10 prepares the song in obj and reports a non-zero result through
 * notifyListener. Messages 11 and 12 step the volume up or down by volumeStep and re-post
 * themselves until a limit is reached, which is how fades run. Message 15 switches audio routing
 * between Bluetooth SCO and normal mode based on the manager's connection flags. A fade only
 * proceeds while fadeState matches (2 for fade in, 1 for fade out), so changing fadeState
 * elsewhere stops a running fade at its next step.
 */
package com.tencent.qqmusicsdk.player.online;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.playback.SongInfo;

class PlayerMessageHandler extends Handler {
   final AudioPlayerManager player;

   public PlayerMessageHandler(AudioPlayerManager player) {
      this.player = player;
   }

   @Override
   public void handleMessage(Message msg) {
      synchronized(this.player.playerLock) {
         try {
            switch(msg.what) {
            // arg1 == 1 is passed as the boolean flag of preparePlayer.
            case 10:
               SongInfo song = (SongInfo)msg.obj;
               boolean arg1Set;
               if (msg.arg1 == 1) {
                  arg1Set = true;
               } else {
                  arg1Set = false;
               }
               int error = this.player.preparePlayer(song, arg1Set);
               if(error != 0) {
                  this.player.notifyListener(2, 4, error);
               }
               break;
            case 11:
               // fade in
               if(this.player.fadeState == 2) {
                  // Clamps first, so a fade that starts from a negative volume begins at zero.
                  if(this.player.volume < 0.0F) {
                     this.player.volume = 0.0F;
                  }

                  // Adds volumeStep every 100 ms until 0.85 is reached, then jumps to full volume.
                  // Example with step 0.1 from 0: nine steps reach 0.9, and the tenth message sets
                  // 1.0 after about 0.9 s.
                  if(this.player.volume < 0.85F) {
                     this.player.volume += this.player.volumeStep;
                     this.player.setVolume(this.player.volume);
                     this.player.handler.sendEmptyMessageDelayed(11, 100L);
                  } else if(this.player.fadeState == 2) {
                     this.player.volume = 1.0F;
                     this.player.setVolume(this.player.volume);
                     this.player.fadeState = 0;
                  }
               }
               break;
            case 12:
               // fade out, then pause (13) or reset (14)
               if(msg.arg1 == 14) {
                  this.player.handler.removeMessages(12);
                  this.player.handler.removeMessages(11);
               }

               if(this.player.fadeState == 1) {
                  if(this.player.volume > 1.0F) {
                     this.player.volume = 1.0F;
                  }

                  // Steps down every 200 ms until the volume is at most 0.15; the re-posted copy
                  // keeps arg1 and obj, so the final step knows whether to pause or reset and with
                  // which song.
                  if(this.player.volume > 0.15F) {
                     this.player.volume -= this.player.volumeStep;
                     this.player.setVolume(this.player.volume);
                     Message next = Message.obtain();
                     next.what = msg.what;
                     next.arg1 = msg.arg1;
                     next.obj = msg.obj;
                     this.player.handler.sendMessageDelayed(next, 200L);
                  } else if(this.player.fadeState == 1) {
                     // The volume is set back to 1.0 in the field only, without calling setVolume,
                     // before pausing or resetting.
                     this.player.volume = 1.0F;
                     this.player.fadeState = 0;
                     if(msg.arg1 == 13) {
                        this.player.pausePlayback();
                     } else if(msg.arg1 == 14) {
                        this.player.resetPlayer((SongInfo)msg.obj, true);
                     }
                  }
               }
               break;
            case 15:
               try {
                  AudioManager audioManager = (AudioManager)this.player.context.getSystemService("audio");
                  // SCO is used only with a headset connected and no A2DP link; mode 2 is
                  // AudioManager.MODE_IN_CALL, and the break skips the normal-mode branch.
                  if(!this.player.a2dpConnected && this.player.headsetConnected) {
                     PlayerLog.warn("AudioPlayerManager","Use SCO");
                     audioManager.setMode(2);
                     audioManager.startBluetoothSco();
                     audioManager.setBluetoothScoOn(true);
                     break;
                  }

                  // Otherwise the mode is set to 0, MODE_NORMAL, and SCO is turned off.
                  PlayerLog.warn("AudioPlayerManager","Use Normal");
                  audioManager.setMode(0);
                  audioManager.stopBluetoothSco();
                  audioManager.setBluetoothScoOn(false);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               break;
            default:
               break;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
}
