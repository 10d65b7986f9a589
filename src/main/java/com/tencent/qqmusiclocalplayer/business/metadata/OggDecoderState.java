package com.tencent.qqmusiclocalplayer.business.metadata;

import java.io.InputStream;

/**
 * What OggVorbisParser holds while it reads the headers of one Ogg Vorbis stream.
 */
class OggDecoderState {
    InputStream input;
    OggSyncState syncState;
    OggStreamState streamState;
    int serialNo;
    VorbisInfo info;
    VorbisComments comments;
    byte[] idHeader;
    int idHeaderLength;
    byte[] commentHeader;
    int commentHeaderLength;
}
