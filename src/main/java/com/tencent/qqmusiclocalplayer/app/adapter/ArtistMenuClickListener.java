/*
 * Turns a popup menu choice on a search artist row into an action on that artist's songs, fetched
 * from FolderManager under a key derived from the artist id. The menu item id chooses between
 * adding the songs to the play queue, showing a playlist picker or showing a delete dialog, each
 * after recording a click statistic. Any other id does nothing.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedArtist;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * Handles the popup menu for one artist row of SearchResultAdapter. The item at position must be
 * an ExtendedArtist, or the cast throws.
 */
class ArtistMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  final SearchResultAdapter adapter;

  final int position;

  final View view;

  ArtistMenuClickListener(SearchResultAdapter paramSearchResultAdapter, int paramInt, View paramView) {
    this.adapter = paramSearchResultAdapter;
    this.position = paramInt;
    this.view = paramView;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem paramMenuItem) {
    // The position is the one captured when the listener was built, not the row's position at
    // click time.
    ExtendedArtist localResult = (ExtendedArtist) this.adapter.items.get(this.position);
    Artist localArtist = localResult.getParentArtist();
    // For artist id 5 the folder key is 0x40000000 + 5 = 1073741829, and the id is cast to int
    // before the addition. A null artist skips every action.
    if (localArtist != null) {
      // Artist song lists are looked up by the artist id offset by 0x40000000.
      ArrayList<SongInfo> localArrayList = FolderManager.getFolder(1073741824 + (int) localArtist.getId())
          .getSongs();
      switch (paramMenuItem.getItemId()) {
        case R.id.action_add_to_playqueue:
          new ClickStatistics(30365);
          try {
            // If addSongs throws, the exception is printed and the toast after it is skipped.
            PlayerHelper.getInstance().addSongs(localArrayList);
            ToastUtil.showToast(view.getContext(), 0,
                R.string.toast_success_add_to_playqueue);
          } catch (Exception localException) {
            localException.printStackTrace();
          }
          break;
        case R.id.action_add_to_playlist:
          new ClickStatistics(30364);
          // The dialogs are shown only when actionBarHelper is set.
          if (this.adapter.actionBarHelper != null) {
            PlaylistPickerDialog.showForSongs(this.adapter.activity,
                localArrayList, this.adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_add_to_playlist));
          }
          break;
        case R.id.action_remove_from_device:
          new ClickStatistics(30366);
          if (this.adapter.actionBarHelper != null) {
            DeleteSongDialogFragment.newInstance(localArrayList).show(this
                .adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_remove_from_device));
          }
          break;
      }
    }
    // Always false, so the menu click is reported as not consumed.
    return false;
  }
}
