package com.tencent.mediaplayer.wav;

import java.io.IOException;

/**
 * Thrown when a file's header is not a WAV header this reader handles.
 */
public class InvalidWaveException extends IOException {
    public InvalidWaveException(String message) {
        super(message);
    }
}
