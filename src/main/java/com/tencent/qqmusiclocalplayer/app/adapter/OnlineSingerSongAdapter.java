/*
 * Adapter for an online singer's song list, built on PlayableSongAdapter. Each row's trailing icon
 * becomes a download button that downloads that row's song through SongClickListener2. Tapping a
 * playable row replaces the player's queue with the whole list and starts at the tapped index.
 * Multi-select downloads or queues the selected songs. The per-row menu is turned off: canShowMenu
 * returns false and getMenuResId returns 0. Click statistics are recorded at each of these points.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadRequestBuilder;
import com.tencent.qqmusiclocalplayer.business.download.DownloadHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class OnlineSingerSongAdapter extends PlayableSongAdapter<SongInfo> {
    public OnlineSingerSongAdapter(Context context,
                           RecyclerView view) {
        super(context, view);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getTransitionPrefix() {
        return 0;
    }

    @Override
    protected boolean canShowMenu() {
        // Records a statistic on every call and still reports that no menu may be shown.
        // onItemClicked also calls it, which records the statistic after each playable tap.
        new ClickStatistics(30436);
        return false;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View anchor, MenuItem item) {
        return false;
    }

    @Override
    protected void applyTransitionName(View view) {

    }

    @Override
    public String getSectionName(int position) {
        return "";
    }

    @Override
    protected void updateSelectionState(ViewHolder holder, int position) {
        super.updateSelectionState(holder, position);
        // The icon tint follows whether multi-select is active. While it is, the icon gets the
        // highlight colour with SRC_IN. Otherwise it gets the alt shadow colour through the
        // single-argument overload, which uses SRC_ATOP.
        if (actionMode != null) {
            holder.menuItem.setColorFilter(AppUtil.getContrastHighlightColor(AppUtil.getThemeTextColor()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            holder.menuItem.setColorFilter(
                    AppUtil.getContrastAltShadowColor(AppUtil.getThemeTextColor()));
        }
    }

    @Override
    protected void bindClickListener(ViewHolder holder) {
        // The row's menu slot is reused as a per-song download button rather than a menu opener.
        holder.menuItem.setImageResource(R.drawable.icon_multiselect_actionmode_download);
        if (actionMode != null) {
            holder.menuItem.setColorFilter(AppUtil.getContrastHighlightColor(AppUtil.getThemeTextColor()),
                    PorterDuff.Mode.SRC_IN);
        } else {
            holder.menuItem.setColorFilter(
                    AppUtil.getContrastAltShadowColor(AppUtil.getThemeTextColor()));
        }
        // The listener keeps the holder and resolves the data position when clicked, so it follows
        // recycling.
        holder.menuItem.setOnClickListener(new SongClickListener2(this, holder));
    }

    @Override
    public boolean startMultiSelect() {
        return startActionMode(9);
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> selection) {
        // The selection is a TreeSet, so songs are gathered in ascending position order. For
        // example, a selection of {5, 1} yields data[1] and then data[5].
        final ArrayList<SongInfo> songs = new ArrayList<>();
        for (int position : selection) {
            songs.add(data.get(position));
        }
        performSecondMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_download:
                DownloadHelper.downloadSongs(context, songs);

                // Ends multi-select once the download has been requested.
                mode.finish();
                return true;
            case R.id.action_add_to_playqueue:
                // A failure to queue is only printed; no success toast shows.
                try {
                    PlayerHelper.getInstance().addSongs(songs);
                    ToastUtil.show(activity, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mode.finish();
                return true;
            default:
                // Items not handled here return false, so the action mode stays open.
                return false;
        }
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem item) {
        // Maps multi-select actions to statistic ids. It returns true only for the download and
        // add-to-queue items.
        switch (item.getItemId()) {
            case R.id.action_download:
                new ClickStatistics(30441);
                return true;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30440);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onItemsRemoved(int size) {
        // The removed count is ignored; only a statistic is recorded.
        new ClickStatistics(30438);
    }


    @Override
    protected void bindItem(ViewHolder holder, int position) {
        SongInfo song = data.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it showed before.
        if (song != null) {
            holder.titleText.setText(song.getName());
            holder.subtitleText.setText(song.getSingerName());
            holder.subtitle2Text.setText(song.getAlbum());

            // The pay marker is shown exactly when the song cannot be played.
            if (song.canPlay())
                holder.payMsgImage.setVisibility(View.GONE);
            else
                holder.payMsgImage.setVisibility(View.VISIBLE);

            // 专辑图片
            String albumUrl = AlbumSingerImageUrls.getT002Large(song.getAlbumMid());
            // Loads the large album art by album mid. The default album icon serves as both
            // placeholder and error image. Glide's RESULT strategy caches the transformed image on
            // disk.
            new ImageLoadRequestBuilder()
                    .setContext(activity)
                    .setUrl(albumUrl)
                    .setImageView(holder.image)
                    .setPlaceholder(AppUtil.getAlbumIconRes())
                    .setError(AppUtil.getAlbumIconRes())
                    .setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                    .setUseOverrideSize(false)
                    .build().load();
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View anchor) {
        // The base class handles the tap first. Everything below only adds playback.
        super.onItemClicked(holder, anchor);

        // This is the adapter's own list, not a copy.
        final List<SongInfo> songs = data;
        final SongInfo song = songs.get(getDataPosition(holder));
        // Taps on unplayable songs do nothing beyond the base handling.
        if (song.canPlay()) {
            // A new queue is built on every tap from the full data list, so queue indices match
            // data positions. Tapping the third row (position 2) starts playback at queue index 2.
            PlayList songQueue = new PlayList(0, 0L);
            songQueue.replaceSongs(songs);
            try {
                PlayerHelper.getInstance().switchPlayList(songQueue, getDataPosition(holder));
            } catch (Exception e) {
                // A failure to switch is only logged; the user sees nothing.
                LogUtil.e("OnlineSingerSongListAdapter", e);
            }
            // Called only for its statistic; the returned value is ignored.
            canShowMenu();
        }
    }
}
