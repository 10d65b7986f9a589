/*
 * Backs a song list that may have a play-all header. Rows show title, singer, album and album art.
 * Tapping a row plays that song within a playlist built from the whole list, and tapping the
 * header plays the whole list. The row popup menu queues a song, plays it next, adds it to a
 * playlist, deletes it, opens album or singer detail, shows song details, sets it as ringtone, or
 * rolls it back or re-matches it depending on the sign and size of its fake song id;
 * onPopupMenuCreated shows only the one of those last two items that applies. Multi-select action
 * mode applies queue, playlist or delete to the selected songs, and SongListCallback passes
 * successful deletes to refreshSongs, which does nothing in this class.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.support.v7.view.ActionMode;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.SongDetailDialog;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.match.MatchManager;
import com.tencent.qqmusiclocalplayer.business.match.SongRefreshHelper;
import com.tencent.qqmusiclocalplayer.business.player.PlayList;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.ringtone.RingtoneUtils;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SongListAdapter2 extends AbsMultiSelectAdapter<SongInfo> {
    /**
     * Delete listener bound to this adapter; on success it calls refreshSongs with the affected
     * songs and the rematch flag.
     */
    protected DeleteResultListener songCallback = new SongListCallback(this);

    @Override
    public void setData(List<SongInfo> _data, Activity activity) {
        super.setData(_data, activity);

        String songSortOrder = AppSettings.getInstance().getSongSortOrder();
        if ("title_key".equals(songSortOrder)
                || "title_key DESC".equals(songSortOrder)) {
            forceSelect = true;
        } else {
            forceSelect = false;
        }
    }

    @Override
    public String getSectionName(int position) {
        String section = "";
        if (forceSelect && data != null && data.size() > position) {
            String songKey = data.get(position).getName();
            if (!TextUtils.isEmpty(songKey)) {
                section += songKey.charAt(0);
            }
        }
        return section;
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        SongInfo item = data.get(position);
        if (item != null) {
            holder.titleText.setText(item.getName());
            holder.subtitleText.setText(item.getSinger());
            holder.subtitle2Text.setText(item.getAlbum());
            Album album = new Album(item.getAlbumId(), item.getAlbum(), item.getSingerName(), item.getSingerId(), 1, 1);
            album.setMid(item.getAlbumMid());
            // As in the artist list, the fling tag is set only when loadMoreEnabled is true and is
            // never cleared here.
            if (loadMoreEnabled) {
                holder.image.setTag(R.id.image_fling_tag, "fling");
            }
            ImageLoadUtils.loadAlbum(activity, album, holder.image);
        }
    }

    /**
     * Empty here, so a delete success reported through songCallback has no effect in this class
     * unless a subclass overrides this method.
     */
    protected void refreshSongs(List<SongInfo> songs, boolean isRematch) {

    }

    @Override
    protected void onItemClicked(ViewHolder holder, View v) {
        // The list is rebuilt from data on every tap. It is compared with the player's copy to
        // choose between playAt and switchPlayList.
        PlayList playList = new PlayList(0, 0L);
        // The playlist holds the adapter's songs in data order, so a row's data position is used
        // directly as the index to play.
        playList.replaceSongs(data);
        try {
            // With a header view, holder.getAdapterPosition() of 0 takes the play-all branch. Without a header,
            // every row acts on a single song.
            if (headerView == null || holder.getAdapterPosition() != 0) {
                // getDataPosition turns the tapped row into an index into data. canShowMenu is
                // called only to record its statistic; its result is ignored.
                int position = getDataPosition(holder);
                if (playList.equals(PlayerHelper.getInstance().getPlayListCopy())) {
                    PlayerHelper.getInstance().playAt(position);
                } else {
                    PlayerHelper.getInstance().switchPlayList(playList, position);
                }
                canShowMenu();
            } else {
                // play all
                PlayerHelper.getInstance().playPlayList(playList);
                // Called only to record the play-all statistic; the result is ignored.
                canShowOptions();
            }
        } catch (Exception e) {
            // Any exception from the player, including from getPlayListCopy, is only logged; the
            // tap then has no other effect.
            LogUtil.logException("SongListAdapter", e);
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_song_list_item;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, final View view, MenuItem item) {
        int position = getDataPosition(holder);
        SongInfo songInfo = data.get(position);

        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

        performFirstMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                // The single song is wrapped in a list because addSongs takes a list. The success
                // toast appears only if addSongs did not throw.
                songs.add(songInfo);
                try {
                    PlayerHelper.getInstance().addSongs(songs);
                    ToastUtil.show(view.getContext(), 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_as_next_play:
                try {
                    // addSong is the play-next path, separate from the addSongs call used to add
                    // to the queue.
                    PlayerHelper.getInstance().addSong(songInfo);
                    ToastUtil.show(view.getContext(), 0, R.string.toast_success_add_play_next);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_add_to_playlist:
                if (actionBar != null) {
                    PlaylistPickerDialog.show(activity, songInfo, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                break;
            case R.id.action_remove_from_device:
                if (actionBar != null) {
                    DeleteSongDialogFragment.newInstance(songInfo).show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                break;
            case R.id.action_view_album_detail:
                DetailNavigator.openAlbumDetailById(activity, songInfo.getAlbumId());
                break;
            case R.id.action_view_singer_detail:
                DetailNavigator.openSingerDetailById(activity, songInfo.getSingerId());
                break;
            case R.id.action_song_detail:
                if (actionBar != null) {
                    SongDetailDialog.newInstance(songInfo).show(actionBar, "");
                }
                break;
            case R.id.action_set_as_ringtone:
                if (RingtoneUtils.setRingtoneFromSong(activity, songInfo)) {
                    ToastUtil.show(view.getContext(), 0, R.string.toast_success_set_ringtone);
                } else {
                    ToastUtil.show(view.getContext(), 0, R.string.toast_failed_set_ringtone);
                }
                break;
            case R.id.action_roll_back:
                // Only positive fake song ids are rolled back. The id is negated (for example, 7
                // becomes -7) and the song is passed alone to SongRefreshHelper. Zero or negative
                // ids do nothing.
                if (songInfo.getFakeSongId() > 0) {
                    songInfo.setFakeSongId(-songInfo.getFakeSongId());
                    ArrayList<SongInfo> del = new ArrayList<>();
                    del.add(songInfo);
                    SongRefreshHelper.refreshSongs(del);
                }
                break;
            case R.id.action_re_match:
                // Ids below -3 are flipped back to positive (for example, -7 becomes 7) and
                // refreshed. Exactly -3 is sent to batchMatch with the id unchanged. -2 through 0,
                // and any positive id, do nothing.
                if (songInfo.getFakeSongId() < -3) {
                    songInfo.setFakeSongId(-songInfo.getFakeSongId());
                    ArrayList<SongInfo> del = new ArrayList<>();
                    del.add(songInfo);
                    SongRefreshHelper.refreshSongs(del);
                } else if (songInfo.getFakeSongId() == -3) {
                    ArrayList<SongInfo> del = new ArrayList<>();
                    del.add(songInfo);
                    MatchManager.getInstance().batchMatch(del);
                }
                break;
        }

        return false;
    }

    @Override
    protected void onPopupMenuCreated(PopupMenu menu, int position) {
        SongInfo songInfo = null;
        if (data != null) {
            if (headerView != null) {
                if (position > 0 && position <= data.size()) {
                    songInfo = data.get(position - 1);
                }
            } else {
                if (position >=0 && position < data.size()) {
                    songInfo = data.get(position);
                }
            }
        }
        // Visibility changes only when the menu contains both items and a song was found. The
        // rules match onItemMenuClicked: a positive fake id shows roll back, -3 or lower shows
        // re-match, and -2 to 0 hides both; for example, -5 shows re-match.
        if (menu.getMenu().findItem(R.id.action_roll_back) != null && menu.getMenu().findItem(R.id.action_re_match) != null && songInfo != null) {
            if (songInfo.getFakeSongId() > 0) {
                menu.getMenu().findItem(R.id.action_roll_back).setVisible(true);
                menu.getMenu().findItem(R.id.action_re_match).setVisible(false);
            } else if (songInfo.getFakeSongId() <= -3) {
                menu.getMenu().findItem(R.id.action_roll_back).setVisible(false);
                menu.getMenu().findItem(R.id.action_re_match).setVisible(true);
            } else {
                menu.getMenu().findItem(R.id.action_roll_back).setVisible(false);
                menu.getMenu().findItem(R.id.action_re_match).setVisible(false);
            }
        }
    }

    @Override
    protected int getTransitionPrefix() {
        return 0;
    }

    @Override
    protected void applyTransitionName(View itemView) {
        // do nothing
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> positions) {
        ArrayList<SongInfo> songs = new ArrayList<SongInfo>();

        for (int pos : positions) {
            songs.add(data.get(pos));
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
                mode.finish();
                isOK = true;
                break;
            case R.id.action_add_to_playlist:
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songs, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                mode.finish();
                isOK = true;
                break;
            // The bulk remove id opens the delete dialog titled with the single-row
            // action_remove_from_device text.
            case R.id.action_remove:
                if (actionBar != null) {
                    DeleteSongDialogFragment.newInstance(songs).show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                mode.finish();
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
            case R.id.action_song_detail:
                new ClickStatistics(30040);
                return true;

            case R.id.action_view_album_detail:
                new ClickStatistics(30042);
                return true;

            case R.id.action_view_singer_detail:
                new ClickStatistics(30041);
                return true;

            case R.id.action_set_as_ringtone:
                new ClickStatistics(30043);
                return true;

            case R.id.action_remove_from_device:
                new ClickStatistics(30044);
                return true;

            case R.id.action_as_next_play:
                new ClickStatistics(30037);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30039);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30038);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected void onItemsRemoved(int actionId) {
        new ClickStatistics(30045);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_remove:
                new ClickStatistics(30048);
                return true;

            case R.id.action_add_to_playqueue:
                new ClickStatistics(30047);
                return true;

            case R.id.action_add_to_playlist:
                new ClickStatistics(30046);
                return true;

            default:
                return false;
        }
    }

    @Override
    protected boolean canShowMenu() {
        new ClickStatistics(30049);
        return true;
    }

    @Override
    protected boolean canShowOptions() {
        new ClickStatistics(30027);
        return true;
    }
}
