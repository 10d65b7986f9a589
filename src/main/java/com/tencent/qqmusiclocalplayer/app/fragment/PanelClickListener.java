/*
 * Click handler that delegates to the owning MusicPlaySimpleFragment's scrollToPrevPage and keeps
 * no state beyond the owner.
 */
package com.tencent.qqmusiclocalplayer.app.fragment;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final MusicPlaySimpleFragment owner;

    PanelClickListener(MusicPlaySimpleFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.scrollToPrevPage();
    }
}
