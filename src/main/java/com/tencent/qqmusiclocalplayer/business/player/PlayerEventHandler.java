/*
 * Runs on the looper given at construction, which PlayerHelper sets to the main looper. It turns
 * message codes into either a toast or a status callback to each PlayStateListener registered with
 * PlayerHelper. Senders only post a what value, plus arg1 for the toast, so the listener calls run
 * on that looper's thread whatever thread sent the message.
 */
package com.tencent.qqmusiclocalplayer.business.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogUtil;
import com.tencent.base.util.toast.ToastUtil;

class PlayerEventHandler
        extends Handler
{
    final PlayerHelper owner;

    PlayerEventHandler(PlayerHelper helper, Looper looper)
    {
        super(looper);
        owner = helper;
    }

    /**
     * The what value maps to status codes 1→200, 2→202, 3→201, 4→205 and 5→203; 0 shows a toast,
     * and any other value is ignored.
     */
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        LogUtil.debug("MusicPlayerHelper", "handleMessage " + msg.what);
        switch (msg.what)
        {
            default:
                return;
            case 0:
                // arg1 becomes the toast's third argument; the static PlayerHelper.appContext must
                // already be set by PlayerHelper.init.
                int code = msg.arg1;
                ToastUtil.show(PlayerHelper.appContext, 0, code);
                return;
            case 1:
                // The try wraps the whole loop, so if one listener throws, later listeners miss
                // this status. An exception from the list being edited during the loop is caught
                // the same way.
                try
                {
                    for (PlayStateListener listener : owner.listeners) {
                        listener.onStatusChanged(200);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 2:
                try
                {
                    for (PlayStateListener listener : owner.listeners) {
                        listener.onStatusChanged(202);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 3:
                try
                {
                    for (PlayStateListener listener : owner.listeners) {
                        listener.onStatusChanged(201);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 4:
                try
                {
                    for (PlayStateListener listener : owner.listeners) {
                        listener.onStatusChanged(205);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case 5:
                try
                {
                    for (PlayStateListener listener : owner.listeners) {
                        listener.onStatusChanged(203);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }
}
