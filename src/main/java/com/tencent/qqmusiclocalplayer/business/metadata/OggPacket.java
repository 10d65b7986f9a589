package com.tencent.qqmusiclocalplayer.business.metadata;

/**
 * One packet of a logical Ogg stream: bytes from offset in data.
 */
class OggPacket {
    byte[] data;
    int offset;
    int bytes;
}
