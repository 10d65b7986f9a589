/*
 * Relays a palette color result from an artist image load back to the singer list adapter, paired
 * with the row holder that was bound when the load started.
 */
package com.tencent.qqmusiclocalplayer.app.adapter;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;

class PaletteColorListener2 implements PaletteResultListener {
    final SingerListAdapter adapter;
    final ViewHolder holder;

    PaletteColorListener2(SingerListAdapter singerListAdapter, ViewHolder viewHolder) {
        this.adapter = singerListAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onResult(int imagePos, SimplePaletteColor colorResult) {
        this.adapter.applyPaletteColor(this.holder, imagePos, colorResult);
    }
}
