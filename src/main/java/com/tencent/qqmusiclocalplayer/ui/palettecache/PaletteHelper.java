/*
 * Static helpers for palette colors: a default color set reported straight to a listener,
 * conversion of extracted colors into a SimplePaletteColor, and cache keys built from a kind
 * prefix and an id.
 */
package com.tencent.qqmusiclocalplayer.ui.palettecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palette.PaletteExtractor;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

public class PaletteHelper {

    /**
     * Returns silently when context or listener is null. The background comes from AppUtil's
     * default album color, and the text colors from the black primary and sub text colors; the
     * listener is always called with id 1.
     */
    public static void applyDefault(Context context, int viewId, PaletteResultListener listener) {
        if (context == null || listener == null) {
            return;
        }
        SimplePaletteColor c = new SimplePaletteColor();
        c.setRgb(AppUtil.getAlbumDefaultPaletteColor(context, null));
        c.setTitleTextColor(context.getResources().getColor(R.color.colorPrimaryTextBlack));
        c.setBodyTextColor(context.getResources().getColor(R.color.colorSubTextBlack));
        listener.onResult(1, c);
    }

    /**
     * A null or recycled bitmap yields null, which PaletteApplier treats as a failure and answers
     * with a fallback. Title and body text both take index 1, the contrasting color.
     */
    public static SimplePaletteColor extractColor(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int[] cs = PaletteExtractor.extractPalette(bitmap);
        if (cs == null || cs.length < 2) return null;
        SimplePaletteColor ret = new SimplePaletteColor();
        ret.setRgb(cs[0]);
        ret.setBodyTextColor(cs[1]);
        ret.setTitleTextColor(cs[1]);
        return ret;
    }

    /**
     * Prefixes keep ids of different kinds apart: album 5 gives "album-5", while online album 5
     * gives "onlinealbum-5".
     */
    public static String albumKey(long albumId) {
        return "album-" + albumId;
    }

    public static String singerKey(long singerId) {
        return "singer-" + singerId;
    }

    public static String onlineAlbumKey(long onlineAlbumId) {
        return "onlinealbum-" + onlineAlbumId;
    }

    public static String onlineSingerKey(long onlineSingerId) {
        return "onlinesinger-" + onlineSingerId;
    }

}
