/*
 * Carries out the action picked from a song row's popup menu. The song is read from the adapter's
 * item list at the position stored when the menu was built, and each menu id maps to one step: a
 * dialog shown through the adapter's FragmentManager, a call into the player queue, opening a
 * singer or album page, setting a ringtone, or asking to delete the file. Every branch first
 * builds a ClickStatistics with its own code.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.app.dialog.SongDetailDialog;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.business.ringtone.RingtoneUtils;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.qqmusiclocalplayer.model.SearchSongInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

class MenuItemActionListener implements PopupMenu.OnMenuItemClickListener {
    final int position;
    final View anchor;
    final SearchResultAdapter adapter;

    MenuItemActionListener(SearchResultAdapter adapter, int position, View anchor) {
        this.adapter = adapter;
        this.position = position;
        this.anchor = anchor;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Assumes the row holds a SearchSongInfo; its wrapped SongInfo is what each action below
        // works on.
        SearchSongInfo tmpSong = (SearchSongInfo)this.adapter.items.get(this.position);
        SongInfo song = tmpSong.getSongInfo();
        ArrayList<SongInfo> _songs;
        switch(item.getItemId()) {
            case R.id.action_add_to_playlist:
                new ClickStatistics(30352);
                // actionBarHelper is null when the activity is neither an AppCompatActivity nor a
                // FragmentActivity, and then the dialog actions do nothing.
                if(this.adapter.actionBarHelper != null) {
                    PlaylistPickerDialog.show(this.adapter.activity, song, this.adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_add_to_playlist));
                }
                break;
            case R.id.action_as_next_play:
                new ClickStatistics(30351);
                // Player errors are printed and swallowed, so the menu still closes normally and
                // no message is shown.
                try {
                    PlayerHelper.getInstance().addSong(song);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_add_to_playqueue:
                new ClickStatistics(30353);
                // addSongs takes a list, so the single song is wrapped in a new one-element list.
                _songs = new ArrayList<>();
                _songs.add(song);
                try {
                    PlayerHelper.getInstance().addSongs(_songs);
                    // The success toast sits inside the try after addSongs, so it only appears
                    // when that call returned without throwing.
                    ToastUtil.show(this.anchor.getContext(), 0, R.string.toast_success_add_to_playqueue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.action_song_detail:
                new ClickStatistics(30354);
                if(this.adapter.actionBarHelper != null) {
                    SongDetailDialog.newInstance(song).show(this.adapter.actionBarHelper, "");
                }
                break;
            case R.id.action_view_singer_detail:
                new ClickStatistics(30419);
                DetailNavigator.openSingerDetailById(this.adapter.activity, song.getSingerId());
                break;
            case R.id.action_set_as_ringtone:
                new ClickStatistics(30356);
                // setRingtoneFromSong reports success as a boolean, which picks the success or the
                // failure toast.
                boolean result = RingtoneUtils.setRingtoneFromSong(this.adapter.activity, song);
                if(result) {
                    ToastUtil.show(this.anchor.getContext(), 0, R.string.toast_success_set_ringtone);
                } else {
                    ToastUtil.show(this.anchor.getContext(), 0, R.string.toast_failed_set_ringtone);
                }
                break;
            case R.id.action_view_album_detail:
                new ClickStatistics(30355);
                DetailNavigator.openAlbumDetailById(this.adapter.activity, song.getAlbumId());
                break;
            case R.id.action_remove_from_device:
                new ClickStatistics(30357);
                if(this.adapter.actionBarHelper != null) {
                    DeleteSongDialogFragment.newInstance(song).show(this.adapter.actionBarHelper, this.adapter.activity.getResources().getString(R.string.action_remove_from_device));
                }
        }

        // Returning false tells PopupMenu the click was not handled, for every item id.
        return false;
    }
}
