/*
 * Parses the RIFF header of a WAV file and then serves its sample data as 16-bit values. openWave
 * reads the header fields in order through a buffered stream and counts every byte it consumes in
 * mHeaderLength. It then scans for the data chunk, moves a RandomAccessFile to the first sample
 * byte and closes the stream. From then on read, seek and getCurTime all work on the
 * RandomAccessFile and keep mReadPos as the byte offset into the sample data. The byte rate, taken
 * from sample rate, channels and bytes per sample, converts between bytes and time.
 */
package com.tencent.mediaplayer.wav;

import com.tencent.qqmusicsdk.log.PlayerLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WaveReader {

    private static final int WAV_DATA_CHUNK_ID = 0x64617461; // "data" in ASCII

    private static final int WAV_FORMAT_CHUNK_ID = 0x666d7420; // "fmt " in ASCII

    private static final int WAV_HEADER_CHUNK_ID = 0x52494646; // "RIFF" in ASCII

    private static final int WAV_FORMAT = 0x57415645; // "WAVE" in ASCII

    private static final int STREAM_BUFFER_SIZE = 4096; // 4KB

    /**
     * Serves every sample read and seek after openWave; it is null before opening and after
     * closing.
     */
    private RandomAccessFile mAccessFile;
    private File mInFile;

    // 单位: bytes
    private int mFileSize;

    // 头部长度
    private int mHeaderLength = 0;

    private long mReadPos; // 当前已读wav数据文件长度

    // 单位: samples/sec
    private int mSampleRate;

    // 单位: bits
    private int mSampleBits;

    // 单位: bytes
    private long mDataSize;

    //单位 channel（1：mono，2：stereo）
    private int mChannels;

    // audio format :1 pcm; 6: alaw, 7: ulaw
    private int mAudioFormat;

    // 输入流
    private BufferedInputStream mInStream;

    // decode table for alaw and ulaw format
    private short[] table;

    /**
     * Only records the file; nothing is opened until openWave.
     */
    public WaveReader(String fullfilename) {
        mInFile = new File(fullfilename);
    }

    public WaveReader(File inwavefile) {
        mInFile = inwavefile;
    }

    public void openWave() throws IOException {
        mReadPos = 0;

        // The header is parsed through this buffered stream, while samples are later read through
        // a separate RandomAccessFile on the same file; if any step below fails, the finally block
        // closes both and sets them to null.
        FileInputStream fileInputStream = new FileInputStream(mInFile);
        mInStream = new BufferedInputStream(fileInputStream, STREAM_BUFFER_SIZE);
        boolean opened = false;
        try {
        try {
            mAccessFile = new RandomAccessFile(mInFile, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened here is reported as an invalid wave, not as not found.
            throw new InvalidWaveException("Invalid WAVE format");
        }

        // check if header chunk ID is "RIFF"
        int temp = readUnsignedInt(mInStream);
        mHeaderLength += 4;
        // Chunk IDs are read big-endian so the four bytes compare directly with the ASCII
        // constants, while the numeric fields below are little-endian as the WAV format stores
        // them.
        if (temp != WAV_HEADER_CHUNK_ID)
            throw new InvalidWaveException(String.format("Invalid WAVE header chunk ID: %d", temp));

        // The RIFF size counts the file minus the 8 bytes of the RIFF ID and this field;
        // getFileSize adds them back.
        mFileSize = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;

        // check if format is "WAVE"
        temp = readUnsignedInt(mInStream);
        mHeaderLength += 4;
        if (temp != WAV_FORMAT)
            throw new InvalidWaveException("Invalid WAVE format");

        // check if format chunk ID is "fmt "
        temp = readUnsignedInt(mInStream);
        mHeaderLength += 4;
        if (temp != WAV_FORMAT_CHUNK_ID)
            throw new InvalidWaveException("Invalid WAVE format chunk ID");

        // The fmt chunk size is read only to move past it; the data chunk is later found by
        // scanning, not by this length.
        temp = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;

        // check if audioFormat is 1 (PCM)
        mAudioFormat = readUnsignedShortLE(mInStream);
        mHeaderLength += 2;
        if (mAudioFormat != 1)
            throw new InvalidWaveException("Not PCM WAVE format");

        if (mAudioFormat == 6 || mAudioFormat == 7) {
            table = new short[256];
            switch (mAudioFormat) {
                case 6:
                    for (int i = 0; i < 256; i++) {
                        table[i] = (short) alaw2linear(i);
                    }
                    break;
                case 7:
                    for (int i = 0; i < 256; i++) {
                        table[i] = (short) ulaw2linear(i);
                    }
                    break;
                default:
                    break;
            }
        }

        PlayerLog.debug("devlog", "audioFormat = " + mAudioFormat);

        mChannels = readUnsignedShortLE(mInStream);
        mHeaderLength += 2;

        mSampleRate = readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
        // The byte rate is skipped; wherever it is needed it is recomputed from sample rate,
        // channels and sample size.
        readUnsignedIntLE(mInStream);
        mHeaderLength += 4;

        // The block align field is skipped.
        readUnsignedShortLE(mInStream);
        mHeaderLength += 2;

        mSampleBits = readUnsignedShortLE(mInStream);
        // Samples wider than 16 bits are rejected, so bytes per sample, (bits + 7) / 8, is at most
        // 2 everywhere below.
        if (mSampleBits > 16)
            throw new InvalidWaveException("Not PCM WAVE format");
        mHeaderLength += 2;

        // Leaves the stream just past the data chunk ID and counts every scanned byte in
        // mHeaderLength, so the next four bytes are the data size.
        findDataChunk();

        // read data chunk size in bytes
        mDataSize = (long) readUnsignedIntLE(mInStream);
        mHeaderLength += 4;
        // The RandomAccessFile is still at position 0, so skipping the counted header length puts
        // it on the first sample byte; a plain header with no extra chunks gives 36 + 4 + 4 = 44.
        mAccessFile.skipBytes(mHeaderLength);

        if (mInStream != null) {
            // The buffered stream is needed only for the header; every later read goes through the
            // RandomAccessFile.
            mInStream.close();
            mInStream = null;
        }
        opened = true;
        } finally {
            if (!opened) {
                try {
                    if (mInStream != null) mInStream.close();
                } catch (IOException ignored) {
                }
                mInStream = null;
                try {
                    if (mAccessFile != null) mAccessFile.close();
                } catch (IOException ignored) {
                }
                mAccessFile = null;
            }
        }
    }

    /**
     * 找到SubChunk2ID
     */
    private void findDataChunk() {
        // Reads one byte at a time and restarts the match after any mismatch; reaching end of
        // stream ends the scan without error, and a read error is only printed.
        try {
            while (true) {
                int temp = mInStream.read();
                if (temp == -1)
                    break;
                else
                    mHeaderLength++;
                if (temp != 100) {
                    continue;
                } else {
                    temp = mInStream.read();
                    mHeaderLength++;
                    if (temp != 97) {
                        continue;
                    }
                    temp = mInStream.read();
                    mHeaderLength++;
                    if (temp != 116) {
                        continue;
                    }
                    temp = mInStream.read();
                    mHeaderLength++;
                    if (temp != 97) {
                        continue;
                    } else
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    /**
     * 返回每个样本的位数
     */
    public int getPcmFormat() {
        return mSampleBits;
    }

    /**
     * 获得文件大小
     *
     * @return 文件大小
     */
    public int getFileSize() {
        // Adds back the 8 bytes of the RIFF ID and size field that the RIFF size leaves out.
        return mFileSize + 8;
    }

    /**
     * 数据大小
     *
     * @return 返回数据大小
     */
    public long getDataSize() {
        return mDataSize;
    }

    /**
     * 获得总共播放时长（毫秒）
     */
    public long getLength() {
        long length = 0;
        // Bytes per second: 44100 Hz, 2 channels and 16 bits give 44100 * 2 * 2 = 176400.
        int divisor = mSampleRate * mChannels * ((mSampleBits + 7) / 8);
        // The guard avoids dividing by zero before a header is read. The division is integer, so
        // the length comes in whole seconds: 1,000,000 data bytes at 176400 bytes per second give
        // 5 s, returned as 5000 ms.
        length = (mSampleRate != 0 && mChannels != 0 && (mSampleBits + 7) / 8 != 0)
                ? ((mDataSize / divisor) * 1000) : 0;
        return length;
    }

    /**
     * 从wav file中读取并解码一些数据
     *
     * @param outData    数据读取到outdata
     * @param sampleSize 样本数大小
     * @return 读取的字节数
     * @throws IOException
     */
    public int read(short[] outData, int sampleSize) throws IOException {
        int readByte;

        // The buffer holds two bytes for each requested sample.
        byte[] inData = new byte[sampleSize * 2];
        if (mAudioFormat == 1) {
            // For PCM, sampleSize samples take twice as many bytes; near the end the read may
            // return fewer.
            readByte = mAccessFile.read(inData, 0, sampleSize * 2);
        } else {
            readByte = mAccessFile.read(inData, 0, sampleSize);
        }
        if (readByte > 0)
            mReadPos += readByte;

        int i, j;
        if (mAudioFormat == 1) {
            for (i = 0, j = 0; i < readByte; i += 2, j++) {
                // Each pair of bytes is one little-endian sample, so outData receives readByte / 2
                // values.
                outData[j] = byteToShortLE(inData[i], inData[i + 1]);
            }
        } else if (mAudioFormat == 6) {
            for (i = 0, j = 0; i < readByte; i++, j++) {
                // Here each byte is one sample, looked up in the 256-entry table.
                outData[j] = table[inData[i] & 0xff];
            }
        } else if (mAudioFormat == 7) {
            for (i = 0, j = 0; i < readByte; i++, j++) {
                outData[j] = table[inData[i] & 0xff];
            }
        }
        // The count is in bytes, not samples.
        return readByte;
    }

    /**
     * 跳转到指定位置
     *
     * @param seconds seek位置（单位s）
     * @return 返回seek位置
     */
    public int seek(int seconds) {
        try {
            // Byte offset into the data: at 176400 bytes per second, 3 s gives 529200. The header
            // length is added to get the file position. The arithmetic is done in long.
            mReadPos = (long) mSampleRate * mChannels * ((mSampleBits + 7) / 8) * seconds;
            // mReadPos is set before the file moves, so getCurTime reports the target even if the
            // seek fails; an IOException is only printed, and the requested seconds are returned
            // anyway.
            mAccessFile.seek(mHeaderLength + mReadPos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * 当前播放时长
     */
    public long getCurTime() {
        // Converts the byte offset back to milliseconds in float: 529200 bytes at 176400 bytes per
        // second give 3.0 s, returned as 3000.
        float curTime = ((float) (1.0f * mReadPos / (mSampleRate * mChannels * ((mSampleBits + 7) / 8))) * 1000);
        return (long) curTime;
    }

    /**
     * 关闭wave文件
     *
     * @throws IOException
     */
    public void closeWaveFile() throws IOException {
        // Setting the field to null makes a second close do nothing.
        if (mAccessFile != null) {
            mAccessFile.close();
            mAccessFile = null;
        }
    }

    /* 2's complement (16-bit range) */
    private short alaw2Pcm(byte alaw) {
        alaw ^= 0x55;
        byte i = (byte) (alaw & 0x80);
        alaw &= 0x7f;

        final byte seg = (byte) (((alaw & 0xf0) >> 4) + 4);
        short s;
        if (seg != 4)
            s = (short) (((0x01 << seg) | ((alaw & 0x0f) << (seg - 4))) | (0x01 << (seg - 5)));
        else
            s = (short) ((alaw << 1) | 1);

        if (i != 0) {
            s = (short) -s;
        }
        return s;
    }

    // number of exponent segments
    private static final int NSEGS = 8;

    private static final int QUANT_MASK = 0xf; /* Quantization field mask. */

    private static final int SEG_MASK = 0x70; /* Segment field mask. */

    private static final int SEG_SHIFT = 4; /* Left shift for segment number. */

    private static final int SIGN_BIT = 0x80; /* Sign bit for a A-law byte. */

    private static final int TRUCATE_BIT = 0;

    /* 2's complement (16-bit range) */
    private short ulaw2Pcm(byte uval) {
        uval = (byte) ~uval;
        byte i = (byte) (uval & 0x80);
        uval &= 0x7f;

        final byte seg = (byte) (((uval & 0xf0) >> 4) + 5);
        short s = (short) (((0x01 << seg) | ((uval & 0x0f) << (seg - 4)) | (0x01 << (seg - 5))) - 33);

        if (i != 0) {
            s = (short) -s;
        }
        return s;
    }

    private static final int BIAS = 0x84; /* Bias for linear code. */

    /**
     * Expands one 8-bit G.711 A-law code to a linear sample: XOR with 0x55 restores the bits, the
     * low four bits give the step, and bits 4 to 6 give the segment that scales it. For code 0x55
     * the XOR gives 0, so the segment is 0, t = 1 << 3 = 8, and with the sign bit clear the result
     * is -8.
     */
    private int alaw2linear(int a_char) {
        a_char ^= 0x55;
        int t = a_char & QUANT_MASK;

        int seg = (a_char & SEG_MASK) >> SEG_SHIFT;

        if (seg != 0) {
            t = (t + t + 1 + 32) << (seg + 2);
        } else {
            t = (t + t + 1) << 3;
        }
        return (a_char & 0x80) == 0 ? -t : t;
    }

    private int ulaw2linear(final int u_char) {
        int t;
        // Expands one 8-bit G.711 mu-law code: the byte is inverted, the low four bits times 8
        // plus the 0x84 bias are shifted by the segment, and the bias is taken off again. For code
        // 0xFF the inverted byte is 0, so t = 132 and the result is 132 - 132 = 0.
        byte a_char = (byte) (~u_char);
        t = (((a_char & QUANT_MASK) << 3) + BIAS) << (((int) a_char & SEG_MASK) >> SEG_SHIFT);
        return ((a_char & SIGN_BIT) != 0 ? (BIAS - t) : (t - BIAS));
    }

    /**
     * read short(16 bits)
     */
    private static short byteToShortLE(final byte lb, final byte hb) {
        // Each byte is masked to 0..255 before combining, so the sign of the low byte does not
        // spread: low 0x34 with high 0x12 gives 0x1234, and low 0xFE with high 0xFF gives -2 as a
        // short.
        return (short) (0xff & lb | (0xff & hb) << 8);
    }

    /**
     * 读取32bits unsigned number
     */
    private static int readUnsignedInt(BufferedInputStream instream) throws IOException {
        int temp;
        byte[] b = new byte[4];
        temp = instream.read(b);
        if (temp != -1) {
            // Big-endian, used for the chunk IDs; -1 means the stream ended before any byte was
            // read.
            return (0xff & b[0]) << 24 | (0xff & b[1]) << 16 | (0xff & b[2]) << 8 | 0xff & b[3];
        } else {
            return -1;
        }
    }

    private static int readUnsignedIntLE(BufferedInputStream instream) throws IOException {
        int temp;
        byte[] b = new byte[4];
        temp = instream.read(b);
        if (temp != -1) {
            // Little-endian, so the first byte is the least significant, as in the WAV numeric
            // fields.
            return 0xff & b[0] | (0xff & b[1]) << 8 | (0xff & b[2]) << 16 | (0xff & b[3]) << 24;
        } else {
            return -1;
        }
    }

    private static short readUnsignedShortLE(BufferedInputStream in) throws IOException {
        int temp;
        byte[] data = new byte[2];
        temp = in.read(data, 0, 2);
        if (temp != -1) {
            // The two bytes are combined as a signed short, so values of 0x8000 and above come
            // back negative.
            return byteToShortLE(data[0], data[1]);
        } else {
            return -1;
        }
    }
}
