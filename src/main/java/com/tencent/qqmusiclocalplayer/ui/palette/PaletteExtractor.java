/*
 * Derives two colors from a bitmap. It shrinks the image to 4x4 pixels, converts those pixels to
 * HSV and buckets them by hue into seven equal bands. It then takes the darkest member of the
 * largest band as the background and builds a contrasting text color by shifting that member's
 * value. extractPalette is the entry point and runs the helpers in exactly that order.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 从图片中抽取色调
 */
public class PaletteExtractor {

    /**
     * 将16个像素点转换为HSV值
     */
    private static float[][] toHsv(int pixels[]) {
        float[][] hsv = new float[16][];

        for (int i=0; i<16; ++i) {
            hsv[i] = new float[3];
            Color.colorToHSV(pixels[i], hsv[i]);
        }
        return hsv;
    }

    /**
     * Scaling without filtering (filter false) to 4x4 yields the 16 samples that the fixed-size
     * arrays in toHsv assume.
     */
    private static int[] scaleToPixels(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 4, 4, false);
        int[] pixels = new int[16];
        scaled.getPixels(pixels, 0, 4, 0, 0, 4, 4);
        return pixels;
    }

    /**
     * 按hue值将像素点分为7组，返回像素点最多的一组
     */
    private static List<float[]> findDominantGroup(float[][] hsv) {
        // Band j holds hues below 360*j/7 and at or above the previous bound; for example, hue 100
        // falls in band 2 (51.4 to 102.9). Index 0 of dist is unused, and on a tie the lower band
        // wins because the comparison is strict.
        int dist[] = new int[8];
        SparseArray<List<float[]>> swatchDist = new SparseArray<>();
        for (int i=0; i<hsv.length; ++i) {
            for (int j=1; j<=7; ++j) {
                if (hsv[i][0] < (360f * (j/7f))) {
                    ++dist[j];
                    List<float[]> swatch = swatchDist.get(j);
                    if (swatch == null) {
                        swatch = new ArrayList<>();
                    }
                    swatch.add(hsv[i]);
                    swatchDist.put(j, swatch);
                    break;
                }
            }
        }

        int maxCount = 0;
        int selectedDist = -1;
        for (int j=1; j<=7; ++j) {
            if (dist[j]> maxCount) {
                maxCount = dist[j];
                selectedDist = j;
            }
        }

        return swatchDist.get(selectedDist, new ArrayList<float[]>());
    }

    /**
     * 从一组颜色中选出一个，并调整其明度或饱和度
     */
    private static float[] pickSwatch(List<float[]> hsv) {
        // With more than four samples, the darkest is taken and made 0.1 darker if its value
        // exceeds 0.15, otherwise 0.1 less saturated if its saturation exceeds 0.5. With four or
        // fewer, the first sample is forced to value 0.15. The chosen array is changed in place.
        float[] swatch= null;
        if (hsv.size() > 4) {
            for (int i=0; i<hsv.size(); ++i) {
                swatch = hsv.get(i)[2] < (swatch == null? Float.MAX_VALUE: swatch[2])? hsv.get(i): swatch;
            }
            if (swatch[2] > 0.15) {
                swatch[2] -= 0.1f;
            } else if (swatch[1] > 0.5) {
                swatch[1] -= 0.1f;
            }
        } else {
            swatch = hsv.get(0);
            swatch[2] = 0.15f;
        }
        return swatch;
    }

    public static int[] extractPalette(Bitmap bitmap) {
        int[] pixels = scaleToPixels(bitmap);
        float[][] hsv = toHsv(pixels);
        List<float[]> list = findDominantGroup(hsv);
        float[] swatch = pickSwatch(list);

        float[] swatch2 = new float[3];
        // The text color keeps hue and saturation and moves value away from the background's: 0.15
        // becomes 0.85, 0.3 becomes 0.8, and 0.6 becomes 0.1 because 0.6 plus 0.5 reaches 1.
        if (swatch[2] <= 0.15) {
            swatch2[0] = swatch[0];
            swatch2[1] = swatch[1];
            swatch2[2] = swatch[2] + 0.7f;
        } else {
            swatch2[0] = swatch[0];
            swatch2[1] = swatch[1];
            if (swatch[2] + 0.50 >= 1.0) {
                swatch2[2] = swatch[2] - 0.5f;
            } else {
                swatch2[2] = swatch[2] + 0.5f;
            }
        }
        if (swatch2[1] > 0.5f) {
            swatch2[1] -= 0.1f;
        }
        // Index 0 is the background and index 1 the text color; PaletteHelper.extractColor reads
        // them in that order.
        return new int[]{Color.HSVToColor(swatch), Color.HSVToColor(swatch2)};
    }

}
