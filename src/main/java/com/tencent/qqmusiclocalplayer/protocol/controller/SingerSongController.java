/*
 * Exposes a singer's songs and the singer's song and album counts by wrapping a
 * SingerSongListProtocol. The song list comes from the most recently stored response, while both
 * counts come from the first one.
 */
package com.tencent.qqmusiclocalplayer.protocol.controller;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.protocol.singer.SingerSongListProtocol;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerSongListInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.NewSongItem;

import java.util.ArrayList;

public class SingerSongController extends BaseProtocolController {

	public SingerSongController(Context context, long singerId) {
		super();
		// The numeric id is converted to its decimal string, as the protocol expects a String.
		protocol = new SingerSongListProtocol(context, handler,""+singerId);
	}

	/**
	 * Returns null before anything loads, and only the latest page's songs afterwards.
	 */
	public ArrayList<NewSongItem> getSongList() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			SingerSongListInfo info = (SingerSongListInfo) ((NetworkResponse) protocol.getItems()
					.get(protocol.getItems().size() - 1)).getData();
			return info.getSonglist();
		}
		return null;
	}
	
	/**
	 * Counts come from the first stored response, so loading later pages does not change them; 0
	 * is returned before anything loads.
	 */
	public int getSongNum() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			SingerSongListInfo info = (SingerSongListInfo) ((NetworkResponse) protocol.getItems()
					.get(0)).getData();
			return info.getSongnum();
		}
		return 0;
	}
	
	public int getAlbumNum() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			SingerSongListInfo info = (SingerSongListInfo) ((NetworkResponse) protocol.getItems()
					.get(0)).getData();
			return info.getAlbumnum();
		}
		return 0;
	}
	
}
