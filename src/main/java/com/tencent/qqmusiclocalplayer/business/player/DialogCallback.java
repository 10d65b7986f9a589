package com.tencent.qqmusiclocalplayer.business.player;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Keeps a helper reference; its callback method has an empty body.
 */
class DialogCallback implements v {
    PlayerHelper helper;

    DialogCallback(PlayerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void a(h dialog, c which) {
    }
}
