/*
 * Converts dp values to pixels using the screen density, which is read once from the context's
 * resources and then cached in a static field for later calls.
 */
package com.tencent.encoding;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 显示、适配工具
 */
public class DisplayUtil {

    /**
     * Zero means the density has not been read yet; getDensity reads it again on every call while
     * it stays zero.
     */
    private static float density = 0;

    private static float getDensity(Context context) {
        if (DisplayUtil.density != 0) {
            return density;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float densityTemp = dm.density;
        density = densityTemp;
        return density;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     *
     * @param dipValue dip值
     */
    public static int dipToPx(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative results: 10 dp
        // at density 2.75 gives 27.5, plus 0.5 is 28.0, so 28 px.
        return (int) (dipValue * getDensity(context) + 0.5f);
    }
}
