/*
 * Applies the color set of a clicked swatch. The swatch's tag indexes the fragment's primary, dark
 * and accent arrays, and those colors are committed to the "light_theme" config of the theme
 * engine. The preview buttons, title bar and seek bar are then repainted from that config, and the
 * selection mark moves to the new swatch.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.rzdtqqmusiclocalplayer.R;

class ThemeColorClickListener implements View.OnClickListener {
    final ThemeColorFragment fragment;

    ThemeColorClickListener(ThemeColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only the selected swatch carries a drawable, so a click on it is ignored.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return;
        }
        // Stored so onSaveInstanceState can restore the scroller position.
        fragment.scrollX = fragment.colorScroller.getScrollX();
        // Each swatch's tag must be a numeric string from 0 to 5, matching the color arrays; a
        // null, non-numeric or out-of-range tag throws.
        int index = Integer.valueOf((String) view.getTag());
        com.afollestad.appthemeengine.Config editor = com.afollestad.appthemeengine.ATE.config((Context) fragment.getActivity(), "light_theme");
        editor.primaryColor(fragment.primaryColors[index]);
        editor.primaryColorDark(fragment.darkColors[index]);
        editor.accentColor(fragment.accentColors[index]);
        editor.commit();
        com.afollestad.appthemeengine.Config.markChanged(fragment.getActivity(), "light_theme");
        com.afollestad.appthemeengine.ATE.apply(fragment.shuffleButton, "light_theme");
        com.afollestad.appthemeengine.ATE.apply(fragment.playButton, "light_theme");
        com.afollestad.appthemeengine.ATE.apply(fragment.nextButton, "light_theme");
        fragment.titleBar.setBackgroundDrawable(new ColorDrawable(com.afollestad.appthemeengine.Config
                .primaryColor(fragment.getActivity(), "light_theme")));
        fragment.seekBar.setBackgroundDrawable(new ColorDrawable(com.afollestad.appthemeengine.Config.accentColor(fragment.getActivity(),
                "light_theme")));
        for (int i = 0, len = fragment.colorViews.size(); i < len; ++i) {
            ImageView iv = fragment.colorViews.get(i);
            // Marks swatches by primary color, not by index, so any swatch sharing the chosen
            // primary color is marked too.
            if (fragment.primaryColors[index] == fragment.primaryColors[i]) {
                iv.setImageResource(R.drawable.theme_color_selected);
            } else {
                iv.setImageDrawable(null);
            }
        }
    }
}
