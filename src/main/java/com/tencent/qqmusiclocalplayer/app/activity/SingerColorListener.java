/*
 * Handles a palette extraction result for the singer page. Only code 1 counts: the color is cached
 * under the singer's key before the activity applies it, so the cache already holds the color by
 * the time the page shows it.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class SingerColorListener implements PaletteResultListener {

    final SingerDetailActivity activity;

    SingerColorListener(SingerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, SimplePaletteColor paletteColor) {
        if (code == 1) {
            PaletteCache.getInstance().putPalette(PaletteHelper.singerKey(activity.artist.getId()), paletteColor);
            activity.applyPaletteColor(paletteColor);
        }
    }
}
