package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import unnamed.BeautyFilters;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {
    public Activity context = this;
    public SeekBar intensitySeekBar;
    public TextView label;
    public StartAppAd startAppAd = new StartAppAd(this);
    public int actionIndex;
    public BeautyCanvasView beautyView;
    public LinearLayout toolsLayout;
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
    public EditMode currentMode = currentMode2 = EditMode.NONE;
    public boolean acneRunning = false;
    public boolean initDone = false;
    public boolean autoRunning = false;
    public ProgressDialog saveDialog;
    public boolean detailPending = false;
    public ProgressDialog applyDialog;
    public ImageView afterView;
    public static Bitmap cachedBitmap;
    public boolean fxActive = false;
    public int baseSelection;
    public ImageView beforeImage;
    public ImageView afterImage;
    public SeekBar intensitySeekBar2;
    public DetailTask acneTask;
    public ProgressDialog progressDialog;
    public Animation fadeAnimation;
    public ImageView beforeView;
    public ViewGroup container;
    public static String savedPath;

    public class SkinSmoothTask extends AsyncTask<Void, Void, Void> {
        public String label;
        public BeautyCanvasView view;
        public Bitmap source;

        public SkinSmoothTask(BeautyCanvasView view, Bitmap source, String prefix) {
            this.view = view;
            this.source = source;
            this.label = prefix;
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println(label + " in");
            if (this.view.faceRect == null) {
                return null;
            }
            if (this.view.faceRect != null && (this.view.faceRect.width() == 0 || this.view.faceRect.height() == 0)) {
                return null;
            }
            int[] handleBlankPixels;
            int w = this.view.faceRect.width();
            int h = this.view.faceRect.height();
            int[] pixels = new int[(w * h)];
            this.source.getPixels(pixels, 0, w, this.view.faceRect.left, this.view.faceRect.top, w, h);
            Bitmap orginalBlur = Bitmap.createBitmap(w, h, this.source.getConfig());
            if (orginalBlur == null || orginalBlur.isRecycled()) {
                return null;
            }
            Canvas canvas = new Canvas(orginalBlur);
            if (this.source == null || this.source.isRecycled()) {
                return null;
            }
            canvas.drawBitmap(this.source, this.view.faceRect, new Rect(0, 0, w, h), null);
            if (!isCancelled()) {
                BeautyFilters.applyRegionMask(orginalBlur, pixels, this.view.faceRect, this.view.regions, this.view.touches);
                this.source.getPixels(pixels, 0, w, this.view.faceRect.left, this.view.faceRect.top, w, h);
            }
            Bitmap smoothBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Bitmap detailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            if (!isCancelled()) {
                handleBlankPixels = new int[(pixels.length)];
                int[] bilateralPixels2 = new int[(handleBlankPixels.length)];
                orginalBlur.getPixels(bilateralPixels2, 0, w, 0, 0, w, h);
                BeautyJNI.a(bilateralPixels2, pixels);
                Bitmap detailErheBmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                detailErheBmp.setPixels(bilateralPixels2, 0, w, 0, 0, w, h);
                if (this.source == null || this.source.isRecycled()) {
                    return null;
                }
                canvas.drawBitmap(this.source, this.view.faceRect, new Rect(0, 0, w, h), null);
                // Add the detail layer on top of the original face region
                Paint mPaint = new Paint();
                mPaint.setAlpha(204);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                if (detailErheBmp == null || detailErheBmp.isRecycled()) {
                    return null;
                }
                canvas.drawBitmap(detailErheBmp, 0.0f, 0.0f, mPaint);
                drawRegionsFor(BeautyActivity.this, this.view.regions, this.view.touches, orginalBlur, this.view.faceRect, canvas, 15);
                if (orginalBlur.getWidth() > this.view.faceRect.width()) {
                    orginalBlur.getPixels(handleBlankPixels, 0, w, this.view.faceRect.left, this.view.faceRect.top, w, h);
                } else {
                    orginalBlur.getPixels(handleBlankPixels, 0, w, 0, 0, w, h);
                }
                System.out.println("basladi");
                int[] resultPixels = BeautyJNI.a(handleBlankPixels, w, h, 3, 4);
                System.out.println("bitti");
                smoothBitmap.setPixels(resultPixels, 0, w, 0, 0, w, h);
                BeautyJNI.a(handleBlankPixels, resultPixels);
                detailBitmap.setPixels(handleBlankPixels, 0, w, 0, 0, w, h);
                detailErheBmp.recycle();
                orginalBlur.recycle();
            }
            if (!isCancelled()) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSmth.tmp");
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    MappedByteBuffer mappedByteBuffer = new RandomAccessFile(file, "rw").getChannel().map(FileChannel.MapMode.READ_WRITE, 0, smoothBitmap.getRowBytes() * h);
                    smoothBitmap.copyPixelsToBuffer(mappedByteBuffer);
                    smoothBitmap.recycle();
                    File detailFile = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dtlSmth.tmp");
                    if (detailFile.exists()) {
                        detailFile.delete();
                        detailFile.createNewFile();
                    }
                    RandomAccessFile raf = new RandomAccessFile(detailFile, "rw");
                    FileChannel fc = raf.getChannel();
                    mappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, detailBitmap.getRowBytes() * h);
                    detailBitmap.copyPixelsToBuffer(mappedByteBuffer);
                    detailBitmap.recycle();
                    fc.close();
                    raf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            orginalBlur.recycle();
            System.out.println(label + " out");
            return null;
        }

        @Override
        public void onPreExecute() {
            autoRunning = true;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                autoRunning = false;
                if (applyDialog.isShowing() && fxActive) {
                    BeautyCanvasView.loadAutoBeautyBuffer(view);
                    BeautyCanvasView.runDetailStep(view);
                    BeautyCanvasView.runFinishStep(view);
                    view.invalidate();
                    fxActive = false;
                    if (!initDone) {
                        BeautyActivity.initEditor(BeautyActivity.this);
                        initDone = true;
                    }
                }
                try {
                    applyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class OverlayTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView view;

        public OverlayTask(BeautyCanvasView beautyCanvasView) {
            this.view = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voids) {
            if (this.view.overlayPaint == null || this.view.softMaskPath1 == null) {
                return null;
            }
            this.view.displayCanvas.drawBitmap(this.view.baseBitmap, 0.0f, 0.0f, null);
            this.view.overlayPaint.setAlpha(this.view.intensity * 10);
            int w = this.view.faceRect.width();
            int h = this.view.faceRect.height();
            int[] pixels = new int[(w * h)];
            this.view.colorPaint.setColor(BeautyFilters.colors[baseSelection]);
            this.view.maskCanvas.drawOval(new RectF(0.0f, 0.0f, (float) w, (float) h), this.view.colorPaint);
            Paint maskPaint = new Paint();
            maskPaint.setColor(-1);
            maskPaint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
            this.view.maskCanvas.drawPath(this.view.sharpMaskPath1, maskPaint);
            this.view.maskCanvas.drawPath(this.view.sharpMaskPath2, maskPaint);
            this.view.maskCanvas.drawPath(this.view.sharpMaskPath3, maskPaint);
            maskPaint.setMaskFilter(new BlurMaskFilter((float) (this.view.faceRect.width() / 12), BlurMaskFilter.Blur.NORMAL));
            this.view.maskCanvas.drawPath(this.view.softMaskPath1, maskPaint);
            this.view.maskCanvas.drawPath(this.view.softMaskPath2, maskPaint);
            this.view.maskCanvas.drawPath(this.view.softMaskPath3, maskPaint);
            this.view.maskCanvas.drawPath(this.view.softMaskPath4, maskPaint);
            this.view.baseBitmap.getPixels(pixels, 0, this.view.faceRect.width(), this.view.faceRect.left, this.view.faceRect.top, this.view.faceRect.width(), this.view.faceRect.height());
            this.view.maskBitmap.getPixels(this.view.maskPixels, 0, this.view.faceRect.width(), 0, 0, this.view.faceRect.width(), this.view.faceRect.height());
            BeautyFilters.applyMask(pixels, this.view.maskPixels, this.view.faceRect.width(), this.view.faceRect.height(), baseSelection == 0 ? 2 : 1);
            this.view.maskBitmap.setPixels(this.view.maskPixels, 0, this.view.faceRect.width(), 0, 0, this.view.faceRect.width(), this.view.faceRect.height());
            if (this.view.maskBitmap != null) {
                if (!this.view.maskBitmap.isRecycled()) {
                    BeautyCanvasView mainView = BeautyActivity.this.beautyView;
                    mainView.displayCanvas.drawBitmap(mainView.maskBitmap, (float) mainView.faceRect.left, (float) mainView.faceRect.top, this.view.overlayPaint);
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            BeautyCanvasView.runFinishStep(this.view);
            view.invalidate();
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class BrushParams {
        public int radius;
        public int centerX;
        public int centerY;
        public int startX;
        public int color;
        public int startY;
        public int endX;

        public BrushParams(int brush, int color, int redreness, int type, int left, int top, int numPic) {
            this.color = brush;
            this.startX = color;
            this.startY = redreness;
            this.radius = type;
            this.centerX = left;
            this.centerY = top;
            this.endX = numPic;
        }
    }

    public class DetailTask extends AsyncTask<Void, Void, Void> {
        public Bitmap source;
        public String label;
        public BeautyCanvasView view;

        public DetailTask(BeautyCanvasView view, Bitmap source, String prefix) {
            this.view = view;
            this.source = source;
            this.label = prefix;
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println(label + " in");
            if (this.view.faceRect == null || this.view.faceRect.width() == 0 || this.view.faceRect.height() == 0) {
                return null;
            }
            int w = this.view.faceRect.width();
            int h = this.view.faceRect.height();
            int[] pixels = new int[(w * h)];
            this.source.getPixels(pixels, 0, w, this.view.faceRect.left, this.view.faceRect.top, w, h);
            Bitmap orginalBlur = Bitmap.createBitmap(w, h, this.source.getConfig());
            if (orginalBlur == null || orginalBlur.isRecycled()) {
                return null;
            }
            Canvas canvas = new Canvas(orginalBlur);
            if (this.source == null || this.source.isRecycled()) {
                return null;
            }
            canvas.drawBitmap(this.source, this.view.faceRect, new Rect(0, 0, w, h), null);
            if (!isCancelled()) {
                System.out.println("Girdi");
                BeautyFilters.applyRegionMask(orginalBlur, pixels, this.view.faceRect, this.view.regions, this.view.touches);
                this.source.getPixels(pixels, 0, w, this.view.faceRect.left, this.view.faceRect.top, w, h);
                System.out.println("2");
                System.out.println("cikti");
                int[] originalBlurPixels = new int[(w * h)];
                orginalBlur.getPixels(originalBlurPixels, 0, w, 0, 0, w, h);
                BeautyJNI.a(originalBlurPixels, pixels);
                view.detailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                view.detailBitmap.setPixels(originalBlurPixels, 0, w, 0, 0, w, h);
                try { //Save view.detailBitmap
                    File saveFile = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "detail.tmp");
                    if (saveFile.exists()) {
                        saveFile.delete();
                        saveFile.createNewFile();
                    }
                    RandomAccessFile randFile = new RandomAccessFile(saveFile, "rw");
                    final FileChannel fc = randFile.getChannel();
                    MappedByteBuffer mappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, view.detailBitmap.getRowBytes() * h);
                    view.detailBitmap.copyPixelsToBuffer(mappedByteBuffer);
                    view.detailBitmap.recycle();
                    fc.close();
                    randFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                orginalBlur.recycle();
            }
            System.out.println(label + " out");
            return null;
        }

        @Override
        public void onPreExecute() {
            acneRunning = true;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                if (detailPending) {
                    if (view.detailBitmap.isRecycled())
                        BeautyCanvasView.loadAcneBuffer(view);
                    BeautyCanvasView.runAlignStep(view);
                    BeautyCanvasView.runFinishStep(view);
                    view.invalidate();
                    detailPending = false;
                }
                acneRunning = false;
                if (saveDialog.isShowing()) {
                    try {
                        saveDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
