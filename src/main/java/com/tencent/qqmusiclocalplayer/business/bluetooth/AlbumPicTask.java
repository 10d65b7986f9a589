/*
 * Background task that finds a cover picture path for a song, decodes it into the metadata
 * manager's albumCover field, then has the manager publish the song with the caller's tag. The
 * album record from a folder manager is tried first, and the album-keyed image URL cache second.
 * The cover is assigned before publishSong is called.
 */
package com.tencent.qqmusiclocalplayer.business.bluetooth;

import com.tencent.encoding.LogUtil;
import com.tencent.common.util.task.AsyncTask2;
import com.tencent.common.util.task.TaskContext;
import com.tencent.qqmusiclocalplayer.business.album.ImageLoadUtils;
import com.tencent.qqmusiclocalplayer.business.album.ImageUrlCacheManager;
import com.tencent.qqmusiclocalplayer.business.folder.BaseFolderManager;
import com.tencent.qqmusiclocalplayer.business.folder.FolderManager;
import com.tencent.qqmusiclocalplayer.model.Album;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class AlbumPicTask implements AsyncTask2<Object> {

    final MetadataManager manager;
    final SongInfo song;
    final String fromTag;

    AlbumPicTask(MetadataManager manager, SongInfo song, String fromTag) {
        this.manager = manager;
        this.song = song;
        this.fromTag = fromTag;
    }

    @Override
    public Object run(TaskContext taskContext) {
        BaseFolderManager localFolder = FolderManager.getFolder(268435456);
        Album album = localFolder.getAlbum(song.getAlbumId());
        String localPicPath = album == null ? null : album.getLocalPicPath();
        // Reached both when the album is unknown and when it has no local picture. The cache
        // lookup may also yield null, which is passed to loadBitmap as is.
        if (localPicPath == null) {
            String key = ImageUrlCacheManager.albumKey(song.getAlbumId());
            localPicPath = ImageUrlCacheManager.getInstance().getUrl(key);
        }

        manager.albumCover = ImageLoadUtils.loadBitmap(manager.progressBar, localPicPath);
        manager.publishSong(song, fromTag);
        LogUtil.debug(MetadataManager.TAG, "set last song id=" + song.getId() + ",name="
                + song.getName());
        return null;
    }

}
