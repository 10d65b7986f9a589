package com.tencent.mediaplayer;

import com.tencent.mediaplayer.ape.ApeDecoder;
import com.tencent.mediaplayer.flac.FLACDecoder;
import com.tencent.mediaplayer.m4a.M4ADecoder;
import com.tencent.mediaplayer.mp3.MP3Decoder;
import com.tencent.mediaplayer.ogg.VorbisDecoder;
import com.tencent.mediaplayer.wav.WavDecoder;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Tells an audio file's format, by extension or by asking each decoder about its header.
 */
public class AudioRecognition {
    private static final String[] FORMATS = {"mp3", "ogg", "m4a", "flac", "ape", "wav"};

    /** The format named by the file's extension, or null for any other extension. */
    public static String recognitionAudioFormatByExtensions(String path) {
        if (path == null) {
            return null;
        }
        String lower = path.toLowerCase();
        for (String format : FORMATS) {
            if (lower.endsWith("." + format)) {
                return format;
            }
        }
        return null;
    }

    public static AudioFormat.AudioType getAudioType(String path) {
        String format = recognitionAudioFormatByExtensions(path);
        if (format == null) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        return AudioFormat.AudioType.valueOf(format.toUpperCase());
    }

    /** A decoder opened on the file, or null when no decoder takes it or opening fails. */
    public static BaseDecoder getDecoderFormFile(String path) {
        byte[] header = new byte[64];
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            in.read(header);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        BaseDecoder[] decoders = {new VorbisDecoder(), new WavDecoder(), new MP3Decoder(),
                new FLACDecoder(), new M4ADecoder(), new ApeDecoder()};
        for (BaseDecoder decoder : decoders) {
            if (decoder.checkFormat(path, header) && decoder.init(path, false) == 0) {
                return decoder;
            }
        }
        return null;
    }

    /** Bytes per sample the decoder reports, 2 (16 bit) when it reports none. */
    public static int getAudioBitDept(BaseDecoder decoder, AudioInformation information) {
        int bitDept = information != null ? information.getBitDept() : 0;
        return bitDept > 0 ? bitDept : 2;
    }
}
