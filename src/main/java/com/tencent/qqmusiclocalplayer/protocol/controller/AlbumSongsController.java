/*
 * Exposes one album's songs and subtitle to the UI by wrapping an AlbumDescProtocol and reading
 * the parsed AlbumDescInfo out of the protocol's stored responses.
 */
package com.tencent.qqmusiclocalplayer.protocol.controller;

import android.content.Context;

import com.tencent.qqmusiclocalplayer.protocol.album.AlbumDescProtocol;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.AlbumDescInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SongItem;

import java.util.ArrayList;

public class AlbumSongsController extends BaseProtocolController{
	

	public AlbumSongsController(Context context, long albumId) {
		super();
		// handler is already set here because base-class field initializers run inside super(),
		// before this body.
		protocol = new AlbumDescProtocol(context, handler, albumId);
	}
	
	/**
	 * Reads the last stored response; returns null when nothing has loaded yet.
	 */
	public ArrayList<SongItem> getSongList() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			AlbumDescInfo info = (AlbumDescInfo) ((NetworkResponse) protocol.getItems()
					.get(protocol.getItems().size() - 1)).getData();
			return info.getSonglist();
		}
		return null;
	}
	
	/**
	 * Reads the first stored response and returns an empty string, not null, before anything has
	 * loaded.
	 */
	public String getSubtitle() {
		if (protocol != null && protocol.getItems() != null
				&& protocol.getItems().size() > 0) {
			AlbumDescInfo info = (AlbumDescInfo) ((NetworkResponse) protocol.getItems().get(0))
					.getData();
			return info.getSubtitle();
		}
		return "";
	}
	
}
