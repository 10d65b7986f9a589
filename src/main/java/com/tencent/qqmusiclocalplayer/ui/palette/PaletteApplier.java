/*
 * Base class for painting a color taken from a bitmap onto registered views. applyBitmap first
 * looks the key up in a shared LRU cache of 200 entries. On a miss it extracts with PaletteHelper,
 * then applyColor notifies each callback and paints each target group's backgrounds and text
 * colors. A failed extraction goes to notifyFallback instead, which reaches callbacks only while
 * the context is still alive. After a non-null color is applied, the target groups are emptied,
 * and so are the callbacks whenever at least one group existed.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmusiclocalplayer.model.SimplePaletteColor;
import com.tencent.qqmusiclocalplayer.ui.palettecache.PaletteHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

public abstract class PaletteApplier {

    /**
     * Held weakly so a pending image load does not keep the context alive; once the context is
     * collected, fallbacks are no longer sent.
     */
    private WeakReference<Context> contextRef;

    protected LinkedList<PaletteTargetGroup> targetGroups = new LinkedList<>();
    protected ArrayList<PaletteCallback> callbacks = new ArrayList<>();

    protected String cacheKey;

    /**
     * 接受上下文，若无色可提取，将调用callback
     */
    protected PaletteApplier setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return this;
    }

    /**
     * 添加callback，色调提取结果和提取出错时会调用callback
     */
    protected PaletteApplier addCallback(PaletteCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    /**
     * Callbacks hear the color first, null included, but views change only for a non-null color. A
     * cached color is set directly, while a fresh one fades in when its group asks for a
     * transition. Text targets always get the body text color, not the title color.
     */
    protected void applyColor(SimplePaletteColor color, boolean fromCache) {

        for(PaletteCallback callback: callbacks) {
            callback.onColor(color);
        }

        if (color == null) {
            return;
        } else {

            for(PaletteTargetGroup targetGroup: targetGroups) {
                for (Pair<View, Integer> viewR: targetGroup.viewTargets) {
                    View v = viewR.first;
                    int rgb = color.getRgb();
                    if (! fromCache && targetGroup.transition) {
                        transitionBackground(targetGroup, viewR, rgb);
                    } else {
                        v.setBackgroundColor(rgb);
                    }
                }
                for (Pair<TextView, Integer> tvR:targetGroup.textTargets) {
                    TextView tv = tvR.first;
                    int textColor = color.getBodyTextColor();
                    tv.setTextColor(textColor);
                }
                // Empties and detaches the group's lists and restores its transition defaults once
                // its views are painted.
                targetGroup.reset();
                callbacks.clear();
            }
            targetGroups.clear();
        }
    }

    /**
     * Fades from the current background, or from the view's solid color when it has none, to the
     * new color over the group's duration. setBackground exists only from API 16, which is why the
     * deprecated call remains for older systems.
     */
    private void transitionBackground(PaletteTargetGroup targetGroup, Pair<View, Integer> viewR, int color) {
        View v = viewR.first;
        Drawable originDrawable = v.getBackground();
        Drawable[] drawables = new Drawable[2];
        drawables[0] = originDrawable == null? new ColorDrawable(viewR.first.getSolidColor()) : originDrawable;
        drawables[1] = new ColorDrawable(color);

        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(transitionDrawable);
        } else {
            //noinspection deprecation
            v.setBackgroundDrawable(transitionDrawable);
        }
        transitionDrawable.startTransition(targetGroup.transitionDuration);

    }


    /**
     * Shared by all appliers and keyed by cacheKey; it holds at most 200 colors and evicts the
     * least recently used one.
     */
    private static final LruCache<String, SimplePaletteColor> colorCache = new LruCache<>(200);
    /**
     * When true, cache lookups and stores are both skipped, so every call extracts anew.
     */
    private boolean noCache;

    /**
     * A hit is applied with fromCache true, so no fade runs. Only successful extractions are
     * stored, so a null result is tried again on the next call with the same key.
     */
    protected void applyBitmapCached(Bitmap bitmap, String key) {

        SimplePaletteColor color = null;

        if (! noCache) {
             color = colorCache.get(key);
            if (color != null) {
                applyColor(color, true);
                return;
            }
        }

        color = PaletteHelper.extractColor(bitmap);
        if (color == null) {
            notifyFallback();
        } else {
            if (! noCache) {
                colorCache.put(key, color);
            }
            applyColor(color, false);
        }
    }
    protected void applyBitmap(Bitmap bitmap) {
        applyBitmapCached(bitmap, cacheKey);
    }

    /**
     * The context is needed because onFallback takes one. If setContext was never called or the
     * context has been collected, no callback hears of the failure.
     */
    protected void notifyFallback() {
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        for (PaletteCallback callback: callbacks) {
            callback.onFallback(contextRef.get());
        }
    }

}
