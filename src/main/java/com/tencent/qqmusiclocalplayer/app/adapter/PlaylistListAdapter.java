/*
 * Adapter that shows the user's playlists as rows with a name, a song count and a cover taken from
 * the first song's album. Each playlist's songs come from a folder found by offsetting the
 * playlist id. Tapping a row opens the playlist detail with a shared-element image transition. The
 * row menu and multi-select either gather songs from those folders to queue them or add them to
 * another playlist, or open rename and delete dialogs. The derived covers are cached by row
 * position in albumCache, which setData clears. Every menu path records a click statistic.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.DeletePlaylistDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.RenamePlaylistDialog;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Playlist;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class PlaylistListAdapter extends AbsMultiSelectAdapter<Playlist> {
    /**
     * Keyed by adapter position, not playlist id, so entries are only valid while the list order
     * stays unchanged. Playlists with no songs are never cached and are looked up again on each
     * bind.
     */
    public HashMap<Integer, Album> albumCache = new HashMap<>();

    @Override
    public void setData(List<Playlist> data, Activity activity) {
        super.setData(data, activity);
        // Cleared after the new list is set because cached positions referred to the old list.
        albumCache.clear();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    protected void bindItem(final ViewHolder holder, int position) {
        // Guards against a bind before data exists or with a stale position past the list's end.
        if (data == null || data.size() <= position) {
            return;
        }
        holder.dividerView.setVisibility(View.INVISIBLE);
        {
            Playlist playlist = data.get(position);
            if (playlist != null) {
                holder.titleText.setText(playlist.getName());
                // The suffix is appended with no space, so 12 songs shows as "12歌曲".
                holder.subtitleText.setText(playlist.getSongCount() + "歌曲");
                // The container text is optional in the layout. It is reset to the default palette
                // colour before the asynchronous colour arrives.
                if (holder.containerText != null)
                    holder.containerText.setBackgroundColor(AppUtil.getAlbumDefaultPaletteColor(holder.image.getContext(), null));


                Album album = albumCache.get(position);
                if (album == null) {
                    // playlist folder ids are offset by 536870912
                    List<SongInfo> songInfos = FolderManager.getFolder((int)playlist.getId() + 536870912).getSongs();
                    // A null or empty song list leaves album null, so the default icon is shown
                    // below.
                    if (songInfos != null && songInfos.size() > 0) {
                        SongInfo songInfo = songInfos.get(0);
                        album = new Album(songInfo.getAlbumId(), songInfo.getAlbum(), songInfo.getSingerName(), songInfo.getSingerId(), 1, 1);
                        album.setMid(songInfo.getAlbumMid());
                        albumCache.put(position, album);
                    }
                }

                // The default colour is applied before loading so a recycled row does not keep the
                // previous row's palette.
                applyDefaultColor(holder);
                if (album == null) {
                    holder.image.setImageResource(AppUtil.getAlbumIconRes());
                } else {
                    // The cover loads asynchronously. The palette result comes back through
                    // PaletteColorListener for this same holder.
                    ImageLoadUtils.loadAlbumWithCallback(activity, album, holder.image, new PaletteColorListener(this, holder));
                }
            }
        }
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View anchor) {
        // Without an activity there is nothing to navigate from, so the tap is ignored.
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        final List<Playlist> playlists = data;
        // The detail screen receives the playlist as a Parcelable under the key "BUNDLE_PLAYLIST".
        bundle.putParcelable("BUNDLE_PLAYLIST", playlists.get(getDataPosition(holder)));

        // The row's image view is paired with the playlist-art transition name for the
        // shared-element animation.
        Pair[] sharedViews = {
                Pair.create(anchor.findViewById(R.id.image),
                        anchor.getResources().getString(R.string.transition_playlist_art))
        };
        DetailNavigator.startPlaylistDetailWithTransition(activity, sharedViews, bundle);
        // Called only to record its statistic; the return value is ignored.
        canShowMenu();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_playlist_list_item;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View anchor, MenuItem item) {
        // The playlist is found by the holder's adapter position.
        Playlist playlist = data.get(holder.getAdapterPosition());
        if (playlist != null) {
            // Songs are fetched for every menu item, including rename and remove, which do not use
            // them.
            ArrayList<SongInfo> songs = FolderManager.getFolder((int)playlist.getId() + 536870912).getSongs();
            performFirstMenuItem(item);
            switch (item.getItemId()) {
                case R.id.action_rename_playlist:
                    RenamePlaylistDialog.newInstance(playlist).show(actionBar,
                            activity.getResources().getString(R.string.action_rename_playlist));
                    break;
                case R.id.action_add_to_playlist:
                    // The picker is shown only when actionBar is set; otherwise this item does
                    // nothing.
                    if (actionBar != null) {
                        PlaylistPickerDialog.showForSongs(activity, songs, actionBar,
                                activity.getResources().getString(R.string.action_add_to_playlist));
                    }
                    break;
                case R.id.action_add_to_playqueue:
                    // The success toast appears only if queueing did not throw. A failure is only
                    // printed.
                    try {
                        PlayerHelper.getInstance().addSongs(songs);
                        ToastUtil.show(anchor.getContext(), 0, R.string.toast_success_add_to_playqueue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.action_remove:
                    // Asks for confirmation through a dialog instead of deleting directly, and
                    // only when actionBar is set.
                    if (actionBar != null) {
                        DeletePlaylistDialog.newInstanceForPlaylist(playlist)
                                .show(actionBar, activity.getResources().getString(R.string.action_remove));
                    }
                    break;
                default:
                    break;
            }
        }
        // Returns false for every item, handled or not.
        return false;
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem item, TreeSet<Integer> selection) {
        // Songs from all selected playlists are concatenated in ascending position order, and
        // duplicates across playlists are kept. For example, a selection of {0, 2} whose folders
        // hold 3 and 5 songs yields 8 songs and 2 playlists.
        ArrayList<SongInfo> songs = new ArrayList<>();
        ArrayList<Playlist> playlists = new ArrayList<>();
        for (int position : selection) {
            ArrayList<SongInfo> singleFolderSongs = FolderManager.getFolder((int)data.get(position).getId() + 536870912).getSongs();
            // A folder with a null song list adds no songs, but its playlist is still collected
            // for removal.
            if (singleFolderSongs != null)
                songs.addAll(singleFolderSongs);
            playlists.add(data.get(position));
        }
        performSecondMenuItem(item);
        switch (item.getItemId()) {
            case R.id.action_add_to_playlist:
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songs, actionBar,
                            activity.getResources().getString(R.string.action_add_to_playlist));
                }
                // The action mode ends even when no dialog could be shown.
                mode.finish();
                return true;
            case R.id.action_add_to_playqueue:
                try {
                    PlayerHelper.getInstance().addSongs(songs);
                    ToastUtil.show(activity, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mode.finish();
                return true;
            case R.id.action_remove:
                if (actionBar != null) {
                    // Removal passes the selected playlists themselves, not their songs.
                    DeletePlaylistDialog.newInstance(playlists).show(actionBar,
                            activity.getResources().getString(R.string.action_remove));
                }
                mode.finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int getTransitionPrefix() {
        // Returns a string resource id, the same one used for the shared-element name in
        // onItemClicked.
        return R.string.transition_playlist_art;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem item) {
        // Maps single-row menu items to statistic ids. It returns true only for the four known
        // items.
        switch (item.getItemId()) {
            case R.id.action_rename_playlist:
                new ClickStatistics(30108);
                return true;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30109);
                return true;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30110);
                return true;
            case R.id.action_remove:
                new ClickStatistics(30111);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onItemsRemoved(int size) {
        // The removed count is ignored; only a statistic is recorded.
        new ClickStatistics(30112);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem item) {
        // Maps multi-select actions to statistic ids, with the same true/false rule as
        // handleFirstMenuItem.
        switch (item.getItemId()) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30114);
                return true;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30113);
                return true;
            case R.id.action_remove:
                new ClickStatistics(30115);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean canShowMenu() {
        // Records a statistic on every call and always allows the row menu.
        new ClickStatistics(30116);
        return true;
    }


    @Override
    public String getSectionName(int position) {
        // A section label exists only while forceSelect is set and the position is in range. The
        // label is the first character of the name, so "Rock" gives "R". An empty or null name
        // gives "".
        if (!forceSelect || data == null || data.size() <= position) {
            return "";
        }
        String name = data.get(position).getName();
        return TextUtils.isEmpty(name) ? "" : "" + name.charAt(0);
    }


}
