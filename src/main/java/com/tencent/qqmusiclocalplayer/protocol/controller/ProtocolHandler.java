package com.tencent.qqmusiclocalplayer.protocol.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.encoding.LogUtil;

/**
 * Turns message codes into calls on its controller, on whatever looper it was built with: 0
 * refreshState, 1 notifyStartLoad, 2 checkLoadedState, 3 forceRefresh, 4 notifyFinished. Other
 * codes are ignored.
 */
class ProtocolHandler extends Handler
{

    final BaseProtocolController controller;

    ProtocolHandler(BaseProtocolController basecontroller, Looper looper)
    {
        super(looper);
        controller = basecontroller;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Any exception from the controller or its callback is logged and swallowed, so a failing
        // callback does not break the looper thread.
        try
        {
            LogUtil.debug("BaseProtocolController", "handleMessage msg.what = " + message.what);
            switch (message.what)
            {
                case 0:
                    controller.refreshState();
                    return;

                case 2:
                    controller.checkLoadedState();
                    return;

                case 4:
                    controller.notifyFinished();
                    return;

                case 1:
                    controller.notifyStartLoad();
                    return;

                case 3:
                    controller.forceRefresh();
                    break;
            }
        }
        catch (Exception e)
        {
            LogUtil.error("BaseProtocolController", e);
        }
    }
}
