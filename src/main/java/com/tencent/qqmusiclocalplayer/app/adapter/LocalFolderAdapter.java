/*
 * Lists local music folders in a multi-select list and turns menu actions into bulk song
 * operations, handing a folder's songs to the play queue, the playlist picker or the delete
 * dialog. A row's own menu works on one folder, while the action mode merges the songs of every
 * folder in selectedPositions. Each handled menu id also constructs a ClickStatistics with its own
 * fixed code: row-menu codes sit in handleFirstMenuItem and action-mode codes in
 * handleSecondMenuItem. Row clicks reach the FolderSelectListener through a delayed
 * FolderClickRunnable.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.MusicApplication;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteFolderDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.LocalMusicFolder;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class LocalFolderAdapter extends AbsMultiSelectAdapter<LocalMusicFolder> {
    /**
     * Read by FolderClickRunnable when it runs, so set it with setClickListener before any row can
     * be clicked.
     */
    FolderSelectListener clickListener;

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        LocalMusicFolder folder = this.data.get(position);
        if (folder != null) {
            holder.image.setImageResource(AppUtil.getDirectoryIconRes());
            holder.titleText.setText(folder.getDir());
            // The subtitle is the song count followed by a resource string. For example, a folder
            // with 12 songs shows "12" then that string, and an empty folder shows "0".
            holder.subtitleText.setText(new StringBuilder(String.valueOf(folder.getSongInfoList().size())).append(MusicApplication.getAppContext().getResources().getString(R.string.title_activity_song)).toString());
            holder.subtitle2Text.setText(folder.getPath());
        }
    }

    @Override
    protected void updateSelectionState(ViewHolder viewHolder, int position) {
        // Outside selection mode, or with no active action mode, the radio mark is hidden entirely
        // and the folder icon is shown again.
        if (!this.selectable || this.actionMode == null) {
            viewHolder.selectMark.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.VISIBLE);
        } else {
            if (selectedPositions.contains(position)) {
                viewHolder.selectMark.setImageResource(R.drawable.icon_multiselect_folder_list_radiobtn_select);
            } else {
                viewHolder.selectMark.setImageResource(R.drawable.icon_multiselect_folder_list_radiobtn_unselect);
            }

            // INVISIBLE rather than GONE keeps the icon's space in the row layout while the radio
            // mark is shown.
            viewHolder.image.setVisibility(View.INVISIBLE);
            viewHolder.selectMark.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View v) {
        new ClickStatistics(30144);
        // The listener fires 200 ms later through the view's message queue, and
        // FolderClickRunnable reads the holder's position only at that moment.
        v.postDelayed(new FolderClickRunnable(this, holder), 200L);
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_folder_list_item;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View v, MenuItem item) {
        // 得到文件夹中的歌曲列表
        List<SongInfo> data = this.data.get(getDataPosition(holder)).getSongInfoList();
        // Copies the folder's list, so the queue, the picker and the dialog each receive a
        // separate list rather than the folder's own.
        ArrayList<SongInfo> songList = new ArrayList<SongInfo>(data);
        performFirstMenuItem(item);

        // 选中某个item的菜单后的处理
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue: // 歌曲添加到播放队列
                try {
                    PlayerHelper.getInstance().addSongs(songList);
                    ToastUtil.show(v.getContext(), 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.action_add_to_playlist: // 歌曲添加到歌单
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songList, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                break;

            case R.id.action_remove_from_device: // 从设备中删除
                if (actionBar != null) {
                    // 显示提示对话框
                    DeleteFolderDialogFragment.newInstance(songList)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                break;
        }
        // Always returns false, whichever action ran.
        return false;
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> selectedPositions) {
        // Songs of all selected folders are concatenated in ascending position order, as TreeSet
        // iterates. For example, folders at 0 and 3 holding 2 and 5 songs give a 7-song list.
        ArrayList<SongInfo> songList = new ArrayList();
        for(Integer position : selectedPositions) {
            for(SongInfo song: data.get(position).getSongInfoList()) {
                songList.add(song);
            }
        }

        boolean ret = true;
        performSecondMenuItem(item);

        // 选中某个item的菜单后的处理
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue: // 歌曲添加到播放队列
                try {
                    PlayerHelper.getInstance().addSongs(songList);
                    ToastUtil.show(activity, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // mode.finish() is called after every handled action, even when actionBar is null and
                // no dialog opened.
                mode.finish();
                break;

            case R.id.action_add_to_playlist: // 歌曲添加到歌单
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songList, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                mode.finish();
                break;


            // The action mode uses R.id.action_remove for deletion, while the row menu uses
            // R.id.action_remove_from_device; both open the same dialog with the same title
            // string.
            case R.id.action_remove: // 从设备中删除
                if (actionBar != null) {
                    // 显示提示对话框
                    DeleteFolderDialogFragment.newInstance(songList)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                mode.finish();
                break;

            // Unknown ids return false and leave the action mode open.
            default:
                ret = false;
                break;
        }
        return ret;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem item) {
        // Each row-menu id constructs a ClickStatistics with its own code and returns true; any
        // other id returns false.
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30138);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30137);
                return true;

            case R.id.action_remove_from_device:
                new ClickStatistics(30139);
                return true;
        }
        return false;
    }

    @Override
    protected void onItemsRemoved(int position) {
        // Only constructs a statistic; the removal itself is not handled here.
        new ClickStatistics(30140);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem item) {
        int id = item.getItemId();
        // Action-mode counterpart of handleFirstMenuItem, with separate codes and with
        // action_remove in place of action_remove_from_device.
        switch (id) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30142);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30141);
                return true;

            case R.id.action_remove:
                new ClickStatistics(30143);
                return true;
        }
        return false;
    }

    @Override
    protected void applyTransitionName(View v) {

    }

    public void setClickListener(FolderSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getTransitionPrefix() {
        return 0;
    }

    @Override
    public String getSectionName(int position) {
        // Section letters are produced only when forceSelect is set and the position lies inside
        // the data. A dir of "Music" gives "M", while an empty or null dir gives "".
        if(forceSelect && data != null && data.size() > position) {
            String dir = data.get(position).getDir();
            return TextUtils.isEmpty(dir) ? "" : "" + dir.charAt(0);
        }
        return "";
    }
}
