/*
 * Glide target that ImageLoadTask uses for local album and artist pictures. It puts the decoded
 * drawable into the view only while the owning task is still valid. When the task has a palette
 * callback, it extracts colors from the bitmap and reports them. A failed load hands control back
 * to the task's network path.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.drawable.DrawableUtil;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;
import com.tencent.qqmusiclocalplayer.util.AppUtil;

class ImageTarget extends ImageViewTarget<GlideDrawable> {
    final ImageLoadTask owner;

    ImageTarget(ImageLoadTask owner, ImageView imageView) {
        super(imageView);
        this.owner = owner;
    }

    @Override
    protected void setResource(GlideDrawable drawable) {
        // The view may have been rebound, or its activity finished, while the image was decoding.
        if (!owner.isValid()) {
            return;
        }
        Context context = owner.contextRef.get();
        ImageView imageView = owner.imageRef.get();
        try {
            imageView.setImageDrawable(DrawableUtil.copyDrawable(context, drawable));
        } catch (OutOfMemoryError outME) {
            // When copying runs out of memory, a collection is requested and the default album
            // icon is shown instead, for artist loads as well.
            LogUtil.e("QtImageLoader", "Error:" + outME.getMessage());
            System.gc();
            System.runFinalization();

            imageView.setImageResource(AppUtil.getAlbumIconRes());
        }
        /*解析bitmap的颜色*/
        if (owner.callback != null && drawable instanceof GlideBitmapDrawable) {
            GlideBitmapDrawable glideBitmapDrawable = (GlideBitmapDrawable) drawable;
            SimplePaletteColor swatch = PaletteHelper.extractColor(glideBitmapDrawable.getBitmap());
            // Without a usable swatch, default colors based on the placeholder resource are
            // reported; a found swatch goes out with code 1.
            if (swatch == null) {
                PaletteHelper.applyDefault(context, owner.placeholderResId, owner.callback);
            } else {
                owner.callback.onResult(1, swatch);
            }
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // super shows the error drawable first, then loadFromNet tries a cached or looked-up URL.
        super.onLoadFailed(e, errorDrawable);
        owner.loadFromNet();
    }
}
