/*
 * Receives either the extracted color, possibly null, or a failure signal with its context.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;

public interface PaletteCallback {

    void onFallback(final Context context);

    void onColor(final SimplePaletteColor color);
}
