/*
 * Album detail screen without an enter transition: the info block shows at once and the panel is
 * set up directly.
 */
package com.tencent.qqmusiclocalplayer.app.activity;

import android.view.View;

/**
 * 专辑详情页面，无进入动画的专辑详情页
 *
 */
public class AlbumDetailNoEnterAnimActivity extends AlbumDetailActivity {

    @Override
    protected void setupTransitions() {
        infoContainer.setVisibility(View.VISIBLE);
        setupPanel();
    }
    
}
