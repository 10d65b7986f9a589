/*
 * Stores the palette drawn from an online singer's cover under that singer's online key and
 * applies it to the online singer detail screen.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class ArtistCoverCallback implements PaletteResultListener{
    final OnlineSingerDetailActivity activity;
    ArtistCoverCallback(OnlineSingerDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(int source, SimplePaletteColor color) {
        // Palette results from any source other than 1 are neither cached nor applied.
        if (source == 1) {
            // activity.artist is read when the callback fires, so the artist must still be set at
            // that moment.
            PaletteCache.getInstance().putPalette(PaletteHelper.onlineSingerKey(activity.artist.getId()), color);
            activity.applyPaletteColor(color);
        }
    }
}
