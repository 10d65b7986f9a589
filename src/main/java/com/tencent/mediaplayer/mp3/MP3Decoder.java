/*
 * Maps BaseDecoder's calls onto the static functions of the native MP3 library. Each call into the
 * library is guarded by throwIfSoNotLoadSuccess, so a missing library fails in Java before any
 * native call. The natives take no handle, so the object holds no native reference. init sets
 * opened before opening, and release runs nCleanup once and only for an opened decoder.
 * getDuration adds a duration query from a path and its byte length, with no init needed first in
 * the Java code.
 */
package com.tencent.mediaplayer.mp3;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;

/**
 * Native mp3 decoder (libqmmpg123).
 */
public class MP3Decoder extends BaseDecoder {
    private volatile boolean opened = false;
    private volatile boolean released = false;

    @Override
    protected String getSoName() {
        // Base name of the native library, returned to BaseDecoder.
        return "qmmpg123";
    }

    @Override
    public int init(String filepath, boolean loadBuffer) {
        throwIfSoNotLoadSuccess();
        // Set before nOpen, so release still runs nCleanup after an open that returned an error.
        opened = true;
        return nOpen(filepath, loadBuffer);
    }

    @Override
    public AudioInformation getAudioInformation() {
        throwIfSoNotLoadSuccess();
        return nGetAudioInformation();
    }

    @Override
    protected int decodeData(int readSize, short[] sample) {
        throwIfSoNotLoadSuccess();
        return nDecodeData(readSize, sample);
    }

    @Override
    protected long getCurrentTime() {
        throwIfSoNotLoadSuccess();
        return nGetCurrentTime();
    }

    @Override
    protected int seekTo(int msec) {
        throwIfSoNotLoadSuccess();
        return nSeekTo(msec);
    }

    /** Only a decoder that was opened has native state to clean up. */
    @Override
    public int release() {
        // A decoder released twice, or never opened, returns 0 and makes no native call.
        if (opened && !released) {
            released = true;
            nCleanup();
        }
        return 0;
    }

    @Override
    public boolean checkFormat(String path, byte[] header) {
        // Decides by extension alone, ignoring case and the header bytes, so "Track.MP3" matches
        // and a null path does not.
        return path != null && path.toLowerCase().endsWith(".mp3");
    }

    @Override
    public String getFormatType() {
        return "mp3";
    }

    /** Duration of an MP3 file of which fileLen bytes make the whole file. */
    public long getDuration(String file, long fileLen) {
        // Calls nGetDuration directly with the file name, independent of the opened state that
        // init sets.
        throwIfSoNotLoadSuccess();
        return nGetDuration(file, fileLen);
    }

    public static native long nGetDuration(String filename, long fileLen);

    public static native int nOpen(String filename, boolean loadBuffer);

    public static native int nDecodeData(int bufferSize, short[] buffer);

    public static native int nCleanup();

    public static native int nGetminBufferSize();

    public static native int nGetCurrentTime();

    public static native int nSeekTo(int ms);

    public static native AudioInformation nGetAudioInformation();
}
