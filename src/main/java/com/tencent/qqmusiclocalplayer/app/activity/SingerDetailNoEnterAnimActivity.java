/*
 * A singer detail screen without the enter animation: it shows the info block and sets up the
 * panel at once.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

public class SingerDetailNoEnterAnimActivity extends SingerDetailActivity{
    @Override
    protected void setupTransitions() {
        infoContainer.setVisibility(View.VISIBLE);
        setupPanel();
    }
}
