/*
 * Loads a singer's songs page by page from the singer URL with no caching. startRequest turns a
 * page number into a start index of 100 songs per page, parseResponse decodes the JSON into a
 * SingerSongListInfo and sets the total count from the song number, and canLoadMore compares the
 * current page index with the base class's page count.
 */
package com.tencent.qqmusiclocalplayer.protocol.singer;

import android.content.Context;
import android.os.Handler;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.protocol.BaseProtocol;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.request.SingerSongListRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerSongListInfo;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;

public class SingerSongListProtocol extends BaseProtocol {
	private String singerId = null;	

	public SingerSongListProtocol(Context context, Handler handler,String singerid) {
		super(context, handler, UrlConfig.getSingerUrl());
		this.singerId = singerid;
	}

	@Override
	public String getCacheKey() {
		// Key shape is "OL_" + URL hash + "_266_2_" + singer-id hash; negative hashes gain an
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
	    // The 2 here against 1 in SingerAlbumListProtocol keeps song and album keys apart for the
	    // same singer and URL.
	    sb.append(2);
		sb.append("_");
		// Reset so that a null or empty singer id adds 0 rather than the URL hash.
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
		SingerSongListRequest request = new SingerSongListRequest();
		request.setSingerId(singerId);
		// Page index times page size: page 3 starts at song 300.
		request.setStartIndex(getPageSize()*startPos);
		
		
		// Stays -1 when execute throws, so a failed submit shows up in the return value.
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
		
		// With a page count of 4, page indexes 0 to 2 allow another load and index 3 does not.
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
			SingerSongListInfo singerSingListInfo = JsonUtil.fromJson2(
					SingerSongListInfo.class, data);
			response.setData(singerSingListInfo);
			setTotalCount(singerSingListInfo.getSongnum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If decoding throws, the trace is printed and the response is returned with no data.
		return response;
	}
	
	@Override
	protected void handleResponse(NetworkResponse response) {
		SingerSongListInfo singerSingListInfo = (SingerSongListInfo) response.getData();
		response.setData(singerSingListInfo);
		// Recomputes the total from an already parsed response, matching parseResponse.
		setTotalCount(singerSingListInfo.getSongnum());
	}

	@Override
	public int getPageSize() {
		return 100;
	}
}
