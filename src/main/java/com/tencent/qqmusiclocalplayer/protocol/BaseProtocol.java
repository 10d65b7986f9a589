/*
 * Loads a paged list from a network service, and can serve the first page from a database cache.
 * Subclasses supply the key, page size, request start and parsing. loadFirstPage and loadNextPage
 * set the integer state, then start a request or a PageReflushTask. ProtocolCallback or that task
 * later appends one response per page to items and calls finishLoad or handleFailure. Progress
 * goes to the handler as messages numbered 0 to 4. The lock object is shared with PageReflushTask
 * and guards reset, request start and cancellation.
 */
package com.tencent.qqmusiclocalplayer.protocol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.encoding.LogUtil;
import com.tencent.encoding.NetworkUtil;
import com.tencent.encoding.StringUtils;
import com.tencent.common.util.task.TaskExecutor;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.response.BaseResponse;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;

import java.util.ArrayList;

/**
 * 协议基类
 */
public abstract class BaseProtocol {
	
	
    protected Context context;
    public Handler handler;
    
    protected String protocolName;
    /**
     * One parsed response per loaded page; appendItem and reset keep pageIndex equal to
     * items.size() - 1, starting from -1 when empty.
     */
    protected ArrayList<BaseResponse> items;
    protected int pageIndex;
    private int totalCount;
    protected String pageTag;
    /**
     * Set to 1 by a clearing reload, 2 by a reload that keeps the list, 3 by loadNextPage, 4 when
     * a state-1 load fails, and back to 0 when a load ends.
     */
    protected int state;
    /**
     * Id returned by startRequest, -1 when none is outstanding; ProtocolCallback ignores responses
     * whose id differs.
     */
    protected int requestId;
    /**
     * Failure code stored by handleFailure in state 4 (1 when ProtocolCallback saw no network, 2
     * otherwise); finishLoad and reset clear it to 0.
     */
    private int pendingPage;
    public final Object lock = new Object();
    protected NetworkCallback callback;
    
    public BaseProtocol(Context context, Handler handler, String protocolName) {
        // The callback keeps this instance as its owner, so results come back into handleFailure,
        // appendItem and finishLoad.
        this.callback = new ProtocolCallback(this);
        this.context = context;
        this.handler = handler;
        this.protocolName = protocolName;
        this.items = new ArrayList<BaseResponse>();
        this.pageIndex = -1;
        this.requestId = -1;
        this.state = 0;
        this.pendingPage = 0;
    }
    
    public abstract String getCacheKey(); // 获取 key

    public ArrayList<BaseResponse> getItems() {
        return items;
    }

    /**
     * Cancels the outstanding request first, so a late response with the old id no longer matches
     * requestId. Then it releases each item and returns paging to the empty starting values.
     */
    public void reset() {
        synchronized (lock) {
            cancelRequest();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).release();
            }
            items.clear();
            totalCount = 0;
            pageIndex = -1;
            pageTag = null;
            state = 0;
            pendingPage = 0;
        }
    }

    /**
     * After this the notify methods do nothing, because handler is null.
     */
    public void release() {
        reset();
        context = null;
        handler = null;
    }

    public int getState() {
        return state;
    }

    public int getPendingPage() {
        return pendingPage;
    }

    public void notifyLoading() {
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    public void notifyError() {
        if (handler != null) {
            handler.sendEmptyMessage(4);
        }
    }

    public void notifyPageChanged() {
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("HANDLE_KEY_PAGE", pageIndex);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public void notifyNextPage() {
        if (handler != null) {
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    public void notifyFinished() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Rounds up: totalCount 25 with page size 10 gives 2 + 1 = 3 pages, while 20 gives exactly 2.
     */
    public int getPageCount() {
        int pageSize = getPageSize();
        return totalCount / pageSize + (0 == totalCount % pageSize ? 0 : 1);
    }

    protected void setTotalCount(int count) {
        totalCount = count;
    }

    /**
     * State 3 makes requestPage ask for pageIndex + 1, and makes finishLoad send a page-changed
     * message.
     */
    public boolean loadNextPage() {
        synchronized (lock) {
            if (canLoadMore()) {
                state = 3;
                notifyLoading();
                requestPage();
                return true;
            }
        }
        return false;
    }

    public void loadFirstPage() {
        LogUtil.debug("BaseProtocol", "findFirstPage");
        // Always a clearing reload that tries the cache first.
        reloadCurrentPage(Boolean.valueOf(true), Boolean.valueOf(true));
    }

    /**
     * 重新刷新页面
     * @param useDB    true代表先尝试从DB中读取缓存，false代表直接从服务器请求
     * @param clearImmediately    false表示不立即清空当前的列表，并显示正在加载
     */
    private void reloadCurrentPage(Boolean useDB, Boolean clearImmediately) {
        LogUtil.debug("BaseProtocol","reflushCurPage: useDB: " + useDB + " clearImmediately: " + clearImmediately);
        // Skipped only when a keep-list reload (state 2) is already running and this call would
        // not clear.
        if(clearImmediately || state != 2){
        	cancelRequest();
	        // Clearing path: reset wipes the list, and state 1 is what PageReflushTask checks
	        // before it reads the cache.
	        if(clearImmediately){
	        	reset(); //清除列表
	        	state = 1;
	        	notifyNextPage();
	        } else {
	        	// Keep-list path: items stay in place until ProtocolCallback resets them on
	        	// success.
	        	state = 2;
	        	notifyLoading();
	        }
	        
	        // PageReflushTask proceeds only in state 1, which only the clearing path sets.
	        if(useDB && isCacheEnabled()){
	        	TaskExecutor.getInstance().execute(new PageReflushTask(this));
	        }else{
	        	synchronized (lock) {
	        		requestPage(); //直接从服务器拉取
	        	}
	        }
        }
    }

    
    /**
     * Two protocols are equal when their cache keys match, and hashCode is derived from the same
     * key, with 0 for a null key.
     */
    @Override
    public boolean equals(Object o) {
        if ((null == o) || !(o instanceof BaseProtocol)) {
            return false;
        }
        return StringUtils.isEqual(getCacheKey(), ((BaseProtocol) o)
                .getCacheKey());
    }

    @Override
    public int hashCode() {
        String key = getCacheKey();
        return key == null ? 0 : key.hashCode();
    }
    
    
    /**
     * 从数据库中加载缓存信息，缓存可用时返回 true
     */
    protected boolean loadFromCache() {
        // A null or blank key skips the cache. A hit needs non-empty data that isCacheExpired
        // accepts, and the parsed response is added to items through appendItem.
        String key = getCacheKey();
        if (key != null && key.trim().length() > 0) {
            CacheEntry entry = CacheManager.getInstance().load(key);
           
            if (null != entry && entry.data != null && entry.data.length > 0 && !isCacheExpired(entry.timestamp, System.currentTimeMillis())) {
                LogUtil.info("BaseProtocol", "use cache data from db ... key: " + getCacheKey());
                BaseResponse response = parseResponse(entry.data);
                
                appendItem(response);
                return true;
            }
        }
        return false;
    }

    /** 将数据存入缓存：
     *  将响应的字节数组存入DB
     */
    void saveToCache(byte[] content) {
    	// Writes only when caching is on and both key and content are non-empty; the current time
    	// is stored for the expiry check in loadFromCache.
    	if(isCacheEnabled()){
    		String key = getCacheKey();
            if(key != null && key.trim().length() > 0 && content != null && content.length > 0){
            	CacheManager.getInstance().save(key, System.currentTimeMillis(), content);
            }
    	}
        
    }

    void appendItem(BaseResponse item) {
        if (item != null) {
            items.add(item);
            pageIndex++;
        }
    }

    //确定加载的页码 ，同时请求该页面的数据
    final void requestPage() {
        // Page 0 for any reload, pageIndex + 1 only for a next-page load: with two pages loaded
        // (pageIndex 1) the request is for page 2.
        int page = 0;
        if (state == 3) {
            page = pageIndex + 1;
        }
        requestId = startRequest(page);
        // A start that returns -1 is handled like a failed response with code 2.
        if (-1 == requestId) {
            handleFailure(2);
        }
    }

    //结束加载 并通知
    final void finishLoad() {
        // State is read before it is cleared: a next-page load reports the new pageIndex in
        // message 1, and any other load sends message 2.
        boolean updateCurView = state == 3 ? true : false;
        state = 0;
        pendingPage = 0;

        if (updateCurView) {
            notifyPageChanged();
        } else {
            notifyNextPage();
        }
    }

    protected void handleFailure(int network) {
        // A clearing reload keeps state 4 and stores the code in pendingPage. The other states
        // return to 0 and send their messages, ending with message 0.
        switch (state) {
            case 1:
                state = 4;
                pendingPage = network;
                notifyNextPage();
                break;

            case 2:
                state = 0;
                notifyFinished();
                notifyLoading();
                break;

            case 3:
                state = 0;
                notifyError();
                notifyLoading();
                break;

            case 4:
            default:
                state = 0;
                notifyLoading();
                break;
        }
    }

    //取消请求
    protected void cancelRequest() {
        // Locked so reset, a reload and PageReflushTask do not cancel or clear the id at the same
        // time.
        synchronized (lock) {
            if (requestId >= 0) {
            	NetworkManager.getInstance().cancel(requestId);
                requestId = -1;
            }
        }
    }

    public byte[] extractBytes(BaseResponse response) {
        byte[] ResponseByte = null;
        try {
        	// Serializes the response data through JsonUtil for the cache; any exception yields
        	// null, which saveToCache then skips.
        	ResponseByte = JsonUtil.toBytes(response.getData());
        } catch (Exception e) {
           
        }
        return ResponseByte;

    }
    
    //解析响应的字节
    protected abstract BaseResponse parseResponse(byte content[]);
    
    //解析响应
    protected abstract void handleResponse(NetworkResponse response); 
    
    //发送请求，返回请求 id，失败时返回 -1
    protected abstract int startRequest(int pageIndex);
    
    //是否该装载更多信息
    public abstract boolean canLoadMore();
    
    //是否开启缓存
    public abstract boolean isCacheEnabled(); 
    
    //获取每页条数
    public abstract int getPageSize();

    //是否为空
    public boolean isEmpty() {
        return items.size() == 0;
    }
    
    //判断缓存是否过期
    public boolean isCacheExpired(long cacheTimestamp, long nowTimestamp) {
    	// 如果没有网络，不认为过期
    	if (!NetworkUtil.isNetworkAvailable()) {
    		return false;
    	}

    	// 如果有Wifi网络， 超过一小时为过期
    	if (NetworkUtil.isWifi()) {
    		if (Math.abs(nowTimestamp - cacheTimestamp) >= getCacheTimeout(true)) {
    			return true;
    		}
    	} else {
    		if (Math.abs(nowTimestamp - cacheTimestamp) >= getCacheTimeout(false)) {
    			return true;
    		}
    	}

    	return false;
    }
    
    protected long getCacheTimeout(boolean isWifi) {
    	// 60 * 1000 * 60 = 3,600,000 ms (one hour) on Wi-Fi, and 4,800,000 ms (80 minutes)
    	// otherwise.
    	return isWifi ? 60 * 1000*60 : 4800000L;
    }
}
