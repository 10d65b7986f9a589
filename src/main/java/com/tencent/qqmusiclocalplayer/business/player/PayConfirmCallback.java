package com.tencent.qqmusiclocalplayer.business.player;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

class PayConfirmCallback
        implements v
{
    final PayConfirmTask task;

    PayConfirmCallback(PayConfirmTask confirmTask)
    {
        task = confirmTask;
    }

    /**
     * Does nothing, whichever button is pressed.
     */
    public void a(h dialog, c which){}
}
