/*
 * Sets a view's shared-element transition name, doing nothing for a null view or below API 21
 * (Lollipop), where View.setTransitionName does not exist.
 */
package com.tencent.qqmusiclocalplayer.ui.animation;

import android.os.Build;
import android.view.View;

public class AnimationUtil {


    public static void setTransitionName(View view, String name) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setTransitionName(name);
            }
        }
    }

    /**
     * Resolves the name from a string resource through the view's own resources before setting it.
     */
    public static void setTransitionName(View view, int resId) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setTransitionName(view.getResources().getString(resId));
            }
        }
    }


}
