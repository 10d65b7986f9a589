/*
 * Stretches or shrinks interleaved PCM between sample rates, always treating it as two channels.
 */
package com.tencent.mediaplayer;

/**
 * Converts interleaved stereo PCM between sample rates by linear interpolation.
 */
public class ReSample {
    public static void reSample(BufferInfo in, BufferInfo out, long srcRate, long dstRate) {
        int channels = 2;
        int inFrames = in.bufferSize / channels;
        // E.g. 441 frames from 44100 Hz to 48000 Hz gives 441*48000/44100 = 480 frames; srcRate
        // must not be 0.
        int outFrames = (int) (inFrames * dstRate / srcRate);
        out.setShortBufferCapacity(outFrames * channels);
        for (int f = 0; f < outFrames; f++) {
            double pos = (double) f * srcRate / dstRate;
            int i = (int) pos;
            double frac = pos - i;
            for (int c = 0; c < channels; c++) {
                // Indices clamp to the last input frame, so the final output frames repeat it
                // instead of reading past bufferSize.
                int a = in.shortBuffer[Math.min(i, inFrames - 1) * channels + c];
                int b = in.shortBuffer[Math.min(i + 1, inFrames - 1) * channels + c];
                out.shortBuffer[f * channels + c] = (short) (a + (b - a) * frac);
            }
        }
        out.bufferSize = outFrames * channels;
    }
}
