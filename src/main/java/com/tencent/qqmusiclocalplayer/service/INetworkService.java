/*
 * Declares the calls the network service exposes across processes. NetworkServiceStub implements
 * it on the service side, and NetworkServiceProxy forwards it over a binder from a client.
 */
package com.tencent.qqmusiclocalplayer.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qqmusiclocalplayer.business.playcontrol.ShareInfo;
import com.tencent.qqmusiclocalplayer.network.callback.RequestCallback;
import com.tencent.qqmusiclocalplayer.network.request.Request;

/**
 * service 暴露给其他进程的aidl接口
 */
public interface INetworkService extends IInterface {

    /**
     * 发送网络请求
     * @param request 请求对象
     * @param callback 请求回调
     */
    int sendRequest(Request request, RequestCallback callback) throws RemoteException;

    /**
     * 获取播放信息
     */
    ShareInfo getPlayInfo() throws RemoteException;

    /**
     * The proxy sends this call and setPlayIndex one-way, so callers do not wait and see no remote
     * exception.
     */
    void setPlayMode(int mode) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void setPlayIndex(int index) throws RemoteException;

    void setSpeed(int speed) throws RemoteException;

    void setAutoPlay(boolean auto) throws RemoteException;
}
