package com.tencent.qqmusiclocalplayer.app.fragment;

import com.tencent.qqmusiclocalplayer.app.dialog.DeleteResultListener;
import com.tencent.qqmusiclocalplayer.business.player.PlayerHelper;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

import java.util.List;

/**
 * 从设备删除歌曲后的回调
 */
class DeviceRemoveCallback implements DeleteResultListener {
    final MenuItemClickListener menuListener;

    DeviceRemoveCallback(MenuItemClickListener menuItemClickListener) {
        this.menuListener = menuItemClickListener;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(List<SongInfo> list, boolean z) {
        // suppressScroll is set before any removal. Each song is removed on its own, so one failure
        // is printed and the rest still go. onFailure does nothing.
        this.menuListener.fragment.suppressScroll = true;
        for (SongInfo songInfo : list) {
            try {
                PlayerHelper.getInstance().removeSong(songInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
