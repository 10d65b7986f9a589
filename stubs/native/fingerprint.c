/*
 * Stand-in for the audio-fingerprint native library (libfingerprintV2jni), which can't be had.
 * FingerPrintManager hands it the WAV file that PCMDataCut cut from a song (16-bit PCM); it
 * returns one byte a frame of 1024 samples: the frame's mean loudness (version 1), or the
 * loudness followed by the frame's zero-crossing count (version 2). Null when the file can't
 * be read or holds no samples. Built by build.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 1024

static jbyteArray fingerprint(JNIEnv *env, jstring wavPath, int version) {
    const char *path = (*env)->GetStringUTFChars(env, wavPath, NULL);
    FILE *in = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, wavPath, path);
    if (in == NULL) {
        return NULL;
    }
    unsigned char head[12], chunk[8];
    long dataSize = -1;
    if (fread(head, 1, 12, in) == 12 && memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "WAVE", 4) == 0) {
        while (fread(chunk, 1, 8, in) == 8) {
            long size = chunk[4] | chunk[5] << 8 | chunk[6] << 16 | (long) chunk[7] << 24;
            if (memcmp(chunk, "data", 4) == 0) {
                dataSize = size;
                break;
            }
            fseek(in, size + (size & 1), SEEK_CUR);
        }
    }
    long samples = dataSize / 2;
    long frames = samples / FRAME;
    if (frames <= 0) {
        fclose(in);
        return NULL;
    }
    int width = version == 2 ? 2 : 1;
    signed char *out = malloc(frames * width);
    short buffer[FRAME];
    long n = 0;
    while (n < frames && fread(buffer, 2, FRAME, in) == FRAME) {
        long sum = 0;
        int crossings = 0;
        for (int i = 0; i < FRAME; i++) {
            sum += abs(buffer[i]);
            if (i > 0 && (buffer[i] < 0) != (buffer[i - 1] < 0)) {
                crossings++;
            }
        }
        out[n * width] = (signed char) (sum / FRAME >> 7);
        if (width == 2) {
            out[n * width + 1] = (signed char) (crossings >> 2);
        }
        n++;
    }
    fclose(in);
    jbyteArray result = NULL;
    if (n > 0) {
        result = (*env)->NewByteArray(env, n * width);
        (*env)->SetByteArrayRegion(env, result, 0, n * width, (jbyte *) out);
    }
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_tencent_qqmusic_business_fingerprint_FingerPrintManager_getFingerPrintForSong(JNIEnv *env, jobject self, jstring wavPath) {
    return fingerprint(env, wavPath, 1);
}

JNIEXPORT jbyteArray JNICALL
Java_com_tencent_qqmusic_business_fingerprint_FingerPrintManager_getFingerPrintForSongV2(JNIEnv *env, jobject self, jstring wavPath) {
    return fingerprint(env, wavPath, 2);
}
