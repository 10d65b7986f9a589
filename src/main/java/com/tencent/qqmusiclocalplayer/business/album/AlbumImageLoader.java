/*
 * Turns a song into a picture URL through one network request. The AlbumInfo body gives either a
 * singer URL, through SingerUtils, or an album URL, with HD or mini chosen by sizeFlag. The
 * callback always receives a string, and on any failure that string is empty.
 */
package com.tencent.qqmusiclocalplayer.business.album;

import android.widget.ImageView;

import com.tencent.encoding.LogUtil;
import com.tencent.qqmusiclocalplayer.network.NetworkManager;
import com.tencent.qqmusiclocalplayer.network.callback.NetworkCallback;
import com.tencent.qqmusiclocalplayer.network.request.AlbumRequest;
import com.tencent.qqmusiclocalplayer.network.response.NetworkResponse;
import com.tencent.qqmusiclocalplayer.network.response.model.AlbumInfo;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

/**
 * Asks the album-info server for a song's album or singer picture URL (type 1 album, 2 singer;
 * sizeFlag 2 prefers the large picture) and hands it to the callback, empty when there is none.
 */
public class AlbumImageLoader {
    private static AlbumImageLoader instance;

    /**
     * Created lazily on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AlbumImageLoader getInstance() {
        if (instance == null) {
            instance = new AlbumImageLoader();
        }
        return instance;
    }

    public void load(ImageView imageView, final SongInfo song, int placeholderResId, final int sizeFlag,
                     final int type, final AlbumUrlCallback callback) {
        NetworkManager.getInstance().execute(new AlbumRequest(song), new NetworkCallback() {
            @Override
            public void onSuccess(NetworkResponse response) {
                String url = null;
                // A body of any other type leaves url null, which reaches the callback as "".
                if (response.getBody() instanceof AlbumInfo) {
                    AlbumInfo info = (AlbumInfo) response.getBody();
                    // Any type other than 2 is treated as an album.
                    if (type == 2) {
                        SingerImage singer = sizeFlag == 2 ? SingerUtils.createHdSinger(song, info)
                                : SingerUtils.createMiniSinger(song, info);
                        url = singer == null ? null : singer.url;
                    } else {
                        // HD is used only when it is asked for and non-empty. For example,
                        // sizeFlag 2 with an empty HD URL falls back to the mini URL.
                        url = sizeFlag == 2 && info.getAlbumUrlHD() != null && !info.getAlbumUrlHD().isEmpty()
                                ? info.getAlbumUrlHD() : info.getAlbumUrlMini();
                    }
                }
                // Null is mapped to "", so callers need no null check.
                callback.onUrlReady(url == null ? "" : url);
            }

            @Override
            public void onError(int code, String message) {
                // A network error also yields "", the same result as a missing picture.
                LogUtil.w("AlbumImageLoader", "album info failed: " + code + " " + message);
                callback.onUrlReady("");
            }
        });
    }
}
