/*
 * Receives a palette extraction result for the album page. Only code 1 counts: the color is first
 * stored in the shared palette cache under the album's key, and then the activity applies it. Any
 * other code changes nothing.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

/**
 * Caches the album's palette color and applies it to the activity.
 */
class AlbumPaletteListener implements PaletteResultListener {

    final AlbumDetailActivity activity;

    AlbumPaletteListener(AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, SimplePaletteColor paletteColor) {
        if (code == 1) {
            PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(activity.album.getId()), paletteColor);
            activity.applyPaletteColor(paletteColor);
        }
    }
}
