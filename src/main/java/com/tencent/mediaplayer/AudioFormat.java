package com.tencent.mediaplayer;

/**
 * Audio file types the soft decoders know.
 */
public class AudioFormat {
    public enum AudioType {
        UNSUPPORT, MP3, OGG, FLAC, M4A, APE, WAV
    }
}
