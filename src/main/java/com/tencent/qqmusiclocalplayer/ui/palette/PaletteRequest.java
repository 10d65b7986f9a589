/*
 * Glide listener that, once a load succeeds, extracts colors from the loaded bitmap and applies
 * them through PaletteApplier, and that sends the fallback to callbacks when a load fails. Another
 * listener can be chained through delegate; it is called first and its return value is passed back
 * to Glide. create sets the cache key, and withContext and withCallback chain setup while keeping
 * the request's own type.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;

/**
 * 接收图片加载结果，解析bitmap色调，将色调应用到目标view
 */
public class PaletteRequest<ModelType, TranscodeType> extends PaletteApplier implements RequestListener<ModelType, TranscodeType>{

    /**
     * Optional listener called alongside this one; when it is null, Glide receives false from both
     * events.
     */
    protected RequestListener<ModelType, TranscodeType> delegate;

    /**
     * The base setters route through the typed builders, so either call returns this same request.
     */
    @Override
    public PaletteApplier setContext(Context context) {
        return withContext(context);
    }

    @Override
    public PaletteApplier addCallback(PaletteCallback callback) {
        return withCallback(callback);
    }

    protected PaletteRequest() {

    }

    public static PaletteRequest create(String cacheKey) {
        PaletteRequest request = new PaletteRequest();
        request.cacheKey = cacheKey;
        return request;
    }

    public PaletteRequest<ModelType, TranscodeType> withContext(Context context) {
        super.setContext(context);
        return this;
    }

    public PaletteRequest<ModelType, TranscodeType> withCallback(PaletteCallback callback) {
        super.addCallback(callback);
        return this;
    }


    @Override
    public boolean onException(Exception e, ModelType model, Target<TranscodeType> target, boolean isFirstResource) {
        // A load failure triggers the fallback first, before the delegate is asked.
        notifyFallback();
        return delegate != null && delegate.onException(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, ModelType model, Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The delegate sees the resource before any colors are extracted, and its answer is
        // returned unchanged.
        boolean next = delegate != null && delegate.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        Bitmap bitmap = null;
        // The bitmap comes from the resource, from a GlideBitmapDrawable, or from a BitmapProvider target.
        // If none yields one, nothing is applied and no fallback is sent.
        if (resource instanceof Bitmap) {
            bitmap = (Bitmap)resource;
        } else if (resource instanceof GlideBitmapDrawable) {
            GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
            bitmap = drawable.getBitmap();
        } else if (target instanceof BitmapProvider) {
            BitmapProvider p = (BitmapProvider)target;
            bitmap = p.getBitmap();
        }

        if (bitmap != null) {
            applyBitmap(bitmap);
        }

        return next;
    }
}
