/*
 * Stand-in for the lyrebird HDR-light native library (liblyrebird, loaded by EffectFragment) behind
 * com.elvalia.lyrebirdlibrary.HdrLightHelper: renderPlasma2 (light, grain, vignette) and
 * applyAdjustment (tone and colour adjustments), both changing the bitmap in place. Pixels go
 * through Bitmap's Java getPixels/setPixels (the bitmap must be mutable), since Robolectric bitmaps
 * have no NDK pixel access.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

typedef struct {
    jobject bitmap;
    jmethodID setPixels;
    jint w, h;
    jintArray array;
    jint *px;
} Pixels;

static int readPixels(JNIEnv *env, jobject bitmap, Pixels *p) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jmethodID getPixels = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    p->bitmap = bitmap;
    p->setPixels = (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V");
    p->w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    p->h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if ((*env)->ExceptionCheck(env) || p->w <= 0 || p->h <= 0) return 0;
    p->array = (*env)->NewIntArray(env, p->w * p->h);
    if (p->array == NULL) return 0;
    (*env)->CallVoidMethod(env, bitmap, getPixels, p->array, 0, p->w, 0, 0, p->w, p->h);
    if ((*env)->ExceptionCheck(env)) return 0;
    p->px = (*env)->GetIntArrayElements(env, p->array, NULL);
    return p->px != NULL;
}

static void writePixels(JNIEnv *env, Pixels *p) {
    (*env)->ReleaseIntArrayElements(env, p->array, p->px, 0);
    (*env)->CallVoidMethod(env, p->bitmap, p->setPixels, p->array, 0, p->w, 0, 0, p->w, p->h);
    (*env)->DeleteLocalRef(env, p->array);
}

static jint clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (jint) (v + 0.5f);
}

static jint pack(jint argb, float r, float g, float b) {
    return (argb & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
}

static float luma(float r, float g, float b) {
    return 0.299f * r + 0.587f * g + 0.114f * b;
}

/* Light: a warm plasma of two sine waves (weights alpha, alpha2 out of 255, wave length aSmooth % of
 * the longer side, phase lightOffset) added with lightStrength; grain: seeded noise of grainStr;
 * vignette: darkening by vignetteStr towards the edges, round (shape 0) or following the frame (1). */
JNIEXPORT void JNICALL Java_com_elvalia_lyrebirdlibrary_HdrLightHelper_renderPlasma2(JNIEnv *env, jclass cls,
        jobject bitmap, jint alpha, jint alpha2, jfloat lightOffset, jfloat lightStrength, jint aSmooth,
        jfloat grainStr, jfloat vignetteStr, jint vignetteShape) {
    Pixels p;
    if (!readPixels(env, bitmap, &p)) return;
    float size = p.w > p.h ? p.w : p.h;
    float wave = size * (aSmooth > 0 ? aSmooth : 100) / 100.0f;
    float cx = p.w / 2.0f, cy = p.h / 2.0f, half = sqrtf(cx * cx + cy * cy);
    unsigned int seed = 0x2545F491u;
    for (int y = 0; y < p.h; y++) {
        for (int x = 0; x < p.w; x++) {
            jint c = p.px[y * p.w + x];
            float r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            float s1 = 0.5f + 0.5f * sinf(6.2831853f * (x / wave + lightOffset));
            float s2 = 0.5f + 0.5f * sinf(6.2831853f * ((x + y) / wave + lightOffset));
            float light = lightStrength * 255 * (alpha * s1 + alpha2 * s2) / 255.0f;
            r += light;
            g += light * 0.85f;
            b += light * 0.6f;
            seed = seed * 1664525u + 1013904223u;
            float grain = grainStr * 48 * (((seed >> 8) & 0xFFFF) / 32767.5f - 1);
            float dx = (x - cx) / (vignetteShape ? cx : half), dy = (y - cy) / (vignetteShape ? cy : half);
            float d2 = vignetteShape ? (dx * dx + dy * dy) / 2 : dx * dx + dy * dy;
            float keep = 1 - vignetteStr * d2;
            if (keep < 0) keep = 0;
            p.px[y * p.w + x] = pack(c, (r + grain) * keep, (g + grain) * keep, (b + grain) * keep);
        }
    }
    writePixels(env, &p);
}

static int item(JNIEnv *env, jintArray a, int i) {
    if (a == NULL || (*env)->GetArrayLength(env, a) <= i) return 0;
    jint v;
    (*env)->GetIntArrayRegion(env, a, i, 1, &v);
    return v;
}

/* Over x0..x1, y0..y1 (clipped to the bitmap), in this order: sharpness (unsharp mask on the four
 * neighbours), levels (black point bchannel, white point 255 - whistoffset), exposure (EV/100),
 * luminance (gain), gamma (100 = none), contrast, shadows and highlights (lift/lower the dark and the
 * bright tones), hsl (hue degrees, saturation %, lightness), saturation, warmth, rgb (channel offsets),
 * spec (highlight tint), glow[0] (% screen glow), fade (raised blacks), then opacity (mix with the
 * original). */
JNIEXPORT void JNICALL Java_com_elvalia_lyrebirdlibrary_HdrLightHelper_applyAdjustment(JNIEnv *env, jclass cls,
        jobject bitmap, jintArray hsl, jintArray rgb, jintArray spec, jintArray glow, jint gamma, jint exposure,
        jint highlights, jfloat contrast, jfloat warmth, jfloat saturation, jfloat shadows, jfloat sharpness,
        jint bchannel, jfloat opacity, jfloat luminance, jfloat fade, jint x0, jint y0, jint x1, jint y1,
        jfloat whistoffset) {
    Pixels p;
    if (!readPixels(env, bitmap, &p)) return;
    jint *src = malloc(sizeof(jint) * p.w * p.h);
    if (src == NULL) {
        writePixels(env, &p);
        return;
    }
    for (int i = 0; i < p.w * p.h; i++) src[i] = p.px[i];
    if (x0 < 0) x0 = 0;
    if (y0 < 0) y0 = 0;
    if (x1 > p.w) x1 = p.w;
    if (y1 > p.h) y1 = p.h;
    float tint[3] = {item(env, rgb, 0), item(env, rgb, 1), item(env, rgb, 2)};
    float high[3] = {item(env, spec, 0), item(env, spec, 1), item(env, spec, 2)};
    float hue = item(env, hsl, 0) * 3.14159265f / 180, hueSat = 1 + item(env, hsl, 1) / 100.0f;
    float lightness = item(env, hsl, 2), glowAmount = item(env, glow, 0) / 100.0f;
    float cs = cosf(hue), sn = sinf(hue);
    float m[9] = {0.213f + cs * 0.787f - sn * 0.213f, 0.715f - cs * 0.715f - sn * 0.715f, 0.072f - cs * 0.072f + sn * 0.928f,
                  0.213f - cs * 0.213f + sn * 0.143f, 0.715f + cs * 0.285f + sn * 0.140f, 0.072f - cs * 0.072f - sn * 0.283f,
                  0.213f - cs * 0.213f - sn * 0.787f, 0.715f - cs * 0.715f + sn * 0.715f, 0.072f + cs * 0.928f + sn * 0.072f};
    float black = bchannel, white = 255 - whistoffset;
    float gain = powf(2, exposure / 100.0f) * luminance, power = gamma > 0 ? 100.0f / gamma : 1, floor = fade * 100;
    for (int y = y0; y < y1; y++) {
        for (int x = x0; x < x1; x++) {
            jint o = src[y * p.w + x];
            float orig[3], c[3];
            for (int k = 0; k < 3; k++) {
                int shift = 16 - 8 * k;
                orig[k] = (o >> shift) & 0xFF;
                float n = (src[y * p.w + (x > 0 ? x - 1 : x)] >> shift & 0xFF) + (src[y * p.w + (x < p.w - 1 ? x + 1 : x)] >> shift & 0xFF)
                        + (src[(y > 0 ? y - 1 : y) * p.w + x] >> shift & 0xFF) + (src[(y < p.h - 1 ? y + 1 : y) * p.w + x] >> shift & 0xFF);
                float v = orig[k] + sharpness * (orig[k] - n / 4);
                if (white > black) v = (v - black) * 255 / (white - black);
                v *= gain;
                v = v <= 0 ? 0 : 255 * powf(v > 255 ? 1 : v / 255, power);
                c[k] = (v - 128) * contrast + 128;
            }
            float l = luma(c[0], c[1], c[2]) / 255;
            if (l < 0) l = 0;
            if (l > 1) l = 1;
            float lift = shadows * 64 * (1 - l) * (1 - l) + highlights / 100.0f * 64 * l * l;
            float r = c[0] + lift, g = c[1] + lift, b = c[2] + lift;
            c[0] = m[0] * r + m[1] * g + m[2] * b;
            c[1] = m[3] * r + m[4] * g + m[5] * b;
            c[2] = m[6] * r + m[7] * g + m[8] * b;
            float gray = luma(c[0], c[1], c[2]);
            for (int k = 0; k < 3; k++) {
                float v = gray + (c[k] - gray) * hueSat * saturation + lightness;
                v += (k == 0 ? warmth * 40 : k == 2 ? -warmth * 40 : 0) + tint[k] + high[k] * l;
                v = v < 0 ? 0 : v > 255 ? 255 : v;
                v += (255 - v) * v / 255 * glowAmount;
                v = floor + v * (255 - floor) / 255;
                c[k] = orig[k] + (v - orig[k]) * opacity;
            }
            p.px[y * p.w + x] = pack(o, c[0], c[1], c[2]);
        }
    }
    free(src);
    writePixels(env, &p);
}
