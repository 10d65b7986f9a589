/*
 * Palette result callback for one song's album art on the lock screen. Only errorCode 1 is acted
 * on: the palette is cached under the album's online key, its RGB is passed to
 * LockScreenMusicView.access$5100, and the album image fades to full opacity over 200 ms.
 * PaletteImageAnimatorListener then updates the background image. Any other code leaves the view
 * unchanged.
 */
package com.tencent.qqmusiclocalplayer.business.lockscreen;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.song.SongInfo;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PaletteColorListener implements PaletteResultListener {
    final LockScreenMusicView controller;
    final SongInfo song;

    PaletteColorListener(LockScreenMusicView controller, SongInfo song){
        this.controller = controller;
        this.song = song;
    }

    @Override
    public void onResult(int errorCode, SimplePaletteColor simplePaletteColor) {
        if (errorCode == 1) {
            PaletteCache.getInstance().putPalette(PaletteHelper.onlineAlbumKey(song.getAlbumId()), simplePaletteColor);
            LockScreenMusicView.access$5100(controller, simplePaletteColor.getRgb());
            controller.albumImage.animate().alpha(1.f).setDuration(200).setListener(new PaletteImageAnimatorListener(this));
        }
    }
}
