/*
 * Opens a decoder through AudioRecognition, seeks to the start second, then decodes, downmixes and
 * appends PCM until the wanted sample count is reached or decoding ends. A 44-byte placeholder
 * precedes the data and is overwritten with the real WAV header once the data length is known. The
 * decoder is released on every path.
 */
package com.tencent.mediaplayer;

import android.content.Context;

import com.tencent.qqmusicsdk.log.PlayerLog;

import java.io.RandomAccessFile;

/**
 * Decodes a stretch of an audio file into a 16-bit PCM WAV file, mixed down to the given channel
 * count, for the fingerprint reader. Both fingerprint versions read the same cut.
 */
public class PCMDataCut {
    private final Context context;
    private final String srcPath;

    public PCMDataCut(Context context, String srcPath) {
        this.context = context;
        this.srcPath = srcPath;
    }

    /** Cuts fromSec to toSec; false when the file cannot be decoded or written. */
    public boolean cutPCMData(String wavPath, int fromSec, int toSec, int channels, boolean v2) {
        BaseDecoder decoder = null;
        try {
            decoder = AudioRecognition.getDecoderFormFile(srcPath);
            if (decoder == null) {
                return false;
            }
            AudioInformation info = decoder.getAudioInformation();
            int srcChannels = Math.max(1, info.getChannels());
            long rate = info.getSampleRate();
            // Interleaved samples to read, e.g. 10 s of 44100 Hz stereo is 10*44100*2 = 882000; 0
            // or less when toSec is not after fromSec, so nothing is decoded.
            long wanted = (toSec - fromSec) * rate * srcChannels;
            decoder.seekTo(fromSec * 1000);
            RandomAccessFile out = new RandomAccessFile(wavPath, "rw");
            try {
                out.setLength(0);
                // Reserves room for the header, whose sizes are known only after the loop.
                out.write(new byte[44]);
                short[] buffer = new short[8192 * srcChannels];
                long written = 0;
                long read = 0;
                int n;
                // The decoder's result is taken as bytes, so halving gives shorts; 0 or less ends
                // the loop.
                while (read < wanted && (n = decoder.decodeData(buffer.length * 2, buffer) / 2) > 0) {
                    n = (int) Math.min(n, wanted - read);
                    read += n;
                    // Only whole source frames are mixed, so a trailing partial frame is dropped.
                    byte[] bytes = new byte[n / srcChannels * channels * 2];
                    int k = 0;
                    for (int f = 0; f + srcChannels <= n; f += srcChannels) {
                        for (int c = 0; c < channels; c++) {
                            int sum = 0;
                            // Output channel c sums source channels c, c+channels and so on;
                            // stereo to mono adds both and divides by 2.
                            for (int s = c; s < srcChannels; s += channels) {
                                sum += buffer[f + s];
                            }
                            short v = (short) (sum / Math.max(1, (srcChannels + channels - 1 - c) / channels));
                            bytes[k++] = (byte) v;
                            bytes[k++] = (byte) (v >> 8);
                        }
                    }
                    out.write(bytes, 0, k);
                    written += k;
                }
                out.seek(0);
                out.write(wavHeader(written, rate, channels));
                // False when nothing was decoded, though the file with its header is still
                // written.
                return written > 0;
            } finally {
                out.close();
            }
        } catch (Throwable e) {
            PlayerLog.errorWithThrowable("PCMDataCut", e);
            return false;
        } finally {
            if (decoder != null) {
                try {
                    decoder.release();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static byte[] wavHeader(long dataBytes, long rate, int channels) {
        // Canonical little-endian 44-byte header: RIFF size is 36 plus the data, format 1 is PCM,
        // byte rate is rate*channels*2 (176400 for 44100 Hz stereo) and block align is channels*2.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt((int) (36 + dataBytes)).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels);
        b.putInt((int) rate).putInt((int) (rate * channels * 2)).putShort((short) (channels * 2)).putShort((short) 16);
        b.put("data".getBytes()).putInt((int) dataBytes);
        return b.array();
    }
}
