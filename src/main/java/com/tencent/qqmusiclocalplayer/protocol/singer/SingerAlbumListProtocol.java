/*
 * Loads a singer's albums page by page from the singer URL with no caching. startRequest turns a
 * page number into a start index of 30 items per page, parseResponse decodes the JSON into a
 * SingerAlbumListInfo and sets the total count, and canLoadMore compares the current page index
 * with the base class's page count.
 */
package com.tencent.qqmusiclocalplayer.protocol.singer;

import android.content.Context;
import android.os.Handler;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.protocol.BaseProtocol;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.request.SingerAlbumListRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerAlbumListInfo;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;

public class SingerAlbumListProtocol extends BaseProtocol {
	private String singerId = null;	

	public SingerAlbumListProtocol(Context context, Handler handler,String singerid) {
		super(context, handler, UrlConfig.getSingerUrl());
		this.singerId = singerid;
	}

	@Override
	public String getCacheKey() {
		// Key shape is "OL_" + URL hash + "_266_1_" + singer-id hash; negative hashes gain an
		// extra underscore, and a null or empty id hashes as 0.
		StringBuffer sb = new StringBuffer();
		sb.append("OL_");
		int hash = protocolName.hashCode();
		if (hash < 0) {
			sb.append("_");
			hash *= -1;
		}
		sb.append(hash);
		sb.append("_");
		sb.append(266);
		sb.append("_");
	    // The 1 here against 2 in SingerSongListProtocol keeps album and song keys apart for the
	    // same singer and URL.
	    sb.append(1);
		sb.append("_");
		hash = 0;
		if (null != singerId && singerId.length() > 0) {
			hash = singerId.hashCode();
			if (hash < 0) {
				sb.append("_");
				hash *= -1;
			}
		}
		sb.append(hash);
		return sb.toString();
	}

	@Override
	protected int startRequest(int startPos) {
		SingerAlbumListRequest request = new SingerAlbumListRequest();
		request.setSingerId(singerId);
		// Page index times page size: page 2 starts at item 60.
		request.setStartIndex(getPageSize()*startPos);
		
		
		// Stays -1 when execute throws.
		int taskId = -1;
		try {
			taskId = NetworkManager.getInstance().execute(request, callback);
		} catch (Exception e) {
			// 获取不到任务ID
		}
		return taskId;
	}

	@Override
	public boolean canLoadMore() {
		int pageCount = getPageCount();
		
		// With a page count of 3, page indexes 0 and 1 allow another load and index 2 does not.
		if (pageIndex < pageCount - 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isCacheEnabled() {
		return false;
	}
	
	@Override
	protected NetworkResponse parseResponse(byte[] data) {
		NetworkResponse response = new NetworkResponse();
		try {
			SingerAlbumListInfo singerAlbumListInfo = JsonUtil.fromJson2(
					SingerAlbumListInfo.class, data);
			response.setData(singerAlbumListInfo);
			setTotalCount(singerAlbumListInfo.getSongnum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	@Override
	protected void handleResponse(NetworkResponse response) {
		SingerAlbumListInfo singerAlbumListInfo = (SingerAlbumListInfo) response.getData();
		response.setData(singerAlbumListInfo);
		// The total count is taken from the album number at this step.
		setTotalCount(singerAlbumListInfo.getAlbumnum());
	}

	@Override
	public int getPageSize() {
		return 30;
	}
}
