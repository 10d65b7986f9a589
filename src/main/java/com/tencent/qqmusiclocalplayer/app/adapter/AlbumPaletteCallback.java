/*
 * Receives the palette extracted from a local album cover, caches it by album id, and tints the
 * two mask views of the page that requested it. It holds the adapter only to reach its context for
 * the transparent colour resource.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import android.graphics.drawable.GradientDrawable;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteCache;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.rzdtqqmusiclocalplayer.R;

class AlbumPaletteCallback implements PaletteResultListener {

    final AlbumPagerAdapter adapter;
    final Album album;
    final AlbumViewHolder holder;

    AlbumPaletteCallback(AlbumPagerAdapter adapter, Album album, AlbumViewHolder holder) {
        this.adapter = adapter;
        this.album = album;
        this.holder = holder;
    }

    @Override
    public void onResult(int args1, SimplePaletteColor paletteColor) {
        // Only a result code of 1 caches and paints; any other code leaves the page's previous
        // masks in place.
        if(args1 == 1) {
            PaletteCache.getInstance().putPalette(PaletteHelper.albumKey(album.getId()), paletteColor);

            // The upper mask fades from the palette colour to transparent and the lower one runs
            // the other way, so both ends meet the cover in its own colour.
            GradientDrawable upMask = DrawableUtil.createGradientDrawable(paletteColor.getRgb(),
                    adapter.context.getResources().getColor(R.color.transparent));
            GradientDrawable downMask = DrawableUtil.createGradientDrawable(adapter.context.getResources().getColor(R.color.transparent),
                    paletteColor.getRgb());

            holder.maskUpView.setBackgroundDrawable(upMask);
            holder.maskDownView.setBackgroundDrawable(downMask);
        }
    }
}
