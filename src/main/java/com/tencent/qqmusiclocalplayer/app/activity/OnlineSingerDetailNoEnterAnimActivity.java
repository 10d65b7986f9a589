/*
 * Singer detail page without the enter transition: the info container is shown at once and the
 * panel is set up.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

/**
 *  无动画页面
 */
public class OnlineSingerDetailNoEnterAnimActivity extends OnlineSingerDetailActivity {

    @Override
    protected void setupTransitions() {
        infoContainer.setVisibility(View.VISIBLE);
        setupPanel();
    }
}
