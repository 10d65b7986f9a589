/*
 * Turns each path the FileScanner accepts into a SongInfo by delegating to
 * SongInfoFactory.createSongInfoFromUri with a null second argument.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.qqmusic.business.local.filescanner.FileScanner;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class SongEntityGenerator implements FileScanner.EntityGenerator {

    final ScanTask scanTask;

    SongEntityGenerator(ScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public Object generator(String filePath) {
        return generateSong(filePath);
    }

    public SongInfo generateSong(String filePath) {
        return SongInfoFactory.createSongInfoFromUri(filePath, null);
    }
}
