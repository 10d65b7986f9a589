/*
 * Sends PCM audio to a native band analyser and reads back values per band; the native library is
 * loaded once, when the class is first used. Callers call init, then feed inputData and read
 * getBands, and finish with release; isRelease lets them check the state first.
 */
package com.tencent.mediaplayer.musicband;

import com.tencent.mediaplayer.SoLibraryManager;

public class MusicBand {
    private int mNativeRefAddress = 0;
    private boolean mInit = false;
    private boolean mRelease = false;

    public boolean isRelease() {
        return mRelease;
    }

    static {
        try {

            // A load failure is only printed, so the class still loads and a later native call
            // fails on its own.
            SoLibraryManager.loadAndDownloadLibrary("musicband");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建声音扫描实例
     */
    public void init() {
        try {
            if (!mInit) {
                // The flag is set before the native call, so a failing nInit is not retried, and
                // init after release does nothing because mInit stays true.
                mInit = true;
                nInit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放声音扫描的实例
     */
    public void release() {
        try {
            if (!mRelease) {
                mRelease = true;
                nRelease();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @param updataMs 更新间隔（毫秒）
     */
    public void setUpdataMs(int updataMs) {
        nSetUpdataMs(updataMs);
    }


    /**
     * 输入PCM音频数据
     */
    public void inputData(short[] audioData, int readSize, int samplingRate, int channelCount, int encodingBit, int flags) {
        try {
            // Every Throwable is dropped without logging, while setUpdataMs and getBands let
            // errors propagate to the caller.
            nInputData(audioData, readSize, samplingRate, channelCount, encodingBit, flags);
        } catch (Throwable e) {
        }
    }

    /**
     * @param bands 用于接收频带值的数组
     */
    public void getBands(int[] bands) {
        nGetBands(bands);
    }


    private native void nSetUpdataMs(int updataMs);

    private native void nInit();

    private native void nRelease();

    private native void nInputData(short[] audioData, int readSize, int samplingRate, int channelCount, int encodingBit, int flags);

    private native void nGetBands(int[] bands);


}
