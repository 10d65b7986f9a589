/*
 * Reads fields of 1 to 32 bits from a byte array, lowest bit first, so multi-byte fields come out
 * little-endian. reset must come first to set the array, start and length. bytePos and bitOffset
 * mark the read position, and byteCount counts the bytes consumed for the bounds check against
 * length; VorbisComments reads those fields directly.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

public class BitReader {
    /**
     * Entry n keeps the low n bits; entry 32 is all ones, so a 32-bit read is left unmasked.
     */
    private static final int[] bitMasks = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
    int bytePos = 0;
    byte[] buffer = null;
    int bitOffset = 0;
    int byteCount = 0;
    int length = 0;

    public BitReader() {
    }

    public void readBytes(byte[] dest, int count) {
        for(int i = 0; count != 0; --count) {
            dest[i] = (byte)this.readBits(8);
            ++i;
        }

    }

    public void resetWithLength(byte[] buffer, int length) {
        this.reset(buffer, 0, length);
    }

    public void reset(byte[] buffer, int start, int length) {
        this.bytePos = start;
        this.buffer = buffer;
        this.byteCount = 0;
        this.bitOffset = 0;
        this.length = length;
    }

    // Returns -1 when the requested bits lie past the end of the buffer.
    public int readBits(int count) {
        int res = -1;
        int resMask = bitMasks[count];
        int offset = this.bitOffset + count;
        // Example: bitOffset 3 and count 7 give offset 10, so five bits come from this byte and
        // two from the next.
        if (this.byteCount + 4 < this.length || this.byteCount + (offset - 1) / 8 < this.length) {
            res = this.buffer[this.bytePos] & 255;
            res >>>= this.bitOffset;
            if (offset > 8) {
                res |= (this.buffer[this.bytePos + 1] & 255) << 8 - this.bitOffset;
                if (offset > 16) {
                    res |= (this.buffer[this.bytePos + 2] & 255) << 16 - this.bitOffset;
                    if (offset > 24) {
                        res |= (this.buffer[this.bytePos + 3] & 255) << 24 - this.bitOffset;
                        if (offset > 32 && this.bitOffset != 0) {
                            res |= (this.buffer[this.bytePos + 4] & 255) << 32 - this.bitOffset;
                        }
                    }
                }
            }

            res &= resMask;
        }

        // The position advances even when -1 is returned.
        this.bytePos += offset / 8;
        this.byteCount += offset / 8;
        this.bitOffset = offset & 7;
        return res;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }
}
