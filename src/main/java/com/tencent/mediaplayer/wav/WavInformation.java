package com.tencent.mediaplayer.wav;

import com.tencent.mediaplayer.AudioInformation;

/**
 * Audio information read from a WAV header.
 */
public class WavInformation extends AudioInformation {
}
