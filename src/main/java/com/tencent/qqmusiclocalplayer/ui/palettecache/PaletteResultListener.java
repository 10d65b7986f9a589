/*
 * Receives a palette color together with the id of the view it is meant for.
 */
package com.tencent.qqmusiclocalplayer.ui.palettecache;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;

public interface PaletteResultListener {
    void onResult(int viewId, SimplePaletteColor color);
}
