package com.tencent.qqmusiclocalplayer.business.metadata;

/**
 * One Ogg page as cut from the sync buffer: the 27-byte header plus its segment table, then the
 * body. The page views the buffer, so it holds only until the buffer is written again.
 */
class OggPage {
    byte[] data;
    int headerOffset;
    int bodyOffset;
    int bodyLength;

    int serialNumber() {
        return (data[headerOffset + 14] & 255) | (data[headerOffset + 15] & 255) << 8
                | (data[headerOffset + 16] & 255) << 16 | (data[headerOffset + 17] & 255) << 24;
    }

    int segmentCount() {
        return data[headerOffset + 26] & 255;
    }

    int lacingValue(int segment) {
        return data[headerOffset + 27 + segment] & 255;
    }
}
