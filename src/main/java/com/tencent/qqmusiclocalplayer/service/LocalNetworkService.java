/*
 * Service-side implementation of the binder calls, delegating each one to NetworkManager,
 * AccountManager or NetSpeedHelper. NetworkService creates one instance and returns it from every
 * bind.
 */
package com.tencent.qqmusiclocalplayer.service;

import com.tencent.qqmusicplayerprocess.netspeed.NetSpeedHelper;
import com.tencent.qqmusiclocalplayer.business.playcontrol.AccountManager;
import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.request.Request;

/**
 * AIDL服务的实现类
 */

class LocalNetworkService extends NetworkServiceStub {

    /**
     * The service that created this binder.
     */
    final NetworkService owner;

    LocalNetworkService(NetworkService owner) {
        super();
        this.owner = owner;
    }


    @Override
    public int sendRequest(Request request, RequestCallback callback) {
        // A request that the proxy sent with a zero presence flag arrives here as null and is
        // answered with -1 instead of reaching NetworkManager.
        if (null == request) {
            return -1;
        }
        return NetworkManager.getInstance().sendRequest(request.getRequestData(), callback);
    }

    @Override
    public ShareInfo getPlayInfo() {
        // The stub sends a null result back as a zero flag, which the proxy turns into null.
        return AccountManager.getPlayInfo();
    }

    @Override
    public void setPlayMode(int mode) {
        AccountManager.setPlayMode(mode);
    }

    @Override
    public boolean isPlaying() {
        return AccountManager.isPlaying();
    }

    @Override
    public void setPlayIndex(int index) {
    }

    @Override
    public void setSpeed(int speed) {
        NetSpeedHelper.setSpeed(speed);
    }

    @Override
    public void setAutoPlay(boolean auto) {
    }

}
