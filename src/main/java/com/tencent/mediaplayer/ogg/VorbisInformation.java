package com.tencent.mediaplayer.ogg;

import com.tencent.mediaplayer.AudioInformation;

/**
 * Audio information of an Ogg Vorbis file, filled by the native decoder.
 */
public class VorbisInformation extends AudioInformation {
}
