/*
 * Drives the album list. Each row shows an album's title, artist and song count, and its art is
 * loaded through ImageLoadUtils, with palette colours applied back through PaletteColorCallback.
 * Tapping a row opens the album detail screen with the artwork as a shared element. The row popup
 * menu and the multi-select action mode both turn albums into song lists by looking up the folder
 * whose id is the album id cast to int plus Integer.MIN_VALUE. setData reads the saved album sort
 * order to decide whether getSectionName returns first letters.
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
import com.tencent.qqmusiclocalplayer.app.activity.detail.BaseArtworkActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.settings.AppSettings;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 专辑Adapter。
 */
public class AlbumAdapter extends AbsMultiSelectAdapter<Album> {

    @Override
    public void setData(List<Album> data, Activity activity) {
        // forceSelect is assigned after the superclass call, so this assignment is the value left
        // in place.
        super.setData(data, activity);

        String sortOrder = AppSettings.getInstance().getAlbumSortOrder();
        // Only the two album_key orders enable section letters: a stored order of "album_key DESC"
        // sets it true, and any other order sets it false.
        forceSelect = "album_key".equals(sortOrder) || "album_key DESC".equals(sortOrder);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {
        final Album album = data.get(position);
        // A null entry returns before any view is touched, so a reused holder keeps the text and
        // image of the row it showed before.
        if (album == null) {
            return;
        }
        holder.titleText.setText(album.getTitle());
        holder.subtitleText.setText(album.getArtistName());
        // The count and the suffix are joined directly, so 12 songs gives "12歌曲".
        holder.subtitle2Text.setText(album.getSongCount() + "歌曲");

        applyDefaultColor(holder);

        // The image is reset to the default album icon before loading, so a reused holder starts
        // from that icon instead of the previous album's art.
        holder.image.setImageResource(AppUtil.getAlbumIconRes());
        if (loadMoreEnabled) {
            // The fling tag is set only while load-more is enabled; otherwise the existing tag is
            // left as it was.
            holder.image.setTag(R.id.image_fling_tag, "fling");
        }
        // The callback carries this adapter and holder so that the palette result is applied to
        // this row through applyPaletteColor.
        ImageLoadUtils.loadAlbumWithCallback(activity, album, holder.image, new PaletteColorCallback(this, holder));
    }

    @Override
    protected void onItemClicked(ViewHolder holder, View v) {
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("BUNDLE_ALBUM", data.get(getDataPosition(holder)));
            Pair[] pairs = new Pair[1];
            // One shared-element pair links the row's image view to the album-art transition name
            // used by the detail screen.
            pairs[0] = Pair.create(v.findViewById(R.id.image), v.getResources().getString(R.string.transition_album_art));
            DetailNavigator.startAlbumDetailWithTransition(activity, pairs, bundle);
            // Called only for its side effect; its true result is ignored.
            canShowMenu();
        }
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_album_list_item;
    }

    @Override
    protected boolean onItemMenuClicked(ViewHolder holder, View v, MenuItem menuItem) {
        final Album album = data.get(getDataPosition(holder));
        if (album == null) {
            return false;
        }
        // The local data shadows the field and holds this album's songs. For example, album id 5
        // looks up folder 5 + Integer.MIN_VALUE = -2147483643. The cast to int drops the upper
        // bits of a long id before the addition.
        ArrayList<SongInfo> data = FolderManager.getFolder((int) album.getId() + Integer.MIN_VALUE).getSongs();
        // Runs before the switch, so it runs for every menu id, including ids the switch does not
        // handle.
        performFirstMenuItem(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playqueue:
                // A failure is only printed, and no success toast shows.
                try {
                    PlayerHelper.getInstance().addSongs(data);
                    ToastUtil.show(v.getContext(), 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_add_to_playlist:
                // The playlist picker and the delete dialog are shown only when actionBar is set;
                // otherwise the item does nothing.
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, data, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                break;
            case R.id.action_view_singer_detail:
                DetailNavigator.openSingerDetailById(activity, album.getArtistId());
                break;
            case R.id.action_change_album_image:
                ((BaseArtworkActivity) activity).pickAlbumImage(album);
                break;
            case R.id.action_remove_from_device:
                if (actionBar != null) {
                    DeleteSongDialogFragment.newInstance(data)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                break;
        }
        // Always returns false, whether or not an action ran.
        return false;
    }

    @Override
    protected boolean handleActionItem(ActionMode mode, MenuItem menuItem, TreeSet<Integer> selectedPositions) {
        ArrayList<SongInfo> songs = new ArrayList<>();

        // TreeSet iterates positions in ascending order, so songs are collected in list order,
        // album by album. Albums whose folder returns null songs are skipped.
        for (int position : selectedPositions) {
            Album album = data.get(position);
            ArrayList<SongInfo> toAdds = FolderManager.getFolder((int) album.getId() + Integer.MIN_VALUE).getSongs();
            if (toAdds != null) {
                songs.addAll(toAdds);
            }
        }
        // Runs once the songs are gathered and before dispatch, for every menu id.
        performSecondMenuItem(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playqueue:
                try {
                    PlayerHelper.getInstance().addSongs(songs);
                    ToastUtil.show(activity, 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The action mode is finished even if the add throws, because the catch does not
                // return.
                mode.finish();
                return true;
            case R.id.action_add_to_playlist:
                if (actionBar != null) {
                    PlaylistPickerDialog.showForSongs(activity, songs, actionBar, activity.getResources().getString(R.string.action_add_to_playlist));
                }
                // finish runs whether or not actionBar was set and a dialog shown.
                mode.finish();
                return true;
            case R.id.action_remove:
                if (actionBar != null) {
                    DeleteSongDialogFragment.newInstance(songs)
                            .show(actionBar, activity.getResources().getString(R.string.action_remove_from_device));
                }
                mode.finish();
                return true;
        }
        // Unlisted ids return false without calling mode.finish().
        return false;
    }

    @Override
    protected int getTransitionPrefix() {
        return R.string.transition_album_art;
    }

    @Override
    protected boolean handleFirstMenuItem(MenuItem menuItem) {

        boolean result;

        // Each of the four row-menu ids creates a ClickStatistics with its own code, which is not
        // kept, and returns true. Any other id returns false without creating one.
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30088);

                result = true;
                break;
            case R.id.action_add_to_playlist:
                new ClickStatistics(30087);

                result = true;
                break;
            case R.id.action_view_singer_detail:
                new ClickStatistics(30089);

                result = true;
                break;
            case R.id.action_remove_from_device:
                new ClickStatistics(30090);

                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onItemsRemoved(int count) {

        // The same code is created whatever count is, including 0.
        new ClickStatistics(30091);
    }

    @Override
    protected boolean handleSecondMenuItem(MenuItem menuItem) {
        boolean result;

        // Action-mode items follow the same pattern: add to playlist, add to queue and remove
        // return true, and other ids return false.
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playlist:
                new ClickStatistics(30092);

                result = true;
                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30093);

                result = true;
                break;
            case R.id.action_remove:
                new ClickStatistics(30094);

                result = true;
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected boolean canShowMenu() {
        // Creates a ClickStatistics on each call and always allows the menu.
        new ClickStatistics(30095);

        return true;
    }

    @Override
    public String getSectionName(int position) {

        String result = "";

        // Letters appear only when forceSelect is on and position is inside data. A title "Blue"
        // gives "B", while an empty or null title, null data, or a position past the end gives "".
        if (forceSelect && data != null && data.size() > position) {

            String title = data.get(position).getTitle();

            if (TextUtils.isEmpty(title)) {
                result = "";
            } else {
                result = "" + title.charAt(0);
            }
        }

        return result;
    }
}
