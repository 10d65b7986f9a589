/*
 * Backs the artist list. Each row shows an artist's name, album and song counts and an image that
 * loads asynchronously; PaletteColorListener2 hands the image's palette color back to the adapter.
 * Tapping a row opens the singer detail screen with a shared-element transition on the image. The
 * row menu and the multi-select action mode both find an artist's songs through FolderManager,
 * using the artist id plus 1073741824 as the folder key, and then pass those songs to the player,
 * the playlist picker or the delete dialog. Fixed click statistic ids are recorded in the small
 * overrides at the end of the class.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v4.util.Pair;
import android.support.v7.view.ActionMode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseArtworkActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SingerListAdapter extends AbsMultiSelectAdapter<Artist> {


    @Override
    public void setData(List<Artist> _data, Activity activity) {
        super.setData(_data, activity);

        String artistSortOrder = AppSettings.getInstance().getArtistSortOrder();
        if ("artist_key".equals(artistSortOrder)
                || "artist_key DESC".equals(artistSortOrder)) {
            forceSelect = true;
        } else {
            forceSelect = false;
        }
    }

    @Override
    public String getSectionName(int position) {
        String section = "";
        if (forceSelect && data != null && data.size() > position) {
            String artistKey = data.get(position).getName();
            if (!TextUtils.isEmpty(artistKey)) {
                section += artistKey.charAt(0);
            }
        }
        return section;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        Artist item = data.get(position);
        if (item != null) {
            holder.titleText.setText(item.getName());
            // The counts are joined to fixed Chinese suffixes; for example, an album count of 3
            // shows "3专辑".
            holder.subtitleText.setText(item.getAlbumCount() + "专辑");
            holder.subtitle2Text.setText(item.getSongCount() + "歌曲");
            applyDefaultColor(holder);
			holder.image.setImageResource(AppUtil.getSingerIconRes());

            // The fling tag is only ever set here, never cleared, so a recycled image view keeps
            // it once loadMoreEnabled has been true.
            if (loadMoreEnabled) {
                holder.image.setTag(R.id.image_fling_tag, "fling");
            }
            ImageLoadUtils.loadArtistWithCallback(activity, item, holder.image, new PaletteColorListener2(this, holder));
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View v) {
        if (activity != null) {
            int position = getDataPosition(holder);
            Bundle args = new Bundle();
            args.putParcelable("BUNDLE_ARTIST", data.get(position));
            Pair[] sharedElements = {Pair.create(v.findViewById(R.id.image),
                    v.getResources().getString(R.string.transition_artist_art))};
            DetailNavigator.startSingerDetailWithTransition(activity, sharedElements, args);
            canShowMenu();
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_singer_list_item;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, final View view, MenuItem item) {
        int position = getDataPosition(holder);
        Artist artist = data.get(position);
        if (artist != null) {
            // artist folders are keyed by the artist id offset by 1073741824
            ArrayList<SongInfo> songInfos = FolderManager.getFolder((int) artist.getId() + 1073741824).getSongs();

            performFirstMenuItem(item);
            switch (item.getItemId()) {
                case R.id.action_add_to_playqueue:
                    // Player exceptions are printed and swallowed. The toast shows only on success.
                    try {
                        PlayerHelper.getInstance().addSongs(songInfos);
                        ToastUtil.show(view.getContext(), 0, R.string.toast_success_add_to_playqueue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_add_to_playlist:
                    if (actionBar != null) {
                        PlaylistPickerDialog.showForSongs(activity, songInfos, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                    }
                    break;
                case R.id.action_remove_from_device:
                    if (actionBar != null) {
                        DeleteSongDialogFragment.newInstance(songInfos).show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                    }
                    break;
                case R.id.action_change_singer_image:
                    if (activity instanceof BaseArtworkActivity) {
                        ((BaseArtworkActivity) activity).pickArtistImage(artist);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected int getTransitionPrefix() {
        return R.string.transition_artist_art;
    }

    @Override
    protected boolean handleActionItem(ActionMode actionMode, MenuItem item, TreeSet<Integer> positions) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

        for (int pos : positions) {
            // The id is cast to int before 1073741824 is added, so a long id is truncated first,
            // and ids of 1073741824 or more wrap the sum to a negative key. Folders whose song
            // list is null are skipped. Songs are gathered in ascending position order and are not
            // de-duplicated.
            ArrayList<SongInfo> songInfos = FolderManager.getFolder((int) data.get(pos).getId() + 1073741824).getSongs();
            if (songInfos != null) {
                songs.addAll(songInfos);
            }
        }

        boolean isOK = false;
        performSecondMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                try {
                    PlayerHelper.getInstance().addSongs(songs);
                    ToastUtil.show(activity, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionMode.finish();
                isOK = true;
                break;
            case R.id.action_add_to_playlist:
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songs, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                actionMode.finish();
                isOK = true;
                break;
            // The bulk action_remove opens the same delete dialog as the single-row action, titled
            // with action_remove_from_device.
            case R.id.action_remove:
                if (actionBar != null) {
                    DeleteSongDialogFragment.newInstance(songs).show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                actionMode.finish();
                isOK = true;
                break;
            default:
                break;
        }
        return isOK;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_remove_from_device:
                new ClickStatistics(30067);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30066);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30065);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onItemsRemoved(int actionId) {
        new ClickStatistics(30068);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                new ClickStatistics(30071);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30070);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30069);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected boolean canShowMenu() {
        new ClickStatistics(30072);
        return true;
    }
}
