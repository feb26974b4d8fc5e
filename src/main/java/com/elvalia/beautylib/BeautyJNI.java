/*
 * Exposes static Java entry points for face detection, landmark and face-rectangle queries, blob
 * removal, bilateral filtering, detail-map generation, inpainting and eye-ball location. Each one
 * forwards its arguments unchanged to a matching native method and returns the native result. The
 * native library people_det is loaded once in the static initializer, and libraryLoaded records
 * whether that load succeeded.
 */
package com.elvalia.beautylib;

import android.graphics.Bitmap;
import android.util.Log;

public class BeautyJNI {

    /**
     * Becomes true only when System.loadLibrary returns without throwing; otherwise it stays
     * false, and any native call made then throws UnsatisfiedLinkError.
     */
    public static boolean libraryLoaded;

    public static void initPeopleDet(String modelPath){
        jniNativeClassInit(modelPath);
    }

    public static int detectFaces(Bitmap bitmap, String modelPath) {
        // The modelPath argument is handed to the native parameter named cascadePath.
        return jniFaceDetectInit(bitmap, modelPath);
    }

    public static int[] getFaceLandmarks(int faceIndex){
        return jniGetFaceLandmarks(faceIndex);
    }

    public static int[] getFaceRect(){
        return jniGetFaceRect();
    }

    public static void removeBlob(Bitmap bitmap,int threshold){
        jniRemoveBlob(bitmap,threshold);
    }

    public static int[] applyBilateralFilter(int[] pixels, int width, int height, int sigma, int sigmaC) {
        return jniApplyBilateralFilter(pixels,width,height,sigma,sigmaC);
    }

    public static void generateDetailMap(int[] pixels, int[] base){
        jniGenerateDetailMapArray(pixels,base);
    }

    public static void inpaint(Bitmap src, Bitmap mask, int radius) {
        jniInpaint(src,mask,radius);
    }

    public static int[] getEyeBallPosition(Bitmap src,int left, int top, int width, int height) {
        return jniGetEyeBallPosition(src,left,top,width,height);
    }

    public native static void jniNativeClassInit(String modelPath);

    public native static int jniFaceDetectInit(Bitmap bitmap, String cascadePath);

    public native static int[] jniGetFaceLandmarks(int faceIndex);

    public native static int[] jniGetFaceRect();

    public native static void jniRemoveBlob(Bitmap bitmap,int threshold);

    public native static int[] jniApplyBilateralFilter(int[] pixels, int width, int height, int sigma, int sigmaC);

    public native static void jniGenerateDetailMapArray(int[] pixels, int[] base);

    public native static void jniInpaint(Bitmap src, Bitmap mask, int radius);

    public native static int[] jniGetEyeBallPosition(Bitmap src,int left, int top, int width, int height);

    static {
        // Catching UnsatisfiedLinkError keeps class initialization from failing when the library
        // is absent, and only a log line records the failure.
        try {
            System.loadLibrary("people_det");
            libraryLoaded = true;
            Log.d("PeopleDet", "jniNativeClassInit success");
        } catch (UnsatisfiedLinkError e) {
            Log.d("PeopleDet", "library not found!");
        }
    }
}
