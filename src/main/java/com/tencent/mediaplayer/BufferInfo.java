package com.tencent.mediaplayer;

/**
 * A reusable PCM buffer: bufferSize valid shorts in shortBuffer, and a byte scratch buffer.
 */
public class BufferInfo {
    public short[] shortBuffer;
    public int bufferSize;
    public byte[] tempByteBuffer;

    public void setShortBufferCapacity(int capacity) {
        if (shortBuffer == null || shortBuffer.length < capacity) {
            shortBuffer = new short[capacity];
        }
    }

    public void setTempByteBufferCapacity(int capacity) {
        if (tempByteBuffer == null || tempByteBuffer.length < capacity) {
            tempByteBuffer = new byte[capacity];
        }
    }

    /** Fills shortBuffer with the little-endian shorts of the first length bytes. */
    public void fillShort(byte[] bytes, int length) {
        setShortBufferCapacity(length / 2);
        for (int i = 0; i + 1 < length; i += 2) {
            shortBuffer[i / 2] = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
        }
    }

    public void copy(BufferInfo out) {
        out.setShortBufferCapacity(bufferSize);
        System.arraycopy(shortBuffer, 0, out.shortBuffer, 0, bufferSize);
        out.bufferSize = bufferSize;
    }
}
