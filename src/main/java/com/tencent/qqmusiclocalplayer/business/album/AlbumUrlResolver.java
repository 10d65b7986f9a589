package com.tencent.qqmusiclocalplayer.business.album;

import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;

/**
 * Album counterpart of SingerUtils.artistFromDirectItem: turns the search's direct album result into
 * the Album that the online album page opens.
 */
public class AlbumUrlResolver {

    public static Album toAlbum(DirectResultItem item) {
        if (item == null) {
            return null;
        }
        Album album = new Album(item.getId(), item.getTitle()
                .replace("<em>", "").replace("</em>", ""), "", 0, 0, 0);
        album.setPicUrl(item.getPic());
        return album;
    }
}
