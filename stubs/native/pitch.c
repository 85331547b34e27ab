/*
 * Stand-in for the app's native pitch library libpitch.so (not in the sources): the JNI half of
 * fft/Java2Jni, doing the pitch detection with aubio (Debian's libaubio). The Java object keeps
 * the native pointers in its long fields: ptr (aubio_pitch_t), input (fvec_t of one hop), pitch
 * (fvec_t of one result). initPitch(sampleRate, buffSize): buffSize is the recorder's buffer in
 * bytes (4096) and each getPitch call passes buffSize / 4 samples, so the analysis window is
 * buffSize samples and the hop a quarter of it. getPitch returns the pitch in Hz, 0 when none.
 */
#include <jni.h>
#include <stdint.h>
#include <aubio/aubio.h>

static jfieldID field(JNIEnv *env, jobject self, const char *name) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), name, "J");
}

static void *get(JNIEnv *env, jobject self, const char *name) {
    return (void *) (intptr_t) (*env)->GetLongField(env, self, field(env, self, name));
}

static void set(JNIEnv *env, jobject self, const char *name, void *p) {
    (*env)->SetLongField(env, self, field(env, self, name), (jlong) (intptr_t) p);
}

JNIEXPORT void JNICALL
Java_quanedor_xinweitech_cn_yj_fft_Java2Jni_cleanupPitch(JNIEnv *env, jobject self) {
    aubio_pitch_t *o = get(env, self, "ptr");
    fvec_t *in = get(env, self, "input"), *out = get(env, self, "pitch");
    if (o) del_aubio_pitch(o);
    if (in) del_fvec(in);
    if (out) del_fvec(out);
    set(env, self, "ptr", NULL);
    set(env, self, "input", NULL);
    set(env, self, "pitch", NULL);
}

JNIEXPORT void JNICALL
Java_quanedor_xinweitech_cn_yj_fft_Java2Jni_initPitch(JNIEnv *env, jobject self, jint sampleRate, jint buffSize) {
    uint_t hop = (uint_t) buffSize / 4;
    aubio_pitch_t *o;
    Java_quanedor_xinweitech_cn_yj_fft_Java2Jni_cleanupPitch(env, self);
    o = new_aubio_pitch("yinfft", (uint_t) buffSize, hop, (uint_t) sampleRate);
    if (!o) return;
    aubio_pitch_set_unit(o, "Hz");
    set(env, self, "ptr", o);
    set(env, self, "input", new_fvec(hop));
    set(env, self, "pitch", new_fvec(1));
}

JNIEXPORT jfloat JNICALL
Java_quanedor_xinweitech_cn_yj_fft_Java2Jni_getPitch(JNIEnv *env, jobject self, jfloatArray buffer) {
    aubio_pitch_t *o = get(env, self, "ptr");
    fvec_t *in = get(env, self, "input"), *out = get(env, self, "pitch");
    jsize n = (*env)->GetArrayLength(env, buffer);
    jfloat *samples;
    uint_t i;
    if (!o) return 0;
    samples = (*env)->GetFloatArrayElements(env, buffer, NULL);
    for (i = 0; i < in->length; i++) in->data[i] = i < (uint_t) n ? samples[i] : 0;
    (*env)->ReleaseFloatArrayElements(env, buffer, samples, JNI_ABORT);
    aubio_pitch_do(o, in, out);
    return out->data[0];
}
