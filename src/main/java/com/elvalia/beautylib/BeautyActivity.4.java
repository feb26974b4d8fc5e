package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.melsaro.metal.BeautyPlus.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AdShownListener;
import unnamed.BeautyFilters;
import unnamed.ColorPalette;
import unnamed.FaceDetectionResult;
import unnamed.ScanCompletedListener;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static String cachePath;
    public static Bitmap cachedBitmap;
    public static String savedPath;
    public RecyclerView recyclerView;
    public TextView headerText;
    public View overlayView;
    public EffectFragment effectFragment;
    public int[] faceLandmarks;
    public int[] faceRect;
    public ColorPalette colorPalette;
    public Bitmap previewBitmap;
    public TextView infoText;
    public ViewGroup rootLayout;
    public LinearLayout bottomLayout;
    public ProgressDialog progressDialog;
    public ProgressDialog loadingDialog;
    public SeekBar mainSeekBar;
    public SeekBar sizeSeekBar;
    public TextView seekBarText;
    public int blushIndex;
    public int colorIndex;
    public ProgressDialog progressDialog2;
    public View menuView;
    public Bitmap sourceBitmap;
    public BeautyCanvasView beautyView;
    public ImageView imageView;
    public int viewWidth;
    public ImageView compareImageView;
    public int viewHeight;
    public RectF imageBounds;
    public StartAppAd startAppAd = new StartAppAd(this);
    public int defaultLevel = 3;
    public Activity activity = this;
    public EditMode previousMode;
    public EditMode currentMode = previousMode = EditMode.NONE;
    public Context context = this;
    public boolean isModified = false;
    public boolean isFirstRun = true;
    public boolean isFaceDetecting = true;
    public boolean isFirstLoad = true;
    public boolean isSmoothDetecting = false;
    public boolean isEditing = false;

    public enum EditMode {
        NONE,
        AUTO,
        FILTER,
        SKIN,
        ACNE,
        SLIM,
        EYEBAG,
        ENLARGE,
        BRIGHTEN,
        APPLY,
        CANCEL,
        LIP,
        BLUSH,
        BASE,
        EYECOLOR,
        LANDMARK,
        TEETH
    }

    public class SkinSmoothTask2 extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;
        public Bitmap bitmap;
        public String font;

        public SkinSmoothTask2(BeautyCanvasView view, Bitmap bitmap, String font) {
            this.canvasView = view;
            this.bitmap = bitmap;
            this.font = font;
        }

        @Override
        public void onPreExecute() {
            isSmoothDetecting = true;
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println(font + " in");
            if (canvasView.canvasRect != null &&
                    canvasView.canvasRect.width() != 0 &&
                    canvasView.canvasRect.height() != 0) {
                int faceWidth = canvasView.canvasRect.width();
                int faceHeight = canvasView.canvasRect.height();
                int faceX = canvasView.canvasRect.left;
                int faceY = canvasView.canvasRect.top;
                int[] src = new int[faceWidth * faceHeight];
                if (bitmap.getWidth() > faceWidth) {
                    bitmap.getPixels(src, 0, faceWidth, faceX, faceY, faceWidth, faceHeight);
                } else {
                    bitmap.getPixels(src, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                }
                if (!isCancelled()) {
                    System.out.println("basladi");
                    int[] dst = BeautyJNI.applyBilateralFilter(src, faceWidth, faceHeight, 3, 4);
                    System.out.println("bitti");

                    canvasView.backBuffer = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.RGB_565);
                    canvasView.skinDetailBitmap = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.RGB_565);
                    if (canvasView.backBuffer == null || canvasView.backBuffer.isRecycled()) {
                        return null;
                    }
                    canvasView.backBuffer.setPixels(dst, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                    BeautyJNI.generateDetailMap(src, dst);
                    if (canvasView.skinDetailBitmap == null || canvasView.skinDetailBitmap.isRecycled()) {
                        return null;
                    }
                    canvasView.skinDetailBitmap.setPixels(src, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                    try {
                        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dstSkin.tmp");
                        if (file.exists()) {
                            file.delete();
                            file.createNewFile();
                        }
                        RandomAccessFile randomAccess = new RandomAccessFile(file, "rw");
                        MappedByteBuffer map = randomAccess.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, canvasView.backBuffer.getRowBytes() * faceHeight);
                        canvasView.backBuffer.copyPixelsToBuffer(map);
                        canvasView.backBuffer.recycle();

                        file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dtlSkin.tmp");
                        if (file.exists()) {
                            file.delete();
                            file.createNewFile();
                        }
                        randomAccess = new RandomAccessFile(file, "rw");
                        FileChannel channel = randomAccess.getChannel();
                        MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_WRITE, 0, canvasView.skinDetailBitmap.getRowBytes() * faceHeight);
                        canvasView.skinDetailBitmap.copyPixelsToBuffer(buffer);
                        canvasView.skinDetailBitmap.recycle();
                        channel.close();
                        randomAccess.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println(font + " out");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                if (isEditing) {
                    BeautyCanvasView.loadSkinBuffer(canvasView);
                    BeautyCanvasView.runRefineStep(canvasView);
                    BeautyCanvasView.runFinishStep(canvasView);
                    canvasView.invalidate();
                    isEditing = false;
                }
                isSmoothDetecting = false;
                if (progressDialog2.isShowing()) {
                    try {
                        progressDialog2.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public class SlimTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public SlimTask(BeautyCanvasView canvasView) {
            this.canvasView = canvasView;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage(getString(R.string.slimming));
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            Bitmap tempBitmap = Bitmap.createBitmap(canvasView.sourceCopy, canvasView.canvasRect.left, canvasView.canvasRect.top, canvasView.canvasRect.width(), canvasView.canvasRect.height());
            if (canvasView.faceData.getSourcePoints() == null || canvasView.faceData.getTargetPoints() == null) {
                return null;
            }
            canvasView.faceData.warp(tempBitmap, canvasView.canvasRect.width(), canvasView.canvasRect.height());
            if (tempBitmap != null && !tempBitmap.isRecycled()) {
                canvasView.resultCanvas.drawBitmap(tempBitmap, canvasView.canvasRect.left, canvasView.canvasRect.top, null);
                tempBitmap.recycle();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            BeautyCanvasView.runFinishStep(canvasView);
            canvasView.invalidate();
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressDialog.setMessage(getString(R.string.pleaseWait));
            }
        }
    }

    public class LipColorTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public LipColorTask(BeautyCanvasView canvasView) {
            this.canvasView = canvasView;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (canvasView.featherPaint != null && canvasView.eyeBagPath != null) {
                canvasView.featherPaint.setColor(BeautyFilters.lipColors[colorIndex]);
                canvasView.maskCanvas.drawPath(canvasView.eyeBagPath, canvasView.featherPaint);
                if (isFirstLoad) {
                    canvasView.maskCanvas.drawPath(canvasView.gesturePath, canvasView.clearPaint);
                }
                int[] dstPixels = new int[canvasView.lipRect.width() * canvasView.lipRect.height()];
                canvasView.mouthBitmap.getPixels(dstPixels, 0, canvasView.lipRect.width(), 0, 0, canvasView.lipRect.width(), canvasView.lipRect.height());
                BeautyFilters.blendPixels(canvasView.mouthPixels, dstPixels);
                canvasView.mouthBitmap.setPixels(dstPixels, 0, canvasView.lipRect.width(), 0, 0, canvasView.lipRect.width(), canvasView.lipRect.height());

                canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, canvasView.bitmapPaint);
                canvasView.acnePaint.setAlpha(canvasView.brushRadius * 6);
                if (canvasView.mouthBitmap != null && !canvasView.mouthBitmap.isRecycled()) {
                    canvasView.resultCanvas.drawBitmap(canvasView.mouthBitmap, canvasView.lipRect.left, canvasView.lipRect.top, canvasView.acnePaint);

                    for (int i = 0; i < dstPixels.length; i++) {
                        dstPixels[i] = 0;
                    }
                    canvasView.mouthBitmap.setPixels(dstPixels, 0, canvasView.lipRect.width(), 0, 0, canvasView.lipRect.width(), canvasView.lipRect.height());
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            BeautyCanvasView.runFinishStep(canvasView);
            canvasView.invalidate();
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class BrightenTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public BrightenTask(BeautyCanvasView canvasView) {
            this.canvasView = canvasView;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (canvasView.blushPaint != null) {
                canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, canvasView.bitmapPaint);

                canvasView.blushPaint.setAlpha(canvasView.brushRadius * 4);
                if (canvasView.blurMaskBitmap != null && !canvasView.blurMaskBitmap.isRecycled()) {
                    canvasView.resultCanvas.drawBitmap(canvasView.blurMaskBitmap, canvasView.maskBounds.left, canvasView.maskBounds.top, canvasView.blushPaint);

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            BeautyCanvasView.runFinishStep(canvasView);
            canvasView.invalidate();
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class MakeupTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public MakeupTask(BeautyCanvasView canvasView) {
            this.canvasView = canvasView;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, null);
            if (canvasView.lensPixels != null) {

                BeautyFilters.blendPixels(canvasView.lensPixels, BeautyFilters.lensColors[blushIndex]);
                canvasView.blushBitmap.setPixels(canvasView.lensPixels, 0, canvasView.blushBitmap.getWidth(), 0, 0,
                        canvasView.blushBitmap.getWidth(), canvasView.blushBitmap.getHeight());
                if (canvasView.lensBitmap != null && !canvasView.lensBitmap.isRecycled()) {

                    canvasView.lipCanvas = new Canvas(canvasView.lensBitmap);
                    Paint paint = new Paint();
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));

                    if (canvasView.blushBitmap != null && !canvasView.blushBitmap.isRecycled()) {
                        canvasView.lipCanvas.drawBitmap(canvasView.blushBitmap, 0.0f, 0.0f, null);

                        //------left eye starts-------------------------------------------------------------
                        if (canvasView.leftLensBitmap != null && !canvasView.leftLensBitmap.isRecycled()) {
                            Canvas leftEyeCanvas = new Canvas(canvasView.leftLensBitmap);
                            leftEyeCanvas.drawBitmap(canvasView.sourceCopy, canvasView.leftLensRect,
                                    new Rect(0, 0, canvasView.leftLensRect.width(), canvasView.leftLensRect.height()), null);
                            if (canvasView.leftEyeTouches != null && canvasView.leftEyeTouches.size() != 0) {
                                canvasView.brushPath = BeautyFilters.createPath(canvasView.leftEyeTouches);
                                canvasView.brushPath.offset(-canvasView.leftLensRect.left, -canvasView.leftLensRect.top);
                                canvasView.brushPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                Paint leftEyePaint = new Paint();
                                leftEyePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                leftEyeCanvas.drawPath(canvasView.brushPath, leftEyePaint);
                                Paint srcInPaint = new Paint();
                                srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                if (canvasView.lensBitmap != null && !canvasView.lensBitmap.isRecycled()) {
                                    if (canvasView.leftEyeCenter != null) {
                                        leftEyeCanvas.drawBitmap(canvasView.lensBitmap,
                                                canvasView.leftEyeCenter.x - beautyView.intensity / 2 - canvasView.leftLensRect.left,
                                                canvasView.leftEyeCenter.y - beautyView.intensity / 2 - canvasView.leftLensRect.top,
                                                srcInPaint);
                                        canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, null);
                                        Paint leftBlurPaint = new Paint();
                                        leftBlurPaint.setAlpha(canvasView.brushRadius * 5);
                                        leftBlurPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
                                        if (canvasView.leftLensBitmap != null && !canvasView.leftLensBitmap.isRecycled()) {
                                            canvasView.resultCanvas.drawBitmap(canvasView.leftLensBitmap,
                                                    canvasView.leftLensRect.left, canvasView.leftLensRect.top, leftBlurPaint);

                                            //------right eye starts----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                                            if (canvasView.rightLensBitmap != null && !canvasView.rightLensBitmap.isRecycled()) {
                                                Canvas rightEyeCanvas = new Canvas(canvasView.rightLensBitmap);
                                                rightEyeCanvas.drawBitmap(canvasView.sourceCopy, canvasView.edgeBounds,
                                                        new Rect(0, 0, canvasView.edgeBounds.width(), canvasView.edgeBounds.height()), null);
                                                if (canvasView.rightEyeTouches != null && canvasView.rightEyeTouches.size() != 0) {
                                                    canvasView.edgePath = BeautyFilters.createPath(canvasView.rightEyeTouches);
                                                    canvasView.edgePath.offset(-canvasView.edgeBounds.left, -canvasView.edgeBounds.top);
                                                    canvasView.edgePath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                                    rightEyeCanvas.drawPath(canvasView.edgePath, leftEyePaint);
                                                    if (canvasView.lensBitmap != null && !canvasView.lensBitmap.isRecycled()) {
                                                        if (canvasView.endPoint != null) {
                                                            rightEyeCanvas.drawBitmap(canvasView.lensBitmap,
                                                                    canvasView.endPoint.x - beautyView.intensity / 2 - canvasView.edgeBounds.left,
                                                                    canvasView.endPoint.y - beautyView.intensity / 2 - canvasView.edgeBounds.top,
                                                                    srcInPaint);

                                                            if (canvasView.rightLensBitmap != null && !canvasView.rightLensBitmap.isRecycled()) {
                                                                canvasView.resultCanvas.drawBitmap(canvasView.rightLensBitmap,
                                                                        canvasView.edgeBounds.left, canvasView.edgeBounds.top, leftBlurPaint);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            //------right eye ends----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
                                        }
                                    }
                                }
                            }
                        }
                        //------left eye ends-------------------------------------------------------------

                    }
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            BeautyCanvasView.runFinishStep(canvasView);
            canvasView.invalidate();
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void saveImage() {
        cachedBitmap = getResultBitmap(beautyView);
        cachedBitmap = prepareBitmapForSave(cachedBitmap);
        new SaveImageTask(cachedBitmap, 0).execute(new File[0]);
    }

    public void detectFaces(BeautyCanvasView canvasView, boolean isSupported) {

        //face detection starts---------------------------------------------------------------------
        isFaceDetecting = true;
        if (!isSupported) {
            if (BeautyJNI.detectFaces(sourceBitmap, cachePath) == 0) {
                initTasks(beautyView, false);
                return;
            }
        }
        int[] faceRects = BeautyJNI.getFaceRect();
        faceRect = new int[4];
        int k = 0;
        int faceRectArea = 0;
        // keep the largest detected face
        for (int i = 0; i < faceRects.length / 4; i ++) {
            int temp = (faceRects[i * 4 + 2] - faceRects[i * 4]) *
                    (faceRects[i * 4 + 3] - faceRects[i * 4 + 1]);
            if (temp > faceRectArea) {
                faceRectArea = temp;
                faceRect[0] = Math.max(0, faceRects[i * 4]); //left
                faceRect[1] = Math.min(faceRects[i * 4 + 1], sourceBitmap.getWidth()); //top
                faceRect[2] = Math.max(0, faceRects[i * 4 + 2]);//right
                faceRect[3] = Math.min(faceRects[i * 4 + 3], sourceBitmap.getHeight());//bottom
                k = i;
            }
        }

        faceLandmarks = BeautyJNI.getFaceLandmarks(k);

        /**
         * Set face detection result to the canvasView
         */
        canvasView.faceDetector = new FaceDetectionResult(faceLandmarks, faceRect);

        /**
         * Set the feature point lists to the canvasView
         */
        canvasView.leftEyeTouches.addAll(canvasView.faceDetector.getLeftEyeTouches());
        canvasView.rightEyeTouches.addAll(canvasView.faceDetector.getRightEyeTouches());
        canvasView.acneStrokes.addAll(canvasView.faceDetector.getAcneStrokes());
        canvasView.eyeBagStrokes.addAll(canvasView.faceDetector.getEyeBagStrokes());
        canvasView.blushStrokes.addAll(canvasView.faceDetector.getBlushStrokes());
        canvasView.mouthTouches.addAll(canvasView.faceDetector.getMouthTouches());
        canvasView.lipStrokes.addAll(canvasView.faceDetector.getLipStrokes());

        canvasView.canvasRect = canvasView.faceDetector.getFaceRect();
        canvasView.canvasRect.left = Math.max(0, canvasView.canvasRect.left - canvasView.canvasRect.width() / 8);
        canvasView.canvasRect.top = Math.max(0, canvasView.canvasRect.top - canvasView.canvasRect.height() / 2);
        canvasView.canvasRect.right = Math.max(0, Math.min(sourceBitmap.getWidth(), canvasView.canvasRect.right + canvasView.canvasRect.width() / 8));
        canvasView.canvasRect.bottom = Math.max(0, Math.min(sourceBitmap.getHeight(), canvasView.canvasRect.bottom + canvasView.canvasRect.height() / 8));

        canvasView.eyeBagPaint = new Paint();
        canvasView.eyeBagPaint.setFilterBitmap(true);
        canvasView.eyeBagPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        canvasView.basePaint = new Paint();
        canvasView.basePaint.setFilterBitmap(true);

        initTasks(beautyView, true);
    }

    public class SaveImageTask extends AsyncTask<File, String, File> {

        public Bitmap bitmap;
        public ProgressDialog progressDialog;
        public int showAdFlag;

        public SaveImageTask(Bitmap bitmap, int i) {
            this.bitmap = bitmap;
            showAdFlag = i;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            try {
                MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new ScanCompletedListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (showAdFlag == 0) {
                getStartAppAd(BeautyActivity.this).showAd(new AdShownListener(this));

            } else {
                finish();
            }
        }

        @Override
        public File doInBackground(File... files) {

            Bitmap finalBitmap = bitmap;

            String root = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();
            String fileName = formatter.format(now) + ".png";
            File myDir = new File(root, fileName);
            File targetDir = new File(root);
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }
            try {
                FileOutputStream out = new FileOutputStream(myDir);
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
            }
            savedPath = myDir.getAbsolutePath();
            return myDir;
        }
    }
}
