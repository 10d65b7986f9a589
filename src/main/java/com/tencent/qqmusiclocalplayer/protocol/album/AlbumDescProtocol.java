/*
 * Fetches one album's description and song list from the album-description URL as a single request
 * that is neither paged nor cached. startRequest sends the album id in a page request, and
 * parseResponse turns the returned JSON into an AlbumDescInfo, recording the song count as the
 * total and the next-url field as pageTag. handleResponse repeats that bookkeeping from an already
 * parsed response. AlbumSongsController reads the parsed info back through the protocol's items.
 */
package com.tencent.qqmusiclocalplayer.protocol.album;

import android.content.Context;
import android.os.Handler;

import com.tencent.common.config.UrlConfig;
import com.tencent.qqmusiclocalplayer.protocol.BaseProtocol;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.request.NetPageRequest;
import com.tencent.qqmusiclocalplayer.network.request.xmlbody.NetPageXmlBody;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.AlbumDescInfo;
import com.tencent.qqmusiclocalplayer.util.JsonUtil;

public class AlbumDescProtocol extends BaseProtocol {
	/**
	 * Sent in the request body and folded into the cache key, so each album gets its own key.
	 */
	private long albumId;
	
	public AlbumDescProtocol(Context context, Handler handler, long albumId) {
		super(context, handler, UrlConfig.getAlbumDescUrl());
		this.albumId = albumId;
	}

	@Override
	public String getCacheKey() {
		// Key shape is "OL_" + URL hash + "_205360752_" + album id + "_" + page size; a hash of -7
		// with album 42 gives "OL__7_205360752_42_150".
		StringBuffer sb = new StringBuffer();
		sb.append("OL_");
		int hash = protocolName.hashCode();
		// A negative hash becomes an extra underscore plus its magnitude; Integer.MIN_VALUE stays
		// negative after negation and prints with its minus sign.
		if (hash < 0) {
			sb.append("_");
			hash *= -1;
		}
		sb.append(hash);
		sb.append("_");
		sb.append(205360752);
		sb.append("_");
		sb.append(albumId);
		sb.append("_");
		sb.append(getPageSize());

		return sb.toString();
	}

	@Override
	protected int startRequest(int startPos) {
		// startPos is not used: the whole album comes back in one response, which matches
		// canLoadMore returning false.
		NetPageRequest request = new NetPageRequest(AlbumDescInfo.class);
		NetPageXmlBody xmlBody = new NetPageXmlBody("205360752");
		xmlBody.setAlbumid(albumId);
		request.setXmlBody(xmlBody);
		request.setBaseUrl(protocolName);

		// Stays -1 when execute throws, so a failed submit is reported through the return value
		// rather than an exception.
		int taskId = -1;
		try {
			taskId = NetworkManager.getInstance().execute(request, callback);
		} catch (Exception ignore) {
			// 获取不到任务ID
		}
		return taskId;
	}

	@Override
	public boolean canLoadMore() {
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
			AlbumDescInfo albumDescInfo = JsonUtil.fromJson2(AlbumDescInfo.class, data);
			response.setData(albumDescInfo);
			// A missing song list counts as zero songs instead of failing.
			setTotalCount(albumDescInfo.getSonglist() == null ? 0
					: albumDescInfo.getSonglist().size());
			pageTag = albumDescInfo.getNexturl();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If parsing throws, the response is still returned, with no data set.
		return response;
	}

	@Override
	protected void handleResponse(NetworkResponse response) {
		AlbumDescInfo albumDescInfo = (AlbumDescInfo) response.getData();
		setTotalCount(albumDescInfo.getSonglist() == null ? 0
				: albumDescInfo.getSonglist().size());
		pageTag = albumDescInfo.getNexturl();
	}

	@Override
	public int getPageSize() {
		return 150;
	}
}
