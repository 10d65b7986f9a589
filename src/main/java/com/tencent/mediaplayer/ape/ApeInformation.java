package com.tencent.mediaplayer.ape;

import com.tencent.mediaplayer.AudioInformation;

/**
 * Audio information of an APE file, with its compression level; filled by the native decoder.
 */
public class ApeInformation extends AudioInformation {
    private int compressionLevel;

    public int getCompressionLevel() {
        return compressionLevel;
    }
}
