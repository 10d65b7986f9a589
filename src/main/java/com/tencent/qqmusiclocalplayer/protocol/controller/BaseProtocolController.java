/*
 * Bridges a BaseProtocol to a ProtocolCallback for screens that show loading, empty and content
 * states. Subclasses create the protocol in their constructor and pass it this handler;
 * ProtocolHandler runs on the main looper and calls back into the package-private notify and check
 * methods, which read the protocol's state code and fire the matching callback. startLoad and
 * loadMore drive the protocol, and release stops both.
 */
package com.tencent.qqmusiclocalplayer.protocol.controller;

import android.os.Handler;
import android.os.Looper;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.qqmusiclocalplayer.protocol.BaseProtocol;

public abstract class BaseProtocolController
{

    protected BaseProtocol protocol;
    /**
     * Optional listener; every notify method does nothing while it is null.
     */
    private ProtocolCallback callback;
    /**
     * Set once onShowContent has fired and never cleared, so content is announced at most once per
     * controller.
     */
    private boolean hasNotifiedContent = false;
    /**
     * Bound to the main looper, so messages it receives are handled on the UI thread.
     */
    protected Handler handler = new ProtocolHandler(this, Looper.getMainLooper());

    public BaseProtocolController()
    {
    }

    public void setCallback(ProtocolCallback protocolCallback)
    {
        callback = protocolCallback;
    }

    public void startLoad()
    {
        if (protocol != null)
        {
            protocol.loadFirstPage();
        }
    }

    public void loadMore()
    {
        if (protocol != null)
        {
            protocol.loadNextPage();
        }
    }

    public boolean hasMorePages()
    {
        return protocol != null && protocol.canLoadMore();
    }

    /**
     * Drops every queued message (a null token matches all) before releasing the protocol, so no
     * stale state message reaches the callback afterwards.
     */
    public void release()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        if (protocol != null)
        {
            protocol.release();
        }
    }

    void notifyFinished()
    {
        if (callback != null)
        {
            callback.onFinished();
        }
    }

    private void notifyStateChanged(int state)
    {
        if (callback != null)
        {
            callback.onStateChanged(state);
        }
    }

    void notifyStartLoad()
    {
        if (callback != null)
        {
            callback.onStartLoad();
        }
    }

    /**
     * Same as refreshState except that a subclass can suppress it through shouldSkipLoad.
     */
    void checkLoadedState()
    {
        if (!shouldSkipLoad())
        {
            checkState(getCurrentState());
        }
    }

    final void forceRefresh()
    {
        if (!shouldSkipLoad())
        {
            // checkState also calls notifyPreLoad for states 0 and 3 with content, so onPreLoad
            // can fire twice on this path.
            notifyPreLoad();
            checkState(getCurrentState());
        }
    }

    private int getCurrentState()
    {
        // With no protocol the state reads as 0, which checkState treats as showing content.
        return protocol != null ? protocol.getState() : 0;
    }

    protected void refreshState()
    {
        checkState(getCurrentState());
    }

    /**
     * Returns false here, so checkLoadedState and forceRefresh always run unless a subclass
     * overrides this.
     */
    protected boolean shouldSkipLoad()
    {
        return false;
    }

    private void notifyShowLoading()
    {
        if (callback != null)
        {
            callback.onShowLoading();
        }
    }

    private void notifyShowEmpty()
    {
        if (callback != null)
        {
            callback.onShowEmpty();
        }
    }

    private void notifyShowContent()
    {
        if (callback != null && !hasNotifiedContent)
        {
            callback.onShowContent();
            hasNotifiedContent = true;
        }
    }

    protected void notifyPreLoad()
    {
        if (callback != null)
        {
            callback.onPreLoad();
        }
    }

    /**
     * Maps the protocol's state code to callbacks: 0 and 3 show content, 1 shows empty, 2 shows
     * loading, 4 reports a state change, and any other code is ignored.
     */
    protected void checkState(int state)
    {
        LogUtil.debug("BaseProtocolController", "checkState state is:" + state);
        switch (state)
        {
            case 0:
            case 3:
                // Content is announced when there is no protocol or it is not empty; an empty
                // protocol in state 0 or 3 triggers nothing.
                if (protocol == null || !protocol.isEmpty())
                {
                    LogUtil.debug("BaseProtocolController", "ProtocolLoadState.LOADSTATE_NORMAL");
                    notifyPreLoad();
                    notifyShowContent();
                }
                break;

            case 1:
                notifyShowEmpty();
                break;

            case 2:
                notifyShowLoading();
                break;

            case 4:
                // && binds tighter than ||, so this reports 1 when the pending page is 1 or the
                // network is down, and 2 otherwise.
                if (protocol != null && protocol.getPendingPage() == 1 || !NetworkUtil.isNetworkAvailable())
                {
                    notifyStateChanged(1);
                } else
                {
                    notifyStateChanged(2);
                }
                break;
        }
    }
}
