/*
 * Receives the palette result for a playlist's cover image and hands it, together with the row
 * holder captured at bind time, back to the playlist adapter for colouring.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PaletteColorListener implements PaletteResultListener {
    final ViewHolder holder;
    final PlaylistListAdapter adapter;
    PaletteColorListener(PlaylistListAdapter adapter, ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(int id, SimplePaletteColor color) {
        adapter.applyPaletteColor(holder, id, color);
    }
}
