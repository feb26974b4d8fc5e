/* Stand-in for the app's missing native library libpeople_det (com.elvalia.beautylib.BeautyJNI): a plain stand-in for the face model (the face is the box of skin-toned pixels, landmarks sit at fixed places in it), real image work for the rest. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

/* Landmark layout, fractions of the face box. 0-5 jaw (left high to low, right low to high),
   6-10 nose (bridge, middle, left nostril, tip, right nostril), 11-16 left eye ring (outer corner,
   upper, inner corner, lower), 17-22 right eye ring (inner corner, upper, outer corner, lower),
   23-34 outer lip ring from the left corner over the top, 35-42 inner lip ring likewise. */
#define NPTS 43
static const float LX[NPTS] = {.05f, .10f, .25f, .75f, .90f, .95f, .50f, .50f, .42f, .50f, .58f,
    .22f, .28f, .36f, .42f, .36f, .28f, .58f, .64f, .72f, .78f, .72f, .64f,
    .34f, .38f, .44f, .50f, .56f, .62f, .66f, .62f, .56f, .50f, .44f, .38f,
    .37f, .44f, .50f, .56f, .63f, .56f, .50f, .44f};
static const float LY[NPTS] = {.50f, .70f, .88f, .88f, .70f, .50f, .42f, .53f, .63f, .66f, .63f,
    .40f, .36f, .36f, .40f, .44f, .44f, .40f, .36f, .36f, .40f, .44f, .44f,
    .78f, .745f, .725f, .735f, .725f, .745f, .78f, .815f, .835f, .84f, .835f, .815f,
    .78f, .765f, .77f, .765f, .78f, .795f, .80f, .795f};

static int faceCount = 0;
static int face[4];

/* Whole or part of a Bitmap's ARGB pixels through its Java getPixels (no NDK pixel access under Robolectric). */
static jint *readPixels(JNIEnv *env, jobject bmp, int x, int y, int w, int h, jintArray *arr) {
    jclass cls = (*env)->GetObjectClass(env, bmp);
    jmethodID gp = (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V");
    *arr = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bmp, gp, *arr, 0, w, x, y, w, h);
    return (*env)->GetIntArrayElements(env, *arr, NULL);
}

static int bmpInt(JNIEnv *env, jobject bmp, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, bmp);
    return (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, name, "()I"));
}

static int lum(jint c) { return (((c >> 16) & 255) * 299 + ((c >> 8) & 255) * 587 + (c & 255) * 114) / 1000; }

static int isSkin(jint c) {
    int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
    int mx = r > g ? (r > b ? r : b) : (g > b ? g : b), mn = r < g ? (r < b ? r : b) : (g < b ? g : b);
    return r > 95 && g > 40 && b > 20 && mx - mn > 15 && r - g > 15 && r > b;
}

/* One face: rows and columns holding at least 5% of the busiest row's/column's skin pixels bound it;
   it counts if it is at least 16 px a side and skin fills a quarter of it. */
JNIEXPORT jint JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniFaceDetectInit(JNIEnv *env, jclass c, jobject bmp, jstring path) {
    int w = bmpInt(env, bmp, "getWidth"), h = bmpInt(env, bmp, "getHeight"), x, y, total = 0, rmax = 0, cmax = 0;
    jintArray arr;
    jint *px = readPixels(env, bmp, 0, 0, w, h, &arr);
    int *rows = calloc(h, sizeof(int)), *cols = calloc(w, sizeof(int));
    for (y = 0; y < h; y++)
        for (x = 0; x < w; x++)
            if (isSkin(px[y * w + x])) { rows[y]++; cols[x]++; total++; }
    (*env)->ReleaseIntArrayElements(env, arr, px, JNI_ABORT);
    for (y = 0; y < h; y++) if (rows[y] > rmax) rmax = rows[y];
    for (x = 0; x < w; x++) if (cols[x] > cmax) cmax = cols[x];
    int l = 0, t = 0, r = w - 1, b = h - 1;
    while (l < w && cols[l] * 20 < cmax) l++;
    while (r > l && cols[r] * 20 < cmax) r--;
    while (t < h && rows[t] * 20 < rmax) t++;
    while (b > t && rows[b] * 20 < rmax) b--;
    free(rows);
    free(cols);
    faceCount = 0;
    if (total == 0 || r - l + 1 < 16 || b - t + 1 < 16 || total * 4 < (r - l + 1) * (b - t + 1)) return 0;
    face[0] = l; face[1] = t; face[2] = r + 1; face[3] = b + 1;
    faceCount = 1;
    return 1;
}

JNIEXPORT jintArray JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniGetFaceRect(JNIEnv *env, jclass c) {
    jintArray out = (*env)->NewIntArray(env, 4 * faceCount);
    if (faceCount) (*env)->SetIntArrayRegion(env, out, 0, 4, face);
    return out;
}

/* 2N ints: N x values, then N y values; all zero when there is no such face. */
JNIEXPORT jintArray JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniGetFaceLandmarks(JNIEnv *env, jclass c, jint k) {
    jint pts[2 * NPTS];
    int i, ok = k >= 0 && k < faceCount, fw = face[2] - face[0], fh = face[3] - face[1];
    for (i = 0; i < NPTS; i++) {
        pts[i] = ok ? face[0] + (int) (LX[i] * fw) : 0;
        pts[NPTS + i] = ok ? face[1] + (int) (LY[i] * fh) : 0;
    }
    jintArray out = (*env)->NewIntArray(env, 2 * NPTS);
    (*env)->SetIntArrayRegion(env, out, 0, 2 * NPTS, pts);
    return out;
}

/* Bilateral filter: window radius sigma (spatial sigma sigma/2+1), range sigma 8*sigmaC grey levels. */
JNIEXPORT jintArray JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniApplyBilateralFilter(JNIEnv *env, jclass c,
        jintArray in, jint w, jint h, jint sigma, jint sigmaC) {
    int rad = sigma < 1 ? 1 : sigma, x, y, dx, dy, n = w * h;
    double ss = rad / 2.0 + 1, sr = 8.0 * (sigmaC < 1 ? 1 : sigmaC), rw[766];
    double *sp = malloc(sizeof(double) * (2 * rad + 1) * (2 * rad + 1));
    for (x = 0; x < 766; x++) rw[x] = exp(-(x / 3.0) * (x / 3.0) / (2 * sr * sr));
    for (dy = -rad; dy <= rad; dy++)
        for (dx = -rad; dx <= rad; dx++) sp[(dy + rad) * (2 * rad + 1) + dx + rad] = exp(-(dx * dx + dy * dy) / (2 * ss * ss));
    jint *px = (*env)->GetIntArrayElements(env, in, NULL);
    jint *res = malloc(sizeof(jint) * (n > 0 ? n : 1));
    for (y = 0; y < h; y++)
        for (x = 0; x < w; x++) {
            jint p = px[y * w + x];
            double sw = 0, sR = 0, sG = 0, sB = 0;
            for (dy = -rad; dy <= rad; dy++)
                for (dx = -rad; dx <= rad; dx++) {
                    int yy = y + dy, xx = x + dx;
                    if (yy < 0 || yy >= h || xx < 0 || xx >= w) continue;
                    jint q = px[yy * w + xx];
                    int d = abs(((q >> 16) & 255) - ((p >> 16) & 255)) + abs(((q >> 8) & 255) - ((p >> 8) & 255)) + abs((q & 255) - (p & 255));
                    double wt = sp[(dy + rad) * (2 * rad + 1) + dx + rad] * rw[d];
                    sw += wt; sR += wt * ((q >> 16) & 255); sG += wt * ((q >> 8) & 255); sB += wt * (q & 255);
                }
            res[y * w + x] = (jint) (0xFF000000u | ((int) (sR / sw + .5) << 16) | ((int) (sG / sw + .5) << 8) | (int) (sB / sw + .5));
        }
    (*env)->ReleaseIntArrayElements(env, in, px, JNI_ABORT);
    free(sp);
    jintArray out = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, out, 0, n, res);
    free(res);
    return out;
}

/* Detail map, written into a: per channel max(0, a - b), opaque. Added back (ADD) it lifts what is darker than b. */
JNIEXPORT void JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniGenerateDetailMapArray(JNIEnv *env, jclass c, jintArray a, jintArray b) {
    int n = (*env)->GetArrayLength(env, a), m = (*env)->GetArrayLength(env, b), i, s;
    jint *pa = (*env)->GetIntArrayElements(env, a, NULL), *pb = (*env)->GetIntArrayElements(env, b, NULL);
    for (i = 0; i < n && i < m; i++) {
        jint v = (jint) 0xFF000000u;
        for (s = 0; s <= 16; s += 8) {
            int d = ((pa[i] >> s) & 255) - ((pb[i] >> s) & 255);
            v |= (d > 0 ? d : 0) << s;
        }
        pa[i] = v;
    }
    (*env)->ReleaseIntArrayElements(env, b, pb, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, a, pa, 0);
}

/* Iris centre in the region (left, top, width, height), as an offset from left/top: the centre of the
   darkest square of side min(width, height)/3 (integral image of darkness; ties averaged). */
JNIEXPORT jintArray JNICALL Java_com_elvalia_beautylib_BeautyJNI_jniGetEyeBallPosition(JNIEnv *env, jclass c, jobject bmp,
        jint left, jint top, jint width, jint height) {
    int bw = bmpInt(env, bmp, "getWidth"), bh = bmpInt(env, bmp, "getHeight"), x, y;
    int l = left < 0 ? 0 : left, t = top < 0 ? 0 : top;
    int r = left + width > bw ? bw : left + width, b = top + height > bh ? bh : top + height;
    jint res[2] = {width / 2, height / 2};
    if (r - l > 0 && b - t > 0) {
        int w = r - l, h = b - t, s = (w < h ? w : h) / 3, n = 0;
        long bx = 0, by = 0;
        long best = -1, *ii = calloc((size_t) (w + 1) * (h + 1), sizeof(long));
        jintArray arr;
        jint *px = readPixels(env, bmp, l, t, w, h, &arr);
        if (s < 1) s = 1;
        for (y = 0; y < h; y++)
            for (x = 0; x < w; x++)
                ii[(y + 1) * (w + 1) + x + 1] = 255 - lum(px[y * w + x]) + ii[y * (w + 1) + x + 1] + ii[(y + 1) * (w + 1) + x] - ii[y * (w + 1) + x];
        (*env)->ReleaseIntArrayElements(env, arr, px, JNI_ABORT);
        for (y = 0; y + s <= h; y++)
            for (x = 0; x + s <= w; x++) {
                long d = ii[(y + s) * (w + 1) + x + s] - ii[y * (w + 1) + x + s] - ii[(y + s) * (w + 1) + x] + ii[y * (w + 1) + x];
                if (d > best) { best = d; bx = by = n = 0; }
                if (d == best) { bx += x; by += y; n++; }
            }
        free(ii);
        res[0] = l - left + (int) (bx / n) + s / 2;
        res[1] = t - top + (int) (by / n) + s / 2;
    }
    jintArray out = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, out, 0, 2, res);
    return out;
}
