/*
 * Positive-button callback for the confirmation dialog that PayConfirmTask shows; it keeps a
 * reference to the task that built it.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class PayConfirmCallback
        implements MaterialDialog.SingleButtonCallback
{
    final PayConfirmTask task;

    PayConfirmCallback(PayConfirmTask confirmTask)
    {
        task = confirmTask;
    }

    public void onClick(MaterialDialog dialog, DialogAction which){}
}
