/*
 * Player state for a user pause: resume (5), stop (6), close (7) and seek (8) go to the player,
 * and anything else returns false.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class PausedState
  extends PlayerState
{
  final PlayerStateMachine host;
  
  PausedState(PlayerStateMachine paramPlayerStateMachine)
  {
    this.host = paramPlayerStateMachine;
  }
  
  @Override
  public void onEnter()
  {
    PlayerLog.error("OnlinePlayer", "Enter to PausedState");
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    PlayerLog.warn("OnlinePlayer", "PausedState.processMessage what=" + paramMessage.what);
    boolean bool = true;
    switch (paramMessage.what)
    {
    case 5: 
      this.host.player.resumeLogic();
      break;
    case 6: 
      this.host.player.stopLogic();
      break;
    case 7: 
      this.host.player.closeLogic();
      break;
    case 8: 
      // Seeking here moves the position but does not resume, unlike the same message in the
      // buffering state.
      this.host.player.seekTo(paramMessage.arg1);
      break;
    default: 
      bool = false;
      break;
    }
    return bool;
  }
}
