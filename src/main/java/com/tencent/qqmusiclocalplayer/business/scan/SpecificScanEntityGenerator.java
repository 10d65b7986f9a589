/*
 * Turns each path found by the folder scan into a SongInfo through SongInfoFactory. No preset tags
 * are passed, so the tags come from the file itself.
 */
package com.tencent.qqmusiclocalplayer.business.scan;

import com.tencent.qqmusic.business.local.filescanner.FileScanner.EntityGenerator;
import com.tencent.qqmusiclocalplayer.song.SongInfo;

class SpecificScanEntityGenerator implements EntityGenerator {
    final SpecificFolderScanTask task;

    SpecificScanEntityGenerator(SpecificFolderScanTask specificFolderScanTask) {
        this.task = specificFolderScanTask;
    }

    @Override
    public Object generator(String filePath) {
        return createEntity(filePath);
    }

    /**
     * Gives null for an empty path, a path without a dot, or a failure while building the song.
     */
    public SongInfo createEntity(String filePath) {
        return SongInfoFactory.createSongInfoFromUri(filePath, null);
    }
}
