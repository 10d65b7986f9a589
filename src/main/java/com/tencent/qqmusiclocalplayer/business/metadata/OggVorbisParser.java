package com.tencent.qqmusiclocalplayer.business.metadata;

import com.tencent.qqmusiclocalplayer.song.M4aMetadata;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取ogg vorbis格式的metadata。
 */
public class OggVorbisParser {

    public static M4aMetadata result;

    static OggDecoderState state = null;

    static InputStream input;

    private static int bufferSize = 4096;

    public static M4aMetadata parseFile(String filePath) {
        try {
            result = new M4aMetadata();
            input = new FileInputStream(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        M4aMetadata metadata = parseStream(input);
        try {
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return metadata;
    }

    static M4aMetadata parseStream(InputStream in) {

        state = new OggDecoderState();
        state.input = in;

        OggPage page = new OggPage();// one Ogg bitstream page.

        // Decode setup
        state.syncState = new OggSyncState();
        state.syncState.init();
        int index = state.syncState.buffer(bufferSize);
        byte[] buffer = state.syncState.data;
        int bytes = 0;
        try {
            bytes = state.input.read(buffer, index, bufferSize);
        } catch (Exception e) {
            System.err.println(e);
            return result;
        }

        state.syncState.wrote(bytes);
        // Get the first page.
        if (state.syncState.pageout(page) != 1) {
            // have we simply run out of data? If so, we're done.
            if (bytes < bufferSize) {
                System.err.println("Input truncated or empty.");
                return result;
            }
            // error case. Must not be Vorbis data
            System.err.println("Input is not an Ogg bitstream.");
            return result;
        }

        // Get the serial number and set up the rest of decode.
        // serialno first; use it to set up a logical stream
        state.serialNo = page.serialNumber();
        state.streamState = new OggStreamState();
        state.streamState.init(state.serialNo);
        state.info = new VorbisInfo();
        state.info.init();
        state.comments = new VorbisComments();
        state.comments.clear();

        // extract the initial header from the first page and verify that the
        // Ogg bitstream is in fact Vorbis data.

        if (state.streamState.pagein(page) < 0) {
            System.err.println("Error reading first page of Ogg bitstream data.");
            return result;
        }

        OggPacket packet = new OggPacket();
        if (state.streamState.packetout(packet) != 1) {
            System.err.println("Error reading initial header packet.");
            return result;
        }

        if (state.info.headerin(state.comments, packet) < 0) {
            System.err.println("This Ogg bitstream does not contain Vorbis data.");
            return result;
        }

        state.idHeaderLength = packet.bytes;
        state.idHeader = new byte[state.idHeaderLength];
        System.arraycopy(packet.data, packet.offset, state.idHeader, 0, state.idHeaderLength);

        // The next two packets in order are the comment and codebook headers.
        // They may span multiple pages, so data is read and submitted until
        // both packets have been received. A missing or corrupt header page
        // ends the parsing.

        int i = 0;
        packet = new OggPacket();
        OggPacket packet2 = new OggPacket();

        while (i < 2) {
            while (i < 2) {

                int pageResult = state.syncState.pageout(page);
                if (pageResult == 0)
                    break; // Need more data
                // Don't complain about missing or corrupt data yet. We'll
                // catch it at the packet output phase

                if (pageResult == 1) {
                    state.streamState.pagein(page); // we can ignore any errors here
                    // as they'll also become apparent
                    // at packetout
                    while (i < 2) {
                        int packetResult = state.streamState.packetout(packet);
                        if (packetResult == 0)
                            break;
                        if (packetResult == -1) {
                            // data at some point was corrupted or missing,
                            // which can't be tolerated in a header.
                            return result;
                        }
                        state.info.headerin(state.comments, packet);
                        if (i == 0) {
                            state.commentHeaderLength = packet.bytes;
                            state.commentHeader = new byte[state.commentHeaderLength];
                            System.arraycopy(packet.data, packet.offset, state.commentHeader, 0,
                                    packet.bytes);
                        }
                        i++;
                        packet = packet2;
                    }
                }
            }

            // no harm in not checking before adding more
            index = state.syncState.buffer(bufferSize);
            buffer = state.syncState.data;
            try {
                bytes = state.input.read(buffer, index, bufferSize);
            } catch (Exception e) {
                System.err.println(e);
                return result;
            }
            // end of stream before both headers were read
            if (bytes <= 0 && i < 2) {
                return result;
            }
            state.syncState.wrote(bytes);
        }
        try {
            state.input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

}
