/*
 * Forwards palette results for ImageLoadTask: a found color goes to the task's callback with code
 * 1, otherwise defaults based on the placeholder are applied. ImageLoadTask creates it only when a
 * callback is set, so the callback is non-null here.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;

/*颜色映射*/
class PaletteCallback implements com.tencent.qqmusiclocalplayer.ui.palette.PaletteCallback {
    final ImageLoadTask owner;

    PaletteCallback(ImageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onColor(SimplePaletteColor swatch) {
        owner.callback.onResult(1, swatch);
    }

    @Override
    public void onFallback(Context context) {
        PaletteHelper.applyDefault(context, owner.placeholderResId, owner.callback);
    }
}
