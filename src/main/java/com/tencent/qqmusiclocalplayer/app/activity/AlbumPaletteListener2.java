/*
 * Caches a local album's cover palette under the album key and applies it to the album detail
 * screen.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class AlbumPaletteListener2 implements PaletteResultListener{
    final AlbumDetailActivity activity;
    AlbumPaletteListener2(AlbumDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(int source, SimplePaletteColor color) {
        // Only source 1 is cached and applied; any other source value is dropped.
        if (source == 1) {
            // PaletteHelper.albumKey is the same key PlaylistAlbumPaletteListener writes, so both
            // share one cache entry per album id.
            PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(activity.album.getId()), color);
            activity.applyPaletteColor(color);
        }
    }
}
