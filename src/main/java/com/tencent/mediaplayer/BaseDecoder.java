package com.tencent.mediaplayer;

/**
 * A decoder of one audio format into 16-bit PCM. Native decoders name their library in
 * getSoName; every call into them first checks that it is loaded.
 */
public abstract class BaseDecoder {
    public abstract int init(String path, boolean loadBuffer);

    public abstract AudioInformation getAudioInformation();

    /** Decodes up to bytes into out; returns the count decoded, 0 or less at the end. */
    protected abstract int decodeData(int bytes, short[] out);

    protected abstract long getCurrentTime();

    protected abstract int seekTo(int ms);

    public abstract int release();

    public abstract boolean checkFormat(String path, byte[] header);

    public abstract String getFormatType();

    protected abstract String getSoName();

    /** Throws UnsatisfiedLinkError when the decoder's native library cannot be loaded. */
    protected void throwIfSoNotLoadSuccess() {
        String soName = getSoName();
        if (soName != null && !SoLibraryManager.loadAndDownloadLibrary(soName)) {
            throw new UnsatisfiedLinkError("lib" + soName + " is not loaded");
        }
    }
}
