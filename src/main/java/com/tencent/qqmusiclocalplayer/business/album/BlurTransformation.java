/*
 * BitmapTransformation that blurs cheaply. It shrinks the source by SCALE, averages each pixel's
 * (2·RADIUS+1)² neighbourhood per ARGB channel, and scales the result back up to the source size.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs a picture (effect option 1): scaled down, box-blurred, and drawn back at its size.
 */
public class BlurTransformation extends BitmapTransformation {
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: 100x60 becomes 12x7. Math.max keeps each side at least 1 for tiny sources.
        int w = Math.max(1, toTransform.getWidth() / SCALE);
        int h = Math.max(1, toTransform.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // A 9x9 window. Coordinates are clamped to the edges, so border pixels repeat and
                // n is always 81.
                for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                    for (int dx = -RADIUS; dx <= RADIUS; dx++) {
                        int sx = Math.min(w - 1, Math.max(0, x + dx));
                        int sy = Math.min(h - 1, Math.max(0, y + dy));
                        int c = px[sy * w + sx];
                        // >>> keeps alpha as 0..255 instead of a negative value.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel is the integer mean of its window, so every result stays in 0..255.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        small.setPixels(out, 0, w, 0, 0, w, h);
        // Scaled back to the source dimensions, not to outWidth/outHeight.
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public String getId() {
        // The id includes both constants, so cached results change whenever the constants change.
        return "BlurTransformation(" + SCALE + "," + RADIUS + ")";
    }
}
