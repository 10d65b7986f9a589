/*
 * Player state entered while playback waits for more downloaded data. On entry it may finish a
 * paused seek. After that, repeated what=2 messages compare buffered bytes with the last baseline
 * and resume playback once enough has arrived or the file is complete. Other messages pause, stop,
 * close or seek the player through its shared fields. A non-ARMv7 device or a set error flag ends
 * in state 5 with an error event.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.net.ApnManager;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class PauseBufferingState
  extends PlayerState
{
  final PlayerStateMachine host;
  
  PauseBufferingState(PlayerStateMachine paramPlayerStateMachine)
  {
    this.host = paramPlayerStateMachine;
  }
  
  @Override
  public void onEnter()
  {
    PlayerLog.error("OnlinePlayer", "Enter to PauseBufferingState");
    // Only when a download was paused around a seek: wait 100 ms, then either resume at
    // seekAndPauseTime for a ready player or just move there and clear it.
    if (this.host.player.downloadPaused)
    {
      try
      {
        Thread.sleep(100L);
      }
      catch (InterruptedException localInterruptedException1)
      {
        localInterruptedException1.printStackTrace();
      }
      if (this.host.player.isReady())
      {
        if (!this.host.player.isExtendedEngine())
        {
          // Non-extended engines are first re-seeked to their own reported position before jumping
          // to seekAndPauseTime.
          this.host.player.currentTime = this.host.player.getCurrentPosition();
          this.host.player.seekTo((int)this.host.player.currentTime);
        }
        this.host.player.seekTo(this.host.player.seekAndPauseTime);
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException localInterruptedException2)
        {
          localInterruptedException2.printStackTrace();
        }
        this.host.player.resumeLogic();
        this.host.player.downloadPaused = false;
        PlayerLog.info("OnlinePlayer", "resume in  PauseBufferingState");
      }
      else
      {
        this.host.player.downloadPaused = false;
        this.host.player.seekTo(this.host.player.seekAndPauseTime);
        this.host.player.seekAndPauseTime = 0;
      }
    }
    // Runs after the block above, so even a player that was just resumed is switched to state 5
    // and reported with event (2, 3, 0) here.
    if ((!ApnManager.isArmV7()) || (this.host.player.errorFlag))
    {
      this.host.player.setState(5);
      this.host.player.notifyPlayerEvent(2, 3, 0);
    }
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    PlayerLog.warn("OnlinePlayer", "PauseBufferingState.processMessage what=" + paramMessage.what);
    boolean bool = true;
    switch (paramMessage.what)
    {
    case 2: 
      if (this.host.player.errorFlag)
      {
        PlayerLog.info("OnlinePlayer", "retryDownload in PauseBufferingState");
        this.host.player.triggerObserver();
        break;
      }
      // A pending seek needs bufferOffset + seekBufferBytes new bytes. For example, an offset of
      // 64000 plus 32000 means 96000 bytes beyond lastRealizeSize.
      if (this.host.player.seekPos > 0L)
      {
        PlayerLog.info("OnlinePlayer", "in PauseBufferingState, mDLLength = " + this.host.player.bufferedLength + ", mLastRealizeSize=" + this.host.player.lastRealizeSize);
        PlayerLog.warn("OnlinePlayer", "In PauseBufferingState mTotalLength = " + this.host.player.totalLength + " mBlockSize = " + this.host.player.bufferOffset + " mAdjustLength = " + this.host.player.seekBufferBytes);
        // keep waiting until enough data past the seek point is buffered, unless the download is complete
        if ((!this.host.player.isReady()) && (this.host.player.bufferedLength - this.host.player.lastRealizeSize < this.host.player.bufferOffset + this.host.player.seekBufferBytes) && (this.host.player.bufferedLength != this.host.player.totalLength)) {
          break;
        }
        this.host.player.seekTo((int)this.host.player.seekPos);
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        this.host.player.resumeLogic();
        break;
      }
      // Without a seek only bufferOffset new bytes are needed. Buffered 300000, baseline 200000
      // and offset 150000 give 100000 < 150000, so it keeps waiting.
      if ((!this.host.player.isReady()) && (this.host.player.bufferedLength - this.host.player.lastRealizeSize < this.host.player.bufferOffset)) {
        break;
      }
      // Move the baseline so the next buffering pause measures growth from here.
      this.host.player.lastRealizeSize = this.host.player.bufferedLength;
      PlayerLog.warn("OnlinePlayer", "In PauseBufferingState mLastRealizeSize = " + this.host.player.lastRealizeSize);
      if (!this.host.player.isExtendedEngine()) {
        this.host.player.seekTo((int)this.host.player.currentTime);
      }
      this.host.player.resumeLogic();
      break;
    case 4: 
      this.host.player.setState(5);
      break;
    case 5: 
      // State 101 is set first. On non-ARMv7 it is replaced by 5 and an error event; otherwise
      // event 2 is queued to run the buffer check.
      this.host.player.setState(101);
      if (!ApnManager.isArmV7())
      {
        this.host.player.setState(5);
        this.host.player.notifyPlayerEvent(2, 3, 0);
        break;
      }
      this.host.player.playerHandler.sendEvent(2);
      break;
    case 6: 
      this.host.player.stopLogic();
      break;
    case 7: 
      this.host.player.closeLogic();
      break;
    case 8: 
      this.host.player.seekTo(paramMessage.arg1);
      this.host.player.resumeLogic();
      break;
    // Returns false so the message is reported as not handled.
    default: 
      bool = false;
      break;
    }
    return bool;
  }
}
