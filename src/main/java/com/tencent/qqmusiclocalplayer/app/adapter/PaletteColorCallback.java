/*
 * Bridges a palette result back to the album row it was requested for: the adapter and holder
 * captured in bindItem are passed, with the result, to AlbumAdapter.applyPaletteColor.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PaletteColorCallback implements PaletteResultListener {
    final AlbumAdapter adapter;
    final ViewHolder holder;

    PaletteColorCallback(AlbumAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(int position, SimplePaletteColor color) {
        adapter.applyPaletteColor(holder, position, color);
    }
}
