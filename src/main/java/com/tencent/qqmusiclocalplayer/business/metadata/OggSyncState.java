package com.tencent.qqmusiclocalplayer.business.metadata;

/**
 * Collects raw bytes and cuts them into Ogg pages at the "OggS" capture pattern.
 */
class OggSyncState {
    byte[] data;
    private int filled;
    private int returned;

    void init() {
        data = null;
        filled = 0;
        returned = 0;
    }

    /** Makes room for size more bytes and returns the index at which to write them. */
    int buffer(int size) {
        if (returned > 0) {
            filled -= returned;
            if (filled > 0) {
                System.arraycopy(data, returned, data, 0, filled);
            }
            returned = 0;
        }
        if (data == null || filled + size > data.length) {
            byte[] grown = new byte[filled + size + 4096];
            if (data != null) {
                System.arraycopy(data, 0, grown, 0, filled);
            }
            data = grown;
        }
        return filled;
    }

    void wrote(int bytes) {
        if (bytes > 0) {
            filled += bytes;
        }
    }

    /** 1 when a whole page was cut into page, 0 when more data is needed. */
    int pageout(OggPage page) {
        while (filled - returned >= 27) {
            int start = returned;
            if (data[start] != 'O' || data[start + 1] != 'g' || data[start + 2] != 'g' || data[start + 3] != 'S') {
                returned++; // not at a page: look for the next capture pattern
                continue;
            }
            int segments = data[start + 26] & 255;
            int headerLength = 27 + segments;
            if (filled - start < headerLength) {
                return 0;
            }
            int bodyLength = 0;
            for (int i = 0; i < segments; i++) {
                bodyLength += data[start + 27 + i] & 255;
            }
            if (filled - start < headerLength + bodyLength) {
                return 0;
            }
            page.data = data;
            page.headerOffset = start;
            page.bodyOffset = start + headerLength;
            page.bodyLength = bodyLength;
            returned = start + headerLength + bodyLength;
            return 1;
        }
        return 0;
    }
}
