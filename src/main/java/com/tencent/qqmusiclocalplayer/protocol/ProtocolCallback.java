/*
 * Passes network results back into its owning BaseProtocol, turning errors into failure codes and
 * matching successes into appended pages.
 */
package com.tencent.qqmusiclocalplayer.protocol;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;

/**
 * 协议请求的网络回调
 */
class ProtocolCallback extends NetworkCallback {

    BaseProtocol owner;

    ProtocolCallback(BaseProtocol bp) {
        owner = bp;
    }

    @Override
    public void onError(int context, String error) {
        LogUtil.debug("BaseProtocol", "onError");
        // Code 2 when the network is up, 1 when it is not; in state 1 this code ends up in
        // pendingPage.
        if (NetworkUtil.isNetworkAvailable()) {
            owner.handleFailure(2);
        } else {
            owner.handleFailure(1);
        }

    }

    @Override
    public void onSuccess(NetworkResponse response) {
        LogUtil.debug("BaseProtocol", "onSuccess");

        if (response == null) {
            owner.handleFailure(2);
            return;
        }
        
        // Responses to a cancelled or replaced request carry a different id and are ignored.
        if (response.getRequestId() == owner.requestId) {
             if (owner.state == 2) {
                	// A keep-list reload replaces the old list only at this point. reset also sets
                	// requestId to -1 and state to 0, so finishLoad then sends message 2.
                	owner.reset();
		     }
		 
             owner.handleResponse(response);
             owner.appendItem(response); //添加到内容到列表中
             // pageIndex 0 means this response is the first item in the list, and only that first
             // item is written to the cache.
             if(owner.pageIndex == 0){
            	 owner.saveToCache(owner.extractBytes(response)); //缓存第一页的响应内容到DB中
             }
             owner.finishLoad();      
             owner.requestId = -1;
        }

    }  
    
}
