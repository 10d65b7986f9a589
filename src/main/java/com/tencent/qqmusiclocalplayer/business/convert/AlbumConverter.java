/*
 * Converts network singer album items into local Album models, stamping every result with the
 * caller's alName and alid.
 */
package com.tencent.qqmusiclocalplayer.business.convert;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SingerAlbumItem;

import java.util.ArrayList;

public class AlbumConverter {
    
	public static ArrayList<Album> convertAlbums(ArrayList<SingerAlbumItem> singerAlbumList, String alName, long alid) {
		ArrayList<Album> albumList = new ArrayList<Album>();
		// A null list yields an empty list rather than null, and null items are skipped, so the
		// result may be shorter than the input.
		if (singerAlbumList != null) {
			for (SingerAlbumItem item : singerAlbumList) {
				if (item != null) {
					albumList.add( convertAlbum(item, alName, alid));
				}
			}
		}
		return albumList;
	}

	public static Album convertAlbum(SingerAlbumItem item, String alName, long alid) {
		if (item == null) {
			return null;
		}
		// The last two constructor arguments are always zero here.
		Album album = new Album(item.getId(), item.getName(), alName, alid, 0, 0);
		album.setMid(item.getAlbummid());
		album.setPublisDate(item.getPublish_date());
		return album;
	}
}
