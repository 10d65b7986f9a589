/*
 * Static entry points that load album, artist and plain URL images into views, each a fixed preset
 * over ImageLoadRequestBuilder followed by load(). Album and artist loads take their default icons
 * from AppUtil as placeholder and error images. They read and clear a fling marker on the view to
 * decide whether network lookups are skipped, and they pass an optional palette callback.
 * loadBitmap is the one synchronous call, and it returns a bitmap instead of filling a view.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteResultListener;
import com.tencent.qqmusiclocalplayer.util.AppUtil;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.concurrent.TimeUnit;

public class ImageLoadUtils {

    public static void loadBlurredAlbum(Context context, Album album, ImageView imageView) {
        // Null arguments return without touching the view; effect option 1 blurs the album image.
        if (context == null || imageView == null || album == null) {
            return;
        }
        loadAlbum(context, album, imageView, null, AppUtil.getAlbumIconRes(), AppUtil.getAlbumIconRes(), 1);
    }

    public static void loadAlbum(Context context, Album album, ImageView imageView) {
        loadAlbumWithCallback(context, album, imageView, null);
    }

    private static void loadAlbum(Context context, Album album, ImageView imageView,
            PaletteResultListener callback, int placeholderResId, int errorResId, int effectOption) {
        boolean skipNetwork = false;
        Object tag = null;
        if (imageView != null) {
            tag = imageView.getTag(R.id.image_fling_tag);
        }
        if (null != tag) {
            // A view whose fling tag equals "fling" loads without a network lookup; any other
            // value, or none, allows one.
            if ("fling".equals(tag)) {
                skipNetwork = true;
            } else {
                skipNetwork = false;
            }
        }
        if (imageView != null) {
            // Clearing the marker makes it apply to this one load only; the next load on the view
            // uses the network unless the marker is set again.
            imageView.setTag(R.id.image_fling_tag, null);
        }
        new ImageLoadRequestBuilder()
                .setContext(context)
                .setImageView(imageView)
                .setAlbum(album)
                .setCallback(callback)
                .setPlaceholder(placeholderResId)
                .setError(errorResId)
                .setEffectOption(effectOption)
                .setSkipNetwork(skipNetwork)
                .build()
                .load();
    }

    public static void loadAlbumWithCallback(Context context, Album album, ImageView imageView, PaletteResultListener callback) {
        loadAlbum(context, album, imageView, callback, AppUtil.getAlbumIconRes(), AppUtil.getAlbumIconRes(), 0);
    }

    public static void loadAlbumWithCallbackNoPlaceholder(Context context, Album album, ImageView imageView, PaletteResultListener callback) {
        // A placeholder id of 0 means Glide shows no placeholder, while the album icon is still
        // the error image.
        loadAlbum(context, album, imageView, callback, 0, AppUtil.getAlbumIconRes(), 0);
    }

    public static void loadArtist(Context context, Artist artist, ImageView imageView) {
        loadArtistWithCallback(context, artist, imageView, null);
    }

    /**
     * Same flow as the album version, but with the singer key, the singer icon and no effect
     * option, so artist images are never blurred or cropped.
     */
    private static void loadArtist(Context context, Artist artist, ImageView imageView,
                                   PaletteResultListener callback, int placeholderResId, int errorResId) {
        boolean skipNetwork = false;
        Object tag = null;
        if (imageView != null) {
            tag = imageView.getTag(R.id.image_fling_tag);
        }
        if (null != tag) {
            if ("fling".equals(tag)) {
                skipNetwork = true;
            } else {
                skipNetwork = false;
            }
        }
        if (imageView != null) {
            imageView.setTag(R.id.image_fling_tag, null);
        }
        new ImageLoadRequestBuilder()
                .setContext(context)
                .setImageView(imageView)
                .setArtist(artist)
                .setPlaceholder(placeholderResId)
                .setError(errorResId)
                .setCallback(callback)
                .setSkipNetwork(skipNetwork)
                .build()
                .load();
    }

    /**
     * No album or artist is set, so the view tag is cleared and no error image is given; a null or
     * empty url loads as an empty string.
     */
    public static void loadUrl(Context context, String url, ImageView imageView, int defaultResId, int effectOption) {
        new ImageLoadRequestBuilder()
                .setContext(context)
                .setImageView(imageView)
                .setUrl(url)
                .setPlaceholder(defaultResId)
                .setEffectOption(effectOption)
                .build()
                .load();
    }

    public static void loadArtistWithCallback(Context context, Artist artist, ImageView imageView,
                                              PaletteResultListener callback) {
        loadArtist(context, artist, imageView, callback, AppUtil.getSingerIconRes(), AppUtil.getSingerIconRes());
    }

    public static void loadArtistWithCallbackNoPlaceholder(Context context, Artist artist, ImageView imageView,
                                                           PaletteResultListener callback) {
        loadArtist(context, artist, imageView, callback, 0, AppUtil.getSingerIconRes());
    }

    public static Bitmap loadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            // Blocks the calling thread for at most 5 seconds while Glide decodes a center-cropped
            // bitmap. Any exception, a timeout included, is printed and yields null.
            bitmap = Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(-1, -1)
                    .get(5000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
