/*
 * Passes each received message to onHandleMessage of the fragment stored as fragment, along with
 * the target argument that the superclass delivers.
 */
package com.tencent.qqmusiclocalplayer.app.rescan;

import android.os.Message;

import com.tencent.qqmusiclocalplayer.app.handler.WeakContextHandler;

class BaseListHandler extends WeakContextHandler<BaseListFragment> {
    final BaseListFragment fragment;


    public BaseListHandler(BaseListFragment owner, BaseListFragment target) {
        super(target);
        this.fragment = owner;
    }

    @Override
    protected void onMessage(BaseListFragment target, Message message) {
        this.fragment.onHandleMessage(target, message);
    }
}
