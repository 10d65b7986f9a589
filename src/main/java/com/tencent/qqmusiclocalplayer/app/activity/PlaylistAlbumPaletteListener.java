/*
 * Handles the palette of the album chosen to represent a playlist. It caches the palette under
 * that album's key and recolours the playlist screen, which it reaches through the outer load
 * callback.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PlaylistAlbumPaletteListener implements PaletteResultListener{
    final PlaylistLoadCallback outerCallback;
    /**
     * Held here so the cache key comes from the album built from the playlist's first song.
     */
    final Album album;
    PlaylistAlbumPaletteListener(PlaylistLoadCallback outerCallback, Album album){
        this.outerCallback = outerCallback;
        this.album = album;
    }

    @Override
    public void onResult(int source, SimplePaletteColor color) {
        // Sources other than 1 are ignored.
        if (source == 1) {
            PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(album.getId()), color);
            outerCallback.activity.applyPaletteColor(color);
        }
    }
}
