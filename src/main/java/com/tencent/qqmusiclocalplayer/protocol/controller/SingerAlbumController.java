/*
 * Exposes a singer's album list by wrapping a SingerAlbumListProtocol and reading the parsed
 * SingerAlbumListInfo from the protocol's stored responses.
 */
package com.tencent.qqmusiclocalplayer.protocol.controller;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.protocol.singer.SingerAlbumListProtocol;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.SingerAlbumListInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SingerAlbumItem;

import java.util.ArrayList;

public class SingerAlbumController extends BaseProtocolController {

	public SingerAlbumController(Context context, long singerId) {
		super();
		// The numeric id is converted to its decimal string, as the protocol expects a String.
		protocol = new SingerAlbumListProtocol(context, handler,""+singerId);
	}

	/**
	 * Takes the list from the most recently stored response only; returns null before any response
	 * is stored.
	 */
	public ArrayList<SingerAlbumItem> getAlbumList() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			SingerAlbumListInfo info = (SingerAlbumListInfo) ((NetworkResponse) protocol
					.getItems().get(protocol.getItems().size() - 1)).getData();
			return info.getAlbumlist();
		}
		return null;
	}

}
