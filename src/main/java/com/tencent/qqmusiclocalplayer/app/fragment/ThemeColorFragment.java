/*
 * Shows a theme color picker with a small preview of the player controls. Three parallel arrays
 * hold the primary, dark and accent colors of six sets, with index i forming one set. The swatch
 * ImageViews in the select layout are paired with these indices, and the swatch whose primary
 * color equals the current "light_theme" primary is marked. ThemeColorClickListener does the
 * applying and updates scrollX, which this fragment saves and restores so the swatch row returns
 * to its last position.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqmusiclocalplayer.app.rescan.ThemedFragment;
import com.tencent.qqmusiclocalplayer.ui.view.ATEAccentImageView;
import com.tencent.rzdtqqmusiclocalplayer.R;

import java.util.ArrayList;

public class ThemeColorFragment extends ThemedFragment {

    ATEAccentImageView playButton;

    ATEAccentImageView nextButton;

    ATEAccentImageView shuffleButton;

    View titleBar;

    View seekBar;

    /**
     * The three arrays must keep the same length and order, since one index selects a matching
     * primary, dark and accent color.
     */
    int[] primaryColors;

    int[] darkColors;

    int[] accentColors;

    /**
     * Swatches in layout order; position i stands for color set i, and after initViews the list
     * never holds more entries than primaryColors.
     */
    ArrayList<ImageView> colorViews = new ArrayList<>();

    /**
     * Horizontal scroll of the swatch row at the last click; -1 means there is nothing to restore.
     */
    int scrollX = -1;

    HorizontalScrollView colorScroller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme_color, container, false);
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        primaryColors = new int[]{getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.theme_colorPrimary_1),
                getResources().getColor(R.color.theme_colorPrimary_2),
                getResources().getColor(R.color.theme_colorPrimary_3),
                getResources().getColor(R.color.theme_colorPrimary_4),
                getResources().getColor(R.color.theme_colorPrimary_5)};

        darkColors = new int[]{getResources().getColor(R.color.colorPrimaryDark),
                getResources().getColor(R.color.theme_colorPrimaryDark_1),
                getResources().getColor(R.color.theme_colorPrimaryDark_2),
                getResources().getColor(R.color.theme_colorPrimaryDark_3),
                getResources().getColor(R.color.theme_colorPrimaryDark_4),
                getResources().getColor(R.color.theme_colorPrimaryDark_5)};

        accentColors = new int[]{getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.theme_colorAccent_1),
                getResources().getColor(R.color.theme_colorAccent_2),
                getResources().getColor(R.color.theme_colorAccent_3),
                getResources().getColor(R.color.theme_colorAccent_4),
                getResources().getColor(R.color.theme_colorAccent_5)};

        titleBar = rootView.findViewById(R.id.theme_title_bar);
        seekBar = rootView.findViewById(R.id.theme_seek_bar);
        colorScroller = (HorizontalScrollView) rootView.findViewById(R.id.theme_color_select_scroller);

        // The preview bars start in the colors currently stored in the config, not in colors taken
        // from the arrays.
        titleBar.setBackgroundDrawable(new ColorDrawable(com.afollestad.appthemeengine.Config.primaryColor(getActivity(), "light_theme")));
        seekBar.setBackgroundDrawable(new ColorDrawable(com.afollestad.appthemeengine.Config.accentColor(getActivity(), "light_theme")));

        shuffleButton = (ATEAccentImageView) rootView.findViewById(R.id.theme_shuffle_btn);
        playButton = (ATEAccentImageView) rootView.findViewById(R.id.theme_play_btn);
        nextButton = (ATEAccentImageView) rootView.findViewById(R.id.theme_next_btn);

        LinearLayout colorSelectLayout = (LinearLayout) rootView.findViewById(R.id.theme_color_select_layout);
        int length = colorSelectLayout.getChildCount();
        // Cleared first because the fragment instance can outlive its view; without this, a
        // recreated view would add a second set of swatches.
        colorViews.clear();
        for (int i = 0; i < length; ++i) {
            View view = colorSelectLayout.getChildAt(i);
            if (view instanceof ImageView) {
                colorViews.add((ImageView) view);
            }
        }
        // Swatches beyond the six color sets are dropped from the list and hidden. For example,
        // with eight ImageViews, index 6 is removed twice, dropping the seventh and eighth
        // swatches.
        if (colorViews.size() > primaryColors.length) {
            while (colorViews.size() > primaryColors.length) {
                (colorViews.remove(primaryColors.length)).setVisibility(View.GONE);
            }
        }

        int color = com.afollestad.appthemeengine.Config.primaryColor(getActivity(), "light_theme");
        // Fewer swatches than colors is fine, because the loop runs over the swatches only; each
        // swatch gets the shared click listener.
        for (int i = 0, imgLen = colorViews.size(); i < imgLen; ++i) {
            ImageView iv = colorViews.get(i);
            if (color == primaryColors[i]) {
                iv.setImageResource(R.drawable.theme_color_selected);
            } else {
                iv.setImageDrawable(null);
            }
            iv.setOnClickListener(colorClickListener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // scrollX is restored only from a saved state, and the scroll is applied only when a click
        // had stored a position.
        if (savedInstanceState != null) {
            scrollX = savedInstanceState.getInt(KEY_SCROLL_X, -1);
            if (scrollX != -1) {
                // Runs in onActivityCreated, after onCreateView has set colorScroller.
                colorScroller.scrollTo(scrollX, 0);
            }
        }
    }

    private static final String KEY_SCROLL_X = "scroll_x";

    /**
     * Created with the fragment, so it exists before initViews hands it to the swatches.
     */
    private View.OnClickListener colorClickListener = new ThemeColorClickListener(this);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the last clicked scroll position, or -1 if none has been recorded.
        outState.putInt(KEY_SCROLL_X, scrollX);
        super.onSaveInstanceState(outState);
    }
}
