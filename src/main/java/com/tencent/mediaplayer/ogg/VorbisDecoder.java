/*
 * Adapts a native Ogg Vorbis decoder from the qmvorbis library to the BaseDecoder interface. Each
 * decoding operation first calls throwIfSoNotLoadSuccess and then forwards to a static native
 * function. Those functions take no handle, so the Java object holds no reference to a native
 * context and tracks release only with a flag. Callers use init, then getAudioInformation, then
 * repeated decodeData with optional seekTo and getCurrentTime, and finally release.
 */
package com.tencent.mediaplayer.ogg;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.qqmusicsdk.log.PlayerLog;

public class VorbisDecoder extends BaseDecoder {
    private volatile boolean mHasRelease = false;

    @Override
    protected String getSoName() {
        return "qmvorbis";
    }

    @Override
    public int init(String filepath, boolean loadBuffer) {
        throwIfSoNotLoadSuccess();
        // The native open result is returned unchanged as the init status.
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

    /**
     * 获取当前播放进度
     */
    @Override
    protected long getCurrentTime() {
        throwIfSoNotLoadSuccess();
        return nGetCurrentTime();
    }

    /**
     * 播放进度随拖动而改变
     *
     * @param msec 目标位置
     */
    @Override
    protected int seekTo(int msec) {
        throwIfSoNotLoadSuccess();
        return nSeekTo(msec);
    }

    /**
     * 释放结束播放及数据
     */
    @Override
    public int release() {
        throwIfSoNotLoadSuccess();

        // The volatile flag makes later release calls skip nCleanup, but the library check above
        // still runs on every call, and the result is always 0.
        if (!mHasRelease) {
            mHasRelease = true;
            PlayerLog.warn("VorbisDecoder", this + "release");
            nCleanup();
        }
        return 0;
    }

    @Override
    public boolean checkFormat(String path, byte[] header) {
        // Ogg streams begin with the capture pattern OggS, so only the first header bytes matter.
        // The path is ignored, a null or empty header gives false, and the bytes are decoded with
        // the platform default charset.
        if (header != null && header.length > 0
                && new String(header).startsWith("OggS")) {
            return true;
        }

        return false;
    }

    @Override
    public String getFormatType() {
        return "ogg";
    }

    /**
     * 打开ogg文件
     *
     * @param loadBuffer 是否将文件载入内存
     * @return 打开操作结果
     */
    public static native int nOpen(String filename, boolean loadBuffer);

    /**
     * 执行解码操作
     *
     * @param bufferSize 一次读取的pcm大小
     * @param buffer     解码缓冲区
     * @return 解码操作结果
     */
    public static native int nDecodeData(int bufferSize, short[] buffer);

    /**
     * 清除解码上下文
     *
     * @return 清除结果
     */
    public static native int nCleanup();

    /**
     * 获取最小解码缓冲区大小
     */
    public static native int nGetminBufferSize();

    /**
     * 获取当前播放时间
     */
    public static native int nGetCurrentTime();

    /**
     * seek到指定位置
     *
     * @param ms 目标位置
     */
    public static native int nSeekTo(int ms);

    /**
     * 获取ogg文件的音频信息
     *
     * @return AudioInformation
     */
    public static native VorbisInformation nGetAudioInformation();
}
