/*
 * Drives the multi-select action mode of an AbsMultiSelectAdapter. Creating the mode stores it in
 * the host, builds the menu from the flag bits, tints the status bar and installs a tappable title
 * view. Action clicks go to the host's handleActionItem with the selected positions, and
 * destroying the mode clears the selection and restores the status bar. The host's actionMode
 * field allows one mode at a time: create refuses while it is set, and destroy resets it.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.os.Build;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

class ActionModeCallback implements ActionMode.Callback {
  final AbsMultiSelectAdapter host;

  /**
   * Bit mask of menus to inflate, checked bit by bit; for example 0x5 inflates the add-playqueue
   * menu and then the remove menu.
   */
  final int flags;

  int pending;

  /**
   * Status bar colour read when the mode is created on API 21 and above and written back on
   * destroy; on older versions it stays 0 and is never read.
   */
  int savedStatusBarColor;

  ActionModeCallback(AbsMultiSelectAdapter paramAbsMultiSelectAdapter,
      int paramInt) {
    this.host = paramAbsMultiSelectAdapter;
    this.flags = paramInt;
    this.savedStatusBarColor = 0;
    this.pending = 0;
  }

  @Override
  public final boolean onCreateActionMode(ActionMode paramActionMode, Menu paramMenu) {
    boolean result = false;
    // While the host still holds a mode, a second one is refused by returning false.
    if (this.host.actionMode == null) {
      this.host.actionMode = paramActionMode;
      MenuInflater localMenuInflater = paramActionMode.getMenuInflater();
      if ((this.flags & 0x1) != 0) {
        localMenuInflater.inflate(R.menu.menu_action_mode_add_playqueue,
            paramMenu);
      }
      if ((this.flags & 0x2) != 0) {
        localMenuInflater.inflate(R.menu.menu_action_mode_add_playlist,
            paramMenu);
      }
      if ((this.flags & 0x4) != 0) {
        localMenuInflater.inflate(R.menu.menu_action_mode_remove, paramMenu);
      }
      if ((this.flags & 0x8) != 0) {
        localMenuInflater.inflate(R.menu.menu_action_mode_download, paramMenu);
      }
      // getStatusBarColor and setStatusBarColor exist only from API 21, so both this step and the
      // restore in onDestroyActionMode check the version.
      if (Build.VERSION.SDK_INT >= 21) {
        this.savedStatusBarColor = this.host.activity.getWindow()
            .getStatusBarColor();
        this.host.activity
            .getWindow()
            .setStatusBarColor(
                AppUtil.getPrimaryDarkColor(this.host.activity, AppUtil.getThemeName()));
      }
      View localView = LayoutInflater
          .from(this.host.activity).inflate(
              R.layout.layout_actionmode_custom_view, null,
              false);
      ((AbsMultiSelectAdapter) this.host).titleView = ((TextView) localView
          .findViewById(R.id.text_actionmode_selectall));
      ((AbsMultiSelectAdapter) this.host).titleView
          .setOnClickListener(this.host.itemClickListener);
      this.host.updateActionTitle();
      this.host.actionMode.setCustomView(localView);
      this.host.tintActionMode(paramActionMode);
      result = true;
    }
    return result;
  }

  @Override
  public final boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu) {
    if (this.host.actionMode != null) {
      this.host.notifyDataSetChanged();
      if (((AbsMultiSelectAdapter) this.host).selectionListener != null) {
        ((AbsMultiSelectAdapter) this.host).selectionListener
            .onSelectionChanged(true);
      }
    }
    // Returns false to report that the menu was not changed; the call only refreshes the list and
    // tells the selection listener that the mode is active.
    return false;
  }

  @Override
  public final boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem) {
    boolean result = false;
    // With nothing selected, a toast is shown and true marks the click as consumed, so
    // handleActionItem never receives an empty set.
    if (this.host.selectedPositions.size() == 0) {
      ToastUtil.showToast(this.host.activity, 0,
          R.string.toast_no_item_select);
      result = true;
    } else {
      result = this.host.handleActionItem(paramActionMode,
          paramMenuItem, this.host.selectedPositions);
    }
    return result;
  }

  @Override
  public final void onDestroyActionMode(ActionMode paramActionMode) {
    // Resetting actionMode lets the next onCreateActionMode succeed, and clearing the selection
    // before notifyDataSetChanged makes the rows rebind unselected.
    this.host.actionMode = null;
    this.host.selectedPositions.clear();
    ((AbsMultiSelectAdapter) this.host).titleView = null;
    this.host.notifyDataSetChanged();
    if (((AbsMultiSelectAdapter) this.host).selectionListener != null) {
      ((AbsMultiSelectAdapter) this.host).selectionListener
          .onSelectionChanged(false);
    }
    if (Build.VERSION.SDK_INT >= 21) {
      this.host.activity.getWindow().setStatusBarColor(
          this.savedStatusBarColor);
    }
  }
}
