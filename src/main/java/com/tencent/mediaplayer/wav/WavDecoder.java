/*
 * Plays uncompressed WAV files in Java through WaveReader, with no native library. init opens the
 * file and fills from its header the WavInformation that getAudioInformation returns. decodeData,
 * seekTo and getCurrentTime then read and move through that same reader until release closes it.
 * Every method except checkFormat and the format getters uses the reader that init created.
 */
package com.tencent.mediaplayer.wav;

import com.tencent.mediaplayer.AudioInformation;
import com.tencent.mediaplayer.BaseDecoder;
import com.tencent.qqmusicsdk.log.PlayerLog;

import java.io.FileNotFoundException;
import java.io.IOException;

public class WavDecoder extends BaseDecoder {
    public static final String TAG = "WavDecoder";

    private WaveReader mWaveReader;

    private WavInformation mWavInformation;

    @Override
    public boolean checkFormat(String filepath, byte[] header) {
        // The header argument is not used: the file itself is opened, its header parsed, and then
        // closed, and any open or parse failure is logged and reported as false.
        boolean result = false;
        WaveReader reader = new WaveReader(filepath);
        try {
            reader.openWave();
            reader.closeWaveFile();
            result = true;
        } catch (FileNotFoundException e) {
            PlayerLog.errorWithThrowable(TAG, e);
        } catch (InvalidWaveException e) {
            PlayerLog.errorWithThrowable(TAG, e);
        } catch (IOException e) {
            PlayerLog.errorWithThrowable(TAG, e);
        }
        return result;
    }

    @Override
    public String getFormatType() {
        return "wav";
    }

    @Override
    protected String getSoName() {
        // No library name is given, because this decoder does all its work in Java and its methods
        // never call throwIfSoNotLoadSuccess.
        return null;
    }

    @Override
    public int init(String filepath, boolean loadBuffer) {
        int result = -1;
        // The reader is kept even if opening fails below; in that case -1 is returned and
        // mWavInformation keeps its earlier value.
        mWaveReader = new WaveReader(filepath);
        try {
            mWaveReader.openWave();
        } catch (FileNotFoundException e) {
            PlayerLog.errorWithThrowable(TAG, e);
            return result;
        } catch (InvalidWaveException e) {
            PlayerLog.errorWithThrowable(TAG, e);
            return result;
        } catch (IOException e) {
            PlayerLog.errorWithThrowable(TAG, e);
            return result;
        }

        mWavInformation = new WavInformation();
        mWavInformation.setChannels(mWaveReader.getChannels());
        mWavInformation.setSampleRate(mWaveReader.getSampleRate());
        // Bits per sample are rounded up to whole bytes: 16 bits gives 2 and 8 bits gives 1.
        mWavInformation.setBitDept((mWaveReader.getPcmFormat() + 7) / 8);
        // Duration is in milliseconds, as WaveReader.getLength computes it.
        mWavInformation.setDuration(mWaveReader.getLength());
        result = 0;
        return result;
    }

    @Override
    public AudioInformation getAudioInformation() {
        return mWavInformation;
    }

    @Override
    protected int decodeData(int readSize, short[] sample) {
        int read;

        try {
            // readSize is in bytes, but WaveReader.read takes a count of shorts
            read = mWaveReader.read(sample, readSize / 2);
        } catch (IOException ioe) {
            read = -1;
            PlayerLog.errorWithThrowable(TAG, ioe);
        }
        // Returns the number of bytes read, or -1 at end of file or on a read error.
        return read;
    }

    @Override
    protected long getCurrentTime() {
        return mWaveReader.getCurTime();
    }

    @Override
    protected int seekTo(int newPosition) {
        // Milliseconds are truncated to whole seconds, so 2500 ms seeks to 2 s, and the value
        // returned is that count of seconds, not milliseconds.
        return mWaveReader.seek(newPosition / 1000);
    }

    @Override
    public int release() {
        int result = 0;
        try {
            // closeWaveFile does nothing on a file that is already closed, so repeated release
            // calls return 0.
            mWaveReader.closeWaveFile();
        } catch (IOException e) {
            result = -1;
            PlayerLog.errorWithThrowable(TAG, e);
        }
        return result;
    }
}
