/*
 * Turns each path the file scanner reports into a SongInfo through SongInfoFactory. No preset tags
 * are passed, so the tags are always read from the file.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.qqmusic.business.local.filescanner.FileScanner.EntityGenerator;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class FullScanEntityGenerator implements EntityGenerator {
    final FullScanTask task;

    FullScanEntityGenerator(FullScanTask fullScanTask) {
        this.task = fullScanTask;
    }

    @Override
    public Object generator(String filePath) {
        return createEntity(filePath);
    }

    /**
     * Gives null when the factory cannot build a song: an empty path, a path without a dot, or an
     * exception during reading.
     */
    public SongInfo createEntity(String filePath) {
        return SongInfoFactory.createSongInfoFromUri(filePath, null);
    }
}
