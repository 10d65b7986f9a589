/*
 * Bundles views whose backgrounds and text views whose text color take one extracted color,
 * together with whether backgrounds fade and for how many milliseconds.
 */
package com.tencent.qqmusiclocalplayer.ui.palette;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class PaletteTargetGroup {

    protected ArrayList<Pair<View, Integer>> viewTargets;
    protected ArrayList<Pair<TextView, Integer>> textTargets;
    protected boolean transition;
    protected int transitionDuration;

    /**
     * Called once the group has been painted; it drops both lists and restores the 300 ms default
     * with fading off.
     */
    public void reset() {
        viewTargets.clear();
        textTargets.clear();
        viewTargets = null;
        textTargets = null;
        transition = false;
        transitionDuration = 300;
    }

}
