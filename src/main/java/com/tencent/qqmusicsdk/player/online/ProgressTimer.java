/*
 * Background thread that polls the player position every 400 ms into currentTime and, for the
 * non-extended engine, detects playback that has stopped advancing. It runs until shutdown or
 * until the stall check fires the end event. If shutdown came before run, it never loops.
 */
package com.tencent.qqmusicsdk.player.online;

import com.tencent.qqmusicsdk.log.PlayerLog;

class ProgressTimer
  extends Thread
{
  final OnlinePlayer player;
  private volatile boolean running = false;
  private volatile boolean stopRequested = false;
  private final Object lock = new Object();
  
  public ProgressTimer(OnlinePlayer paramOnlinePlayer, String paramString)
  {
    super(paramString);
    this.player = paramOnlinePlayer;
  }
  
  @Override
  public void run()
  {
    this.running = true;
    while (this.running && !this.stopRequested) {
      synchronized (this.lock)
      {
        try
        {
          this.player.currentTime = this.player.getCurrentPosition();
          if (!this.player.isExtendedEngine())
          {
            // cachedSize holds the last polled position, so any movement resets the stall count.
            if (this.player.cachedSize != this.player.currentTime)
            {
              this.player.cachedSize = this.player.currentTime;
              this.player.pendingCount = 0;
            }
            else if ((this.player.currentTime != 0L) && (this.player.getState() == 4))
            {
              // Stalls are only counted while the state is 4 and the position is nonzero, so a
              // stop at zero never triggers the end event.
              this.player.pendingCount += 1;
            }
            // position stuck for ten checks: treat as end of playback
            if (this.player.pendingCount >= 10)
            {
              this.player.pendingCount = 0;
              PlayerLog.error("OnlinePlayer", "send PLAY_EVENT_END from getCurrTime");
              this.player.notifyPlayerEvent(1, 0, 0);
              break;
            }
          }
          // At 400 ms per poll, ten stuck polls take about four seconds. wait releases the lock,
          // so shutdown can notify and end the wait early.
          this.lock.wait(400L);
        }
        catch (Exception localException)
        {
          PlayerLog.errorWithThrowable("OnlinePlayer", localException);
        }
      }
    }
  }
  
  public void shutdown()
  {
    this.stopRequested = true;
    this.running = false;
    synchronized (this.lock)
    {
      this.lock.notifyAll();
      return;
    }
  }
  
  public boolean isRunning()
  {
    return this.running;
  }
}
