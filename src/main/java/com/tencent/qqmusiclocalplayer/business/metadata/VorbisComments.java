/*
 * Parses a Vorbis comment block from a BitReader: a vendor string, a comment count,
 * length-prefixed "KEY=value" comments and a closing framing bit. A charset is chosen once from
 * the reader's whole buffer and used to decode each comment. ARTIST, TITLE and ALBUM values are
 * written straight into the static OggVorbisParser.result. Returns 0 on success and -1 on any
 * failed bound or framing check.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

import android.text.TextUtils;

import java.util.Locale;

public class VorbisComments {
    private String charset;
    private String fallbackCharset;
    public byte[] vendorBytes;
    public byte[][] commentBytes;
    public int[] commentLengths;
    public int commentCount;

    public VorbisComments() {
    }

    public void clear() {
        this.commentBytes = null;
        this.commentCount = 0;
        this.vendorBytes = null;
    }

    int parseComments(BitReader bitReader) {
        // fallbackCharset goes where a song name is expected, and is used there only in the
        // warning log.
        this.charset = EncodingDetector.detectEncoding(bitReader.getBuffer(), this.fallbackCharset);
        boolean success = true;
        int length = bitReader.readBits(32);
        // A length with its top bit set reads as negative, like the -1 end-of-data value, so both
        // fail here along with lengths beyond the remaining bytes.
        if (length < 0 || length > remainingBytes(bitReader)) {
            success = false;
        } else {
            this.vendorBytes = new byte[length + 1];
            bitReader.readBytes(this.vendorBytes, length);
            this.commentCount = bitReader.readBits(32);
            // Each comment needs at least its 4-byte length field, which caps the count at a
            // quarter of the remaining bytes.
            if (this.commentCount < 0 || this.commentCount > remainingBytes(bitReader) / 4) {
                success = false;
            } else {
                this.commentBytes = new byte[this.commentCount + 1][];
                this.commentLengths = new int[this.commentCount + 1];

                for(int i = 0; i < this.commentCount; ++i) {
                    int commentLen = bitReader.readBits(32);
                    if (commentLen < 0 || commentLen > remainingBytes(bitReader)) {
                        // Returns here without the framing check, leaving any values already
                        // written to OggVorbisParser.result.
                        return -1;
                    }

                    this.commentLengths[i] = commentLen;
                    // Each array gets one spare zero byte past commentLen, which readBytes leaves
                    // untouched.
                    this.commentBytes[i] = new byte[commentLen + 1];
                    bitReader.readBytes(this.commentBytes[i], commentLen);
                    String tag;
                    if ("unicode".equals(this.charset) || "UTF-8".equals(this.charset)) {
                        tag = TextDecoder.decodeWithPreference(this.commentBytes[i], true).trim();
                    } else {
                        tag = TextDecoder.decode(this.commentBytes[i], this.charset).trim();
                    }

                    if (!TextUtils.isEmpty(tag)) {
                        // Splits at the first '=', so a value may itself contain '='; keys match
                        // in any case.
                        int tagPos = tag.indexOf(61);
                        if (tagPos >= 0 && tagPos < tag.length()) {
                            String key = tag.substring(0, tagPos);
                            String value = tag.substring(tagPos + 1);
                            if (key.toUpperCase(Locale.ROOT).equals("ARTIST")) {
                                OggVorbisParser.result.setArtist(value);
                            } else if (key.toUpperCase(Locale.ROOT).equals("TITLE")) {
                                OggVorbisParser.result.setTitle(value);
                            } else if (key.toUpperCase(Locale.ROOT).equals("ALBUM")) {
                                OggVorbisParser.result.setAlbum(value);
                            }
                        }
                    }
                }

                if (bitReader.readBits(1) != 1) {
                    success = false;
                }
            }
        }

        return success ? 0 : -1;
    }

    /**
     * Bytes left between the reader's consumed count and its length, never below zero.
     */
    private static int remainingBytes(BitReader bitReader) {
        return Math.max(0, bitReader.length - bitReader.byteCount);
    }
}
