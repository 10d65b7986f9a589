/*
 * Background step of a cache-first reload, run through TaskExecutor. After a 50 ms pause it takes
 * the owner's lock and checks that the owner is still in state 1. It then either finishes the load
 * from cached data or starts a page-0 request.
 */
package com.tencent.qqmusiclocalplayer.protocol;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;

/**
 * 先从缓存加载在线数据，缓存不可用时再向服务器请求
 */
class PageReflushTask implements AsyncTask2{

    BaseProtocol owner;

    PageReflushTask(BaseProtocol owner) {
        this.owner = owner;
    }
    
    public Void refresh(TaskContext tc)
    {
        LogUtil.debug("BaseProtocol", "reflushCurPage ");
        try
        {
            Thread.sleep(50L);
        }
        catch(InterruptedException interruptedexception) { }
        // If a reset or another load changed the state during the pause, the task does nothing.
        synchronized(owner.lock){
	        try
	        {
	        	if (owner.state == 1){
	        		// An exception while reading the cache is logged and treated as a miss.
	        		boolean cached = false;
	        		try
	        		{
	        			cached = owner.loadFromCache();
	        		}
	        		catch(Exception cacheException)
	        		{
	        			LogUtil.error("BaseProtocol", cacheException);
	        		}
	        		if(!cached){
	        			owner.requestPage(); //从服务器拉取此页的内容
	        		}else{
	        			owner.finishLoad();
	        		}
	        		
	        	}
	        }
	        catch(Exception e)
	        {
	            LogUtil.error("BaseProtocol", e);
	        }
        }
        return null;
    }

	@Override
	public Object run(TaskContext tc) {
		return refresh(tc);
	}
    

}
