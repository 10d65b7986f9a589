/*
 * Lets a load target hand over its bitmap for color extraction.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.graphics.Bitmap;

public interface BitmapProvider {

    Bitmap getBitmap();
}
