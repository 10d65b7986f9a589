/*
 * Player state for active playback. Entering it clears seek markers, caches the duration, posts
 * event 3 and starts the play-time observer thread. Event 3 then re-posts itself every 500 ms
 * while the file is incomplete. It requests the next download clip when playback passes retryCount
 * seconds and drops into the seek state when too little is buffered. Pause, resume, stop, close
 * and seek messages go straight to the player.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class StartedState
  extends PlayerState
{
  final PlayerStateMachine host;
  
  StartedState(PlayerStateMachine paramPlayerStateMachine)
  {
    this.host = paramPlayerStateMachine;
  }
  
  @Override
  public void onEnter()
  {
    PlayerLog.error("OnlinePlayer", "Enter to StartedState");
    this.host.player.seekPos = 0L;
    this.host.player.seekAndPauseTime = 0;
    this.host.player.cachedDuration = this.host.player.engine.getDuration();
    this.host.player.playerHandler.sendEvent(3);
    // Both checks guard against starting a second observer thread while one is active.
    if ((!this.host.player.playTimeObserver.isRunning()) && (!this.host.player.playTimeObserver.isAlive())) {
      new Thread(this.host.player.playTimeObserver).start();
    }
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    boolean bool = false;
    switch (paramMessage.what)
    {
    case 3: 
      this.host.player.currentTime = this.host.player.getCurrentPosition();
      if ((this.host.player.currentTime > this.host.player.retryCount * 1000) && (this.host.player.clipUnit != 0L) && (this.host.player.loadingIndex == -1) && (!this.host.player.isReady()) && (!this.host.player.errorFlag) && (ApnManager.isArmV7()) && (this.host.player.seekAllowed))
      {
        PlayerLog.warn("OnlinePlayer", "restart download after " + this.host.player.retryCount);
        this.host.player.clipSegments += 1;
        // Sets the next threshold. For example, bufferState2 30, segments 3 and maxBufferSeconds
        // 10 give 80 seconds.
        this.host.player.retryCount = (this.host.player.bufferState2 * this.host.player.clipSegments - this.host.player.maxBufferSeconds);
        // The range starts at the first byte not yet in the cache.
        long l1 = this.host.player.cacheManager.getNextUndownloadedPos(0L);
        // download the next clip, but never past the last byte of the file
        long l2 = this.host.player.clipUnit * this.host.player.clipSegments < this.host.player.totalLength - 1L ? this.host.player.clipUnit * this.host.player.clipSegments : this.host.player.totalLength - 1L;
        // For example, clipUnit 1000000, segments 3 and totalLength 2500000 give an end of 2499999
        // instead of 3000000.
        this.host.player.startDownload(l1, l2);
      }
      // A ready player or an unknown total length returns true without re-posting, so the periodic
      // check stops.
      if ((!this.host.player.isReady()) && (this.host.player.totalLength > 0L))
      {
        long l3 = this.host.player.bufferedLength;
        if ((this.host.player.currentTime != 0L) && (!this.host.player.isExtendedEngine()) && (!this.host.player.hasEnoughBuffer(l3)))
        {
          PlayerLog.error("OnlinePlayer", "Can not play for lack of buffe------mCurrTime:" + this.host.player.currentTime);
          try
          {
            this.host.player.playCount += 1;
            // On the fifth consecutive starvation the count is reset and qualityController handles
            // it; if it declines, event (2, 1, 0) is reported. This path skips the seek-state
            // switch below.
            if (this.host.player.playCount >= 5)
            {
              this.host.player.playCount = 0;
              if (!this.host.player.qualityController.onSongEvent(this.host.player.playMode, this.host.player.songInfo)) {
                this.host.player.notifyPlayerEvent(2, 1, 0);
              }
              bool = true;
              break;
            }
            this.host.player.engine.stop();
            this.host.player.stopLogic();
          }
          catch (Exception localException)
          {
            this.host.player.pauseObserving();
            PlayerLog.errorWithThrowable("OnlinePlayer", localException);
          }
          // Records the buffered size as the baseline that PauseBufferingState later compares
          // bufferedLength against.
          this.host.player.lastRealizeSize = l3;
          PlayerLog.warn("OnlinePlayer", "In StartedState mLastRealizeSize = " + this.host.player.lastRealizeSize);
          this.host.player.setState(101);
          this.host.enterSeekState();
        }
        else
        {
          // With enough data, or nothing played yet, it checks again in 500 ms.
          this.host.player.playerHandler.sendEventDelayed(3, 500L);
        }
        bool = true;
        break;
      }
      bool = true;
      break;
    case 4: 
      this.host.player.pauseLogic();
      bool = true;
      break;
    case 5: 
      // Resume re-seeks to the last polled position before resuming.
      this.host.player.seekTo((int)this.host.player.currentTime);
      this.host.player.resumeLogic();
      bool = true;
      break;
    case 6: 
      this.host.player.stopLogic();
      bool = true;
      break;
    case 7: 
      this.host.player.closeLogic();
      bool = true;
      break;
    case 8: 
      this.host.player.seekTo(paramMessage.arg1);
      bool = true;
      break;
    default: 
      break;
    }
    return bool;
  }
}
