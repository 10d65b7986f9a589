/*
 * Lists an online album's songs, each row showing its CD index instead of a cover and a pay mark
 * for songs that cannot be played. Tapping a playable song replaces the player's list with the
 * whole album and starts at that song. The row's menu button becomes a per-song download button
 * through SongClickListener. In multi-select mode the chosen songs are added to the play queue or
 * downloaded, and ClickStatistics events are recorded along the way.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.view.ActionMode;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class OnlineAlbumSongListAdapter extends PlayableSongAdapter<SongInfo> {
    public OnlineAlbumSongListAdapter(Context context,
                                      RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    protected void bindItem(ViewHolder holder, int dataPosition) {
        SongInfo item = data.get(dataPosition);
        if (item != null) {
            holder.image.setVisibility(View.GONE);
            holder.cdIndexText.setVisibility(View.VISIBLE);
            // The CD index string is parsed as an int with 0 as the fallback, then formatted by
            // padTwoDigits.
            holder.cdIndexText.setText(AppUtil.padTwoDigits(AppUtil.parseIntOrDefault(item.getCDIndex(), 0)));
            holder.titleText.setText(item.getName());
            holder.subtitleText.setText(item.getSingerName());
            holder.subtitle2Text.setText(item.getAlbum());

            // The pay mark is visible exactly when the song cannot be played.
            if (item.canPlay()) {
                holder.payMsgImage.setVisibility(View.GONE);
            } else
                holder.payMsgImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View view) {
        super.onItemClicked(holder, view);

        // Songs that cannot be played get only the superclass click handling.
        if (data.get(getDataPosition(holder)).canPlay()) {
            PlayList newPlayList = new PlayList(0, 0);
            // The whole data list goes into the new play list, and the tapped data position
            // becomes the starting index.
            newPlayList.replaceSongs(data);

            try {
                PlayerHelper.getInstance().switchPlayList(newPlayList,
                        getDataPosition(holder));
            } catch (Exception e) {
                // A failure to switch is logged and the click otherwise has no effect.
                LogUtil.e("OnlineAlbumSongListAdapter", e);
            }

            // Called for its statistics event; the return value is not used.
            canShowOptions();
        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View view,
            MenuItem menuItem) {
        return false;
    }

    /**
     * 主要用于转场动画使用
     */
    @Override
    protected void applyTransitionName(View view) {
        // no transition name for these items
    }

    @Override
    protected int getTransitionPrefix() {
        return 0;
    }

    @Override
    public String getSectionName(int position) {
        return "";
    }

    @Override
    protected void updateSelectionState(ViewHolder holder, int dataPosition) {
        super.updateSelectionState(holder, dataPosition);

        // After the base selection state, the menu icon is recolored from the theme text color:
        // highlight tint with SRC_IN in action mode, shadow tint otherwise.
        int themeTextColor = AppUtil.getThemeTextColor();
        if (actionMode != null)
            holder.menuItem.setColorFilter(AppUtil.getContrastHighlightColor(themeTextColor),
                    PorterDuff.Mode.SRC_IN);
        else
            holder.menuItem.setColorFilter(AppUtil.getContrastAltShadowColor(themeTextColor));
    }

    @Override
    protected void bindClickListener(ViewHolder holder) {
        // The menu button turns into a download button, colored the same way as in
        // updateSelectionState.
        holder.menuItem.setImageResource(R.drawable.icon_multiselect_actionmode_download);

        int themeTextColor = AppUtil.getThemeTextColor();
        if (actionMode != null)
            holder.menuItem.setColorFilter(AppUtil.getContrastHighlightColor(themeTextColor),
                    PorterDuff.Mode.SRC_IN);
        else
            holder.menuItem.setColorFilter(AppUtil.getContrastAltShadowColor(themeTextColor));

        holder.menuItem.setOnClickListener(new SongClickListener(this, holder));
    }
    
    @Override
    public boolean startMultiSelect() {
        // Mode 9 is handed to ActionModeCallback in place of the base class's 7.
        return startActionMode(9);
	}
    
    @Override
    protected boolean canShowOptions() {
        // Records a click statistic and always returns false.
        new ClickStatistics(30446);
        return false;
    }
    
    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item,
            TreeSet<Integer> selectedPositions) {
    	// TreeSet iteration yields data positions in ascending order, so songs are queued or
    	// downloaded in list order.
    	ArrayList<SongInfo> items = new ArrayList<SongInfo>();
        for (int position : selectedPositions) {
            items.add(data.get(position));
        }
        // Runs the debounced statistics handler for the chosen item before acting on it.
        performSecondMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                // A failure to add to the queue is only printed, and no success toast is shown.
                try {
                    PlayerHelper.getInstance().addSongs(items);
                    ToastUtil.show(activity, 0,
                            R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The action mode is closed whether or not adding succeeded.
                mode.finish();
                return true;
            case R.id.action_download:
                DownloadHelper.downloadSongs(context, items);
                mode.finish();
                return true;
        }
        
        // Other menu items are not handled here and leave the action mode open.
        return false;
    }
    
    @Override
    protected void onItemsRemoved(int count) {
        // The count argument is ignored; only a statistic is recorded.
        new ClickStatistics(30448);
    }
    
    @Override
    protected boolean handleSecondMenuItem(MenuItem item) {
    	
        // Returning true for both handled items lets performSecondMenuItem start its 50 ms quiet
        // period.
        switch (item.getItemId()) {
        case R.id.action_add_to_playqueue:
        	new ClickStatistics(30450);
            return true;
        case R.id.action_download:
        	new ClickStatistics(30451);
            return true;
        }
        
        return false;
    }

}
