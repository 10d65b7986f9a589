package com.tencent.qqmusiclocalplayer.business.metadata;

/**
 * Checks the three Vorbis header packets and hands the comment header to VorbisComments.
 */
class VorbisInfo {
    int channels;
    int rate;

    void init() {
        channels = 0;
        rate = 0;
    }

    /** 0 when the packet is a valid Vorbis header, -1 otherwise. */
    int headerin(VorbisComments comments, OggPacket packet) {
        BitReader reader = new BitReader();
        reader.reset(packet.data, packet.offset, packet.bytes);
        int type = reader.readBits(8);
        byte[] signature = new byte[6];
        reader.readBytes(signature, 6);
        if (!"vorbis".equals(new String(signature, java.nio.charset.StandardCharsets.US_ASCII))) {
            return -1;
        }
        switch (type) {
            case 1: // identification: version, channels, sample rate
                if (reader.readBits(32) != 0) {
                    return -1;
                }
                channels = reader.readBits(8);
                rate = reader.readBits(32);
                return channels > 0 && rate > 0 ? 0 : -1;
            case 3:
                return comments.parseComments(reader);
            case 5: // codebooks: not needed to read tags
                return 0;
            default:
                return -1;
        }
    }
}
