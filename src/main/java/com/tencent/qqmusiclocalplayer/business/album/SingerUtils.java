/*
 * Helpers that turn network response models into singer image data and Artist objects. The two
 * create methods choose a URL from an AlbumInfo and wrap it with the song in a SingerImage,
 * returning null when no URL is present. The artistFrom methods convert search results and remove
 * em tags from names.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.text.TextUtils;

import com.tencent.music.common.AlbumSingerImageUrls;
import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.model.Artist;
import com.tencent.qqmusiclocalplayer.network.response.model.AlbumInfo;
import com.tencent.qqmusiclocalplayer.network.response.model.item.DirectResultItem;
import com.tencent.qqmusiclocalplayer.network.response.model.item.SearchSingerItem;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

public class SingerUtils {

    public static SingerImage createMiniSinger(SongInfo song, AlbumInfo albumInfo) {
        String miniSinger = null;
        SingerImage data = null;
        // albumInfo must not be null; an empty mini URL gives null and a debug log.
        if (!TextUtils.isEmpty(albumInfo.getSingerUrlMini())) {
            miniSinger = albumInfo.getSingerUrlMini();
        }

        if (!TextUtils.isEmpty(miniSinger)) {
            data = new SingerImage(song, miniSinger);
        } else {
            LogUtil.d("SingerUtil", "getMiniSinger path is null!!!: " + song.getName());
        }

        return data;
    }

    public static SingerImage createHdSinger(SongInfo song, AlbumInfo albumInfo) {
        String hdSinger = null;
        SingerImage data = null;
        // The HD URL is preferred, and the mini URL is used with a warning; the result is null
        // only when both are empty.
        if (!TextUtils.isEmpty(albumInfo.getSingerUrlHD())) {
            hdSinger = albumInfo.getSingerUrlHD();
        } else if (!TextUtils.isEmpty(albumInfo.getSingerUrlMini())) {
            LogUtil.w("SingerUtil", "use small singer path !!!!");
            hdSinger = albumInfo.getSingerUrlMini();
        }

        if (!TextUtils.isEmpty(hdSinger)) {
            data = new SingerImage(song, hdSinger);
        } else {
            LogUtil.d("SingerUtil", "getHDSinger path is null!!!: " + song.getName());
        }

        return data;
    }

    public static String getSingerUrl(SongInfo songInfo) {
        // Both getters pass the song to AlbumSingerImageUrls to get the URL.
        return AlbumSingerImageUrls.getSingerImage(songInfo);
    }

    public static String getSingerMiniUrl(SongInfo songInfo) {
        return AlbumSingerImageUrls.getSingerImageLarge(songInfo);
    }

    /*歌手（资料）*/
    public static Artist artistFromSearchItem(SearchSingerItem item) {
        if (item == null) {
            return null;
        }
        Artist artist = null;

        // For example, "<em>Jay</em>" becomes "Jay"; a null name skips the stripping and is passed
        // on as null.
        if (item.getSingerName() != null) {
            artist = new Artist(item.getSingerID(),
                    item.getSingerName().replace("<em>", "")
                            .replace("</em>", ""), item.getAlbumNum(), item.getSongNum());
        } else {
            artist = new Artist(item.getSingerID(),
                    item.getSingerName(), item.getAlbumNum(), item.getSongNum());
        }

        // The singer mid and picture URL are copied from the search item.
        artist.setMid(item.getSingerMID());
        artist.setPicUrl(item.getSingerPic());

        return artist;
    }

    public static Artist artistFromDirectItem(DirectResultItem item) {
        if (item == null) {
            return null;
        }
        // The title must not be null; album and song counts are set to 0, and no mid is set.
        Artist artist =
                new Artist(item.getId(), item.getTitle()
                        .replace("<em>", "").replace("</em>", ""), 0, 0);

        artist.setPicUrl(item.getPic());

        return artist;
    }
}
