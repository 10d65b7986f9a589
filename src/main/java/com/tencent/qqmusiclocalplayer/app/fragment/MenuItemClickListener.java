/*
 * Handles toolbar menu picks for the fragment's current song. Each known item id first constructs
 * its own ClickStatistics id and then acts: it opens the playlist picker, opens album or singer
 * detail, opens sound-effect settings, starts the sleep-timer settings screen, sets a ringtone and
 * toasts the outcome, or shows the delete dialog wired to DeviceRemoveCallback. Every branch,
 * unknown ids included, returns false.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.tencent.base.util.toast.ToastUtil;
import com.tencent.qqmusiclocalplayer.app.activity.SettingDetailActivity;
import com.tencent.qqmusiclocalplayer.app.dialog.DeleteSongDialogFragment;
import com.tencent.qqmusiclocalplayer.app.dialog.PlaylistPickerDialog;
import com.tencent.qqmusiclocalplayer.business.navigation.DetailNavigator;
import com.tencent.qqmusiclocalplayer.business.ringtone.RingtoneUtils;
import com.tencent.qqmusiclocalplayer.business.soundeffect.EqualizerLauncher;
import com.tencent.qqmusiclocalplayer.business.statistics.ClickStatistics;
import com.tencent.rzdtqqmusiclocalplayer.R;

/**
 * 菜单项点击事件
 */
class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    final MusicPlaySimpleFragment fragment;

    MenuItemClickListener(MusicPlaySimpleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int messageId;
        // The support FragmentManager is fetched before the switch for every item, so
        // getActivity() must be non-null whenever a menu item is clicked.
        FragmentManager fragmentManager = this.fragment.getActivity().getSupportFragmentManager();
        switch (menuItem.getItemId()) {
            case R.id.action_add_to_playlist:
                new ClickStatistics(30391);
                // Needs both a FragmentManager and a current song; if either is null, the click
                // only records the statistic.
                if (!(fragmentManager == null || this.fragment.songInfo == null)) {
                    PlaylistPickerDialog.show(this.fragment.getActivity(), this.fragment.songInfo, fragmentManager, this.fragment.getActivity().getResources().getString(R.string.action_add_to_playlist));
                }
                return false;
            case R.id.action_view_album_detail:
                new ClickStatistics(30393);
                if (this.fragment.songInfo != null) {
                    DetailNavigator.openAlbumDetailById(this.fragment.getActivity(), this.fragment.songInfo.getAlbumId());
                }
                return false;
            case R.id.action_view_singer_detail:
                new ClickStatistics(30392);
                if (this.fragment.songInfo != null) {
                    DetailNavigator.openSingerDetailById(this.fragment.getActivity(), this.fragment.songInfo.getSingerId());
                }
                return false;
            case R.id.action_sound_effect:
                new ClickStatistics(30388);
                EqualizerLauncher.openSoundEffectSetting(this.fragment.getActivity());
                return false;
            case R.id.action_sleep_countdown:
                new ClickStatistics(30390);
                // The target screen is chosen by the extras EXTRA_SETTING_ID = 1 and
                // EXTRA_SETTING_TITLE, which is taken from R.string.setting_timing_title.
                Intent intent = new Intent(this.fragment.getActivity(), SettingDetailActivity.class);
                intent.putExtra("EXTRA_SETTING_ID", 1);
                intent.putExtra("EXTRA_SETTING_TITLE", this.fragment.getResources().getString(R.string.setting_timing_title));
                this.fragment.getActivity().startActivity(intent);
                return false;
            case R.id.action_set_as_ringtone:
                new ClickStatistics(30394);
                if (this.fragment.songInfo != null) {
                    // The boolean from setRingtoneFromSong picks the toast text: true gives the
                    // success string and false the failure string.
                    boolean setRingtoneFromSong = RingtoneUtils.setRingtoneFromSong(this.fragment.getActivity(), this.fragment.songInfo);
                    FragmentActivity activity = this.fragment.getActivity();
                    if (setRingtoneFromSong) {
                        messageId = R.string.toast_success_set_ringtone;
                    } else {
                        messageId = R.string.toast_failed_set_ringtone;
                    }
                    ToastUtil.show(activity, 0, messageId);
                }
                return false;
            case R.id.action_remove_from_device:
                new ClickStatistics(30395);
                if (this.fragment.songInfo != null) {
                    // DeviceRemoveCallback sets suppressScroll on success and removes each deleted
                    // song from the player. When fragmentManager is null, the dialog is built and
                    // configured but never shown.
                    DeleteSongDialogFragment newInstance = DeleteSongDialogFragment.newInstance(this.fragment.songInfo);
                    newInstance.configure(new DeviceRemoveCallback(this), true, true);
                    if (fragmentManager != null) {
                        newInstance.show(fragmentManager, this.fragment.getActivity().getResources().getString(R.string.action_remove_from_device));
                    }
                }
                return false;
            default:
                return false;
        }
    }
}
