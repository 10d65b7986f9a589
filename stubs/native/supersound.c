/*
 * Stand-in for the SuperSound sound-effect native library (libSuperSound), which can't be had.
 * It renders no effect: process and processf hand the samples back unchanged and return their
 * count. It keeps what SuperSoundJni gives it: each instance's sample rate and channels from
 * create_inst, and the mode and intensity from set_intensity; destory_inst frees the instance.
 * init, uninit and set_datamodel succeed, and the lookahead is 0. Built by build.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

struct instance {
    int samplerate;
    int channels;
    int mode;
    float intensity;
};

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1init(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT void JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1uninit(JNIEnv *env, jclass cls) {
}

JNIEXPORT jlong JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1create_1inst(JNIEnv *env, jclass cls,
                                                                          jint samplerate, jint channels) {
    struct instance *inst = calloc(1, sizeof(struct instance));
    if (inst == NULL) {
        return 0;
    }
    inst->samplerate = samplerate;
    inst->channels = channels;
    return (jlong) (intptr_t) inst;
}

JNIEXPORT void JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1destory_1inst(JNIEnv *env, jclass cls, jlong instance) {
    free((struct instance *) (intptr_t) instance);
}

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1set_1datamodel(JNIEnv *env, jclass cls, jstring data1,
                                                                            jstring data2, jstring data3, jstring data4) {
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1set_1intensity(JNIEnv *env, jclass cls, jlong instance,
                                                                            jint mode, jfloat intensity) {
    struct instance *inst = (struct instance *) (intptr_t) instance;
    inst->mode = mode;
    inst->intensity = intensity;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1process(JNIEnv *env, jclass cls, jlong instance,
                                                                     jshortArray data, jint offset, jint size) {
    return size;
}

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1processf(JNIEnv *env, jclass cls, jlong instance,
                                                                      jfloatArray data, jint offset, jint size) {
    return size;
}

JNIEXPORT jint JNICALL
Java_com_tencent_qqmusic_supersound_SuperSoundJni_supersound_1get_1lookahead(JNIEnv *env, jclass cls, jlong instance) {
    return 0;
}
