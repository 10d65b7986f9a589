/*
 * Gathers the body bytes and lacing values of pages from one logical Ogg stream and hands out
 * whole packets. init sets the wanted serial number and empties both buffers, so it must run
 * before the first pagein. pagein first drops what packetout has already returned, then appends
 * the page. packetout walks the lacing values until one below 255 ends a packet.
 */
package com.tencent.qqmusiclocalplayer.business.metadata;

/**
 * Joins the segments of the pages of one logical stream back into packets.
 */
class OggStreamState {
    private int serialNo;
    private byte[] body = new byte[0];
    private int bodyFilled;
    private int bodyReturned;
    private int[] lacing = new int[0];
    private int lacingFilled;
    private int lacingReturned;

    void init(int serialNo) {
        this.serialNo = serialNo;
        bodyFilled = bodyReturned = 0;
        lacingFilled = lacingReturned = 0;
    }

    /** -1 when the page belongs to another stream. */
    int pagein(OggPage page) {
        if (page.serialNumber() != serialNo) {
            return -1;
        }
        // Compacts the buffer: the unread tail moves to the start of a fresh array sized for it
        // plus the page. With 300 bytes filled, 100 returned and a 50-byte page, the new array
        // holds 250 bytes.
        bodyFilled -= bodyReturned;
        byte[] newBody = new byte[bodyFilled + page.bodyLength];
        System.arraycopy(body, bodyReturned, newBody, 0, bodyFilled);
        System.arraycopy(page.data, page.bodyOffset, newBody, bodyFilled, page.bodyLength);
        body = newBody;
        bodyFilled += page.bodyLength;
        bodyReturned = 0;

        int segments = page.segmentCount();
        // The lacing values are compacted and appended in the same way, so lacingReturned and
        // bodyReturned both restart at 0.
        lacingFilled -= lacingReturned;
        int[] newLacing = new int[lacingFilled + segments];
        System.arraycopy(lacing, lacingReturned, newLacing, 0, lacingFilled);
        for (int i = 0; i < segments; i++) {
            newLacing[lacingFilled + i] = page.lacingValue(i);
        }
        lacing = newLacing;
        lacingFilled += segments;
        lacingReturned = 0;
        return 0;
    }

    /** 1 when a whole packet was put into packet, 0 when its end is still to come. */
    int packetout(OggPacket packet) {
        int size = 0;
        // A lacing value of 255 means the packet goes on, so 255, 255, 10 gives one 520-byte
        // packet. If every remaining value is 255, nothing is consumed and 0 asks for another
        // page.
        for (int i = lacingReturned; i < lacingFilled; i++) {
            size += lacing[i];
            if (lacing[i] < 255) {
                packet.data = body;
                packet.offset = bodyReturned;
                packet.bytes = size;
                bodyReturned += size;
                lacingReturned = i + 1;
                return 1;
            }
        }
        return 0;
    }
}
