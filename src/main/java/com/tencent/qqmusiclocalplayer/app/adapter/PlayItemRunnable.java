package com.tencent.qqmusiclocalplayer.app.adapter;

import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;

/**
 * Replaces the play list with the adapter's songs and switches to it.
 */
class PlayItemRunnable implements Runnable {
  final ItemViewHolder holder;

  PlayItemRunnable(ItemViewHolder paramItemViewHolder) {
    this.holder = paramItemViewHolder;
  }

  @Override
  public final void run() {
    PlayList localPlayList = new PlayList(0, 0L);
    localPlayList.replaceSongs(this.holder.adapter.songs);
    try {
      // The start index is one less than the holder's getAdapterPosition() value; for example, 3 starts at song 2.
      // Failures are printed, not rethrown.
      PlayerHelper.getInstance().switchPlayList(localPlayList,
          this.holder.getAdapterPosition() - 1);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
