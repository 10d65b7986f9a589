/*
 * Turns a popup menu choice on a search album row into an action on the songs of that album. The
 * songs come from FolderManager under a key derived from the album id. The menu item id then
 * chooses between adding them to the play queue, showing a playlist picker, opening the album
 * artist's detail page by id, or showing a delete dialog, each after recording a click statistic.
 * Any other id does nothing.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.media.ExtendedAlbum;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

/**
 * Handles the popup menu for one album row of SearchResultAdapter. The item at position must be an
 * ExtendedAlbum.
 */
class AlbumMenuClickListener implements PopupMenu.OnMenuItemClickListener {
  final SearchResultAdapter adapter;

  final int position;

  final View view;

  AlbumMenuClickListener(SearchResultAdapter paramSearchResultAdapter, int paramInt, View paramView) {
    this.adapter = paramSearchResultAdapter;
    this.position = paramInt;
    this.view = paramView;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem paramMenuItem) {
    // The position was fixed when the listener was built and is not re-read from the row at click
    // time.
    ExtendedAlbum localResult = (ExtendedAlbum) this.adapter.items.get(this.position);
    Album localAlbum = localResult.getParentAlbum();
    // For album id 5 the folder key is Integer.MIN_VALUE + 5 = -2147483643; the long id is cast to
    // int first, so only its low 32 bits count. A null album skips every action.
    if (localAlbum != null) {
      // Album song lists are looked up by the album id offset by Integer.MIN_VALUE.
      ArrayList<SongInfo> localArrayList = FolderManager.getFolder(Integer.MIN_VALUE + (int) localAlbum.getId())
          .getSongs();
      switch (paramMenuItem.getItemId()) {
        case R.id.action_add_to_playqueue:
          new ClickStatistics(30360);
          try {
            // If addSongs throws, the trace is printed and the success toast, which follows it
            // inside the try, is skipped.
            PlayerHelper.getInstance().addSongs(localArrayList);
            ToastUtil.showToast(this.view.getContext(), 0,
                R.string.toast_success_add_to_playqueue);
          } catch (Exception localException) {
            localException.printStackTrace();
          }
          break;
        case R.id.action_add_to_playlist:
          new ClickStatistics(30361);
          // Both dialogs need the adapter's actionBarHelper and are skipped without notice when it
          // is null.
          if (this.adapter.actionBarHelper != null) {
            PlaylistPickerDialog.showForSongs(this.adapter.activity,
                localArrayList, this.adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_add_to_playlist));
          }
          break;
        case R.id.action_view_singer_detail:
          new ClickStatistics(30362);
          DetailNavigator.openSingerDetailById(this.adapter.activity,
              localAlbum.getArtistId());
          break;
        case R.id.action_remove_from_device:
          new ClickStatistics(30363);
          if (this.adapter.actionBarHelper != null) {
            DeleteSongDialogFragment.newInstance(localArrayList).show(this
                .adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_remove_from_device));
          }
          break;
      }
    }
    // Returns false for every item, so the menu click is reported as not consumed.
    return false;
  }
}
