/*
 * Builds drawables: a two-colour vertical gradient, and mutable bitmap copies of drawables that
 * hold a bitmap. Before copying, it unwraps transition and Glide wrappers to reach that bitmap.
 */
package com.tencent.qqmusiclocalplayer.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;

public class DrawableUtil {
	
	public static GradientDrawable createGradientDrawable(int startColor, int endColor){
		// The gradient runs from startColor at the top to endColor at the bottom.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
	}
	
    /**
     * 复制一个Drawable
     */
    public static Drawable copyDrawable(Context context, Drawable oldDrawable) {
        // Stays null when no bitmap is found, which covers a null input and any drawable type not
        // checked below.
        Drawable ret = null;
        if (oldDrawable instanceof TransitionDrawable) {
            // For a transition, only its second layer (index 1) is copied.
            oldDrawable = ((TransitionDrawable) oldDrawable).getDrawable(1);
        }

        Bitmap oldBmp = null;
        if (oldDrawable instanceof BitmapDrawable) {
            BitmapDrawable oldBmpDrawable = (BitmapDrawable) oldDrawable;
            oldBmp = oldBmpDrawable.getBitmap();
        } else if (oldDrawable instanceof GlideBitmapDrawable) {
    		GlideBitmapDrawable oldDrawableObj=(GlideBitmapDrawable) oldDrawable;
    		oldBmp=oldDrawableObj.getBitmap();
    	} else if (oldDrawable instanceof SquaringDrawable) {
    		SquaringDrawable oldGlideDrawable=(SquaringDrawable) oldDrawable;
    		Drawable oldGlide=oldGlideDrawable.getCurrent();
    		// The squaring wrapper's current drawable must be a GlideBitmapDrawable, or this cast
    		// throws ClassCastException.
    		GlideBitmapDrawable oldDrawableObj=(GlideBitmapDrawable) oldGlide;
    		oldBmp=oldDrawableObj.getBitmap();
    	}

        if (oldBmp != null) {
            // copy with true returns a new mutable bitmap in the same config, so the returned
            // drawable does not share pixels with the source.
            Bitmap newBmp = oldBmp.copy(oldBmp.getConfig(), true);
            ret = new BitmapDrawable(context.getResources(), newBmp);
        }

        return ret;
    }
}
