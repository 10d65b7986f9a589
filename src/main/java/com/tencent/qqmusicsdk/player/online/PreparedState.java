/*
 * Player state reached once the engine is prepared. Entering it posts event 9 back through the
 * player handler. Handling 9 caches the engine duration, starts the playback observer and, for the
 * extended engine, reports event 13. Besides that, only close (7) is handled.
 */
package com.tencent.qqmusicsdk.player.online;

import android.os.Message;
import com.tencent.qqmusicsdk.log.PlayerLog;
import com.tencent.qqmusicsdk.player.online.statemachine.PlayerState;

class PreparedState
  extends PlayerState
{
  final PlayerStateMachine host;
  
  PreparedState(PlayerStateMachine paramPlayerStateMachine)
  {
    this.host = paramPlayerStateMachine;
  }
  
  @Override
  public void onEnter()
  {
    PlayerLog.error("OnlinePlayer", "Enter to PreparedState");
    // No handler means no event 9, so observing never starts from this state.
    if (this.host.player.playerHandler != null) {
      this.host.player.playerHandler.sendEvent(9);
    }
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    PlayerLog.warn("OnlinePlayer", "PreparedState.processMessage what=" + paramMessage.what);
    boolean bool = true;
    switch (paramMessage.what)
    {
    case 7: 
      this.host.player.closeLogic();
      break;
    case 9: 
      this.host.player.cachedDuration = this.host.player.engine.getDuration();
      this.host.player.startObserving();
      if (this.host.player.isExtendedEngine()) {
        this.host.player.notifyPlayerEvent(13, 0, 0);
      }
      break;
    default: 
      bool = false;
      break;
    }
    return bool;
  }
}
