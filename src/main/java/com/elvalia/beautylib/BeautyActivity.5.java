package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.BeautyFilters;
import unnamed.BeautyHelper;
import unnamed.ColorPalette;
import unnamed.EffectAdapter;
import unnamed.EffectItem;
import unnamed.FaceDetectionResult;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static String savedPath;
    public static Bitmap cachedBitmap;
    public Animation fadeAnimation;
    public EffectAdapter effectAdapter;
    public RecyclerView effectRecycler;
    public SeekBar mainBar;
    public ColorPalette colorPalette;
    public ViewGroup mainLayout;
    public Switch compareSwitch;
    public View compareView;
    public ProgressDialog loadingDialog;
    public LinearLayout toolsLayout;
    public ProgressDialog progressDialog;
    public ProgressDialog saveDialog;
    public BeautyTask loadTask;
    public ProgressDialog applyDialog;
    public int baseSelection;
    public int blushSelection;
    public TextView label;
    public int blushIndex;
    public int colorIndex;
    public SeekBar colorSeekBar;
    public ProgressDialog detailDialog;
    public DetailTask acneTask;
    public View bottomBar;
    public Bitmap sourceBitmap;
    public BeautyCanvasView beautyView;
    public View toolbarView;
    public TextView labelText;
    public TextView levelText;
    public ViewFlipper viewFlipper;
    public int actionIndex;
    public int animOffset;
    public LinearLayout blushPanel;
    public StartAppAd startAppAd = new StartAppAd(this);
    public int maxLevel = 3;
    public Activity activity = this;
    public EditMode editMode;
    public EditMode lastEditMode = editMode = EditMode.NONE;
    public Context appContext = this;
    public int currentMode = defaultMode;
    public boolean isEditing = false;
    public boolean fxActive = false;
    public boolean isFirstLoad = true;
    public boolean acneRunning = false;
    public boolean smoothRunning = false;
    public boolean detailPending = false;
    public boolean saveRunning = false;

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

    public class LayerEditTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public LayerEditTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            if (!this.editView.leftPointsRect.isEmpty()) {
                BeautyFilters.drawPointEffect(this.editView.resultCanvas, this.editView.resultBitmap, this.editView.leftPoints, this.editView.leftPointsRect, this.editView.effectLevel, this.editView.bitmapPaint);
            }
            if (!this.editView.rightPointsRect.isEmpty()) {
                BeautyFilters.drawPointEffect(this.editView.resultCanvas, this.editView.resultBitmap, this.editView.rightPoints, this.editView.rightPointsRect, this.editView.effectLevel, this.editView.bitmapPaint);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            BeautyActivity.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            this.editView.drawFrame();
            this.editView.invalidate();
            if (BeautyActivity.this.progressDialog.isShowing()) {
                try {
                    BeautyActivity.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class InteractiveEditTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public InteractiveEditTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            Bitmap a = BeautyFilters.createMaskedBitmap(this.editView.maskCanvas, this.editView.leftMaskBitmap, this.editView.leftMaskPath, this.editView.maskPaint, this.editView.blendPaint, this.editView.effectLevel);
            if (a != null) {
                if (!a.isRecycled()) {
                    this.editView.resultCanvas.drawBitmap(a, (float) this.editView.leftMaskRect.left, (float) this.editView.leftMaskRect.top, null);
                    a = BeautyFilters.createMaskedBitmap(this.editView.maskCanvas, this.editView.rightMaskBitmap, this.editView.rightMaskPath, this.editView.maskPaint, this.editView.blendPaint, this.editView.effectLevel);
                    if (a != null) {
                        if (!a.isRecycled()) {
                            this.editView.resultCanvas.drawBitmap(a, (float) this.editView.rightMaskRect.left, (float) this.editView.rightMaskRect.top, null);
                            a.recycle();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            BeautyActivity.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            this.editView.drawFrame();
            this.editView.invalidate();
            if (BeautyActivity.this.progressDialog.isShowing()) {
                try {
                    BeautyActivity.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class BrushParams {
        public int radius;
        public int startX;
        public int startY;
        public int centerX;
        public int centerY;
        public int color;
        public int endX;

        public BrushParams(int i, int i2, int i3, int i4, int i5, int i6, int i7) {
            this.radius = i3;
            this.startX = i;
            this.startY = i2;
            this.centerX = i4;
            this.centerY = i5;
            this.color = i6;
            this.endX = i7;
        }
    }

    public class PathDrawTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public PathDrawTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            if (this.editView.leftRegionPath != null) {
                BeautyFilters.drawPathEffect(this.editView.resultCanvas, this.editView.maskCanvas, this.editView.sourceCopy, this.editView.leftRegionPath, this.editView.leftRegionRect, this.editView.maskPaint, this.editView.blendPaint, this.editView.bitmapPaint, this.editView.effectLevel * 2);
            }
            if (this.editView.rightRegionPath != null) {
                BeautyFilters.drawPathEffect(this.editView.resultCanvas, this.editView.maskCanvas, this.editView.sourceCopy, this.editView.rightRegionPath, this.editView.rightRegionRect, this.editView.maskPaint, this.editView.blendPaint, this.editView.bitmapPaint, this.editView.effectLevel * 2);
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            BeautyActivity.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            this.editView.drawFrame();
            this.editView.invalidate();
            if (BeautyActivity.this.progressDialog.isShowing()) {
                try {
                    BeautyActivity.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class BlushBlendTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public BlushBlendTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            if (this.editView.blushPaint != null) {
                this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
                this.editView.blushPaint.setAlpha(this.editView.effectLevel * 6);
                int[] iArr = new int[(this.editView.leftBlushRect.width() * this.editView.leftBlushRect.height())];
                this.editView.blushColorPaint.setColor(BeautyFilters.blushColors[BeautyActivity.this.blushSelection]);
                this.editView.leftBlushCanvas.drawPath(this.editView.leftBlushPath, this.editView.blushColorPaint);
                this.editView.sourceCopy.getPixels(iArr, 0, this.editView.leftBlushRect.width(), this.editView.leftBlushRect.left, this.editView.leftBlushRect.top, this.editView.leftBlushRect.width(), this.editView.leftBlushRect.height());
                this.editView.leftBlushBitmap.getPixels(this.editView.leftBlushPixels, 0, this.editView.leftBlushRect.width(), 0, 0, this.editView.leftBlushRect.width(), this.editView.leftBlushRect.height());
                BeautyFilters.blendPixels(iArr, this.editView.leftBlushPixels);
                this.editView.leftBlushBitmap.setPixels(this.editView.leftBlushPixels, 0, this.editView.leftBlushRect.width(), 0, 0, this.editView.leftBlushRect.width(), this.editView.leftBlushRect.height());
                if (this.editView.leftBlushBitmap != null && !this.editView.leftBlushBitmap.isRecycled()) {
                    BeautyActivity.this.beautyView.resultCanvas.drawBitmap(BeautyActivity.this.beautyView.leftBlushBitmap, (float) BeautyActivity.this.beautyView.leftBlushRect.left, (float) BeautyActivity.this.beautyView.leftBlushRect.top, this.editView.blushPaint);
                    for (int i = 0; i < iArr.length; i++) {
                        iArr[i] = 0;
                    }
                    this.editView.leftBlushBitmap.setPixels(iArr, 0, this.editView.leftBlushRect.width(), 0, 0, this.editView.leftBlushRect.width(), this.editView.leftBlushRect.height());
                    int[] iArr2 = new int[(this.editView.rightBlushRect.width() * this.editView.rightBlushRect.height())];
                    this.editView.rightBlushCanvas.drawPath(this.editView.rightBlushPath, this.editView.blushColorPaint);
                    this.editView.sourceCopy.getPixels(iArr2, 0, this.editView.rightBlushRect.width(), this.editView.rightBlushRect.left, this.editView.rightBlushRect.top, this.editView.rightBlushRect.width(), this.editView.rightBlushRect.height());
                    this.editView.rightBlushBitmap.getPixels(this.editView.rightBlushPixels, 0, this.editView.rightBlushRect.width(), 0, 0, this.editView.rightBlushRect.width(), this.editView.rightBlushRect.height());
                    BeautyFilters.blendPixels(iArr2, this.editView.rightBlushPixels);
                    this.editView.rightBlushBitmap.setPixels(this.editView.rightBlushPixels, 0, this.editView.rightBlushRect.width(), 0, 0, this.editView.rightBlushRect.width(), this.editView.rightBlushRect.height());
                    if (this.editView.rightBlushBitmap != null && !this.editView.rightBlushBitmap.isRecycled()) {
                        BeautyActivity.this.beautyView.resultCanvas.drawBitmap(BeautyActivity.this.beautyView.rightBlushBitmap, (float) BeautyActivity.this.beautyView.rightBlushRect.left, (float) BeautyActivity.this.beautyView.rightBlushRect.top, this.editView.blushPaint);
                        for (int i2 = 0; i2 < iArr2.length; i2++) {
                            iArr2[i2] = 0;
                        }
                        this.editView.rightBlushBitmap.setPixels(iArr2, 0, this.editView.rightBlushRect.width(), 0, 0, this.editView.rightBlushRect.width(), this.editView.rightBlushRect.height());
                    }
                }
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            BeautyActivity.this.progressDialog.show();
        }

        @Override
        public void onPostExecute(Void voidR) {
            this.editView.drawFrame();
            this.editView.invalidate();
            if (BeautyActivity.this.progressDialog.isShowing()) {
                try {
                    BeautyActivity.this.progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class BeautyCanvasView extends View {

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float[] fArr = new float[]{scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()};
                float max = Math.max(0.1f, Math.min(scaleGestureDetector.getScaleFactor(), 5.0f));
                BeautyCanvasView.this.imageMatrix.postScale(max, max, fArr[0], fArr[1]);
                BeautyCanvasView.this.imageMatrix.getValues(BeautyCanvasView.this.matrixValues);
                // Never let the image shrink below the minimum zoom level.
                if (BeautyCanvasView.this.matrixValues[0] < BeautyCanvasView.this.minScale) {
                    BeautyCanvasView.this.imageMatrix.postScale(BeautyCanvasView.this.minScale / BeautyCanvasView.this.matrixValues[0], BeautyCanvasView.this.minScale / BeautyCanvasView.this.matrixValues[0], fArr[0], fArr[1]);
                }
                BeautyCanvasView.this.invalidate();
                return true;
            }

            public ScaleListener() {
            }
        }

        class ControlPoint {
            public float tangentX;
            public float tangentY;
            public float extentX;
            public float extentY;

            public ControlPoint() {
            }

            @Override
            public String toString() {
                return extentX + ", " + extentY;
            }
        }

        public class Coordinate {
            public float posX;
            public float posY;

            public Coordinate(float f, float f2) {
                this.posX = f;
                this.posY = f2;
            }
        }

        private class BitmapEntry {
            public Bitmap bitmap;
            public int offsetX;
            public int offsetY;
        }

        private class StrokeState {
            public List<EffectItem> fixedStrokes = new ArrayList<>();
            public boolean hasChanged = false;
            public boolean hasPending = false;
            public List<EffectItem> eraseStrokes = new ArrayList<>();
            public Point lastPoint = new Point();
            public List<EffectItem> leftPoints = new ArrayList<>();
            public int mode = 0;
            public int lastMode = 0;
            public int counter = 0;
            public int blurCount = 0;
            public int lipCount = 0;
            public int eyeCount = 0;
            public List<EffectItem> addStrokes = new ArrayList<>();
            public Point startPoint = new Point();
            public int editMode = 0;

            public void reset() {
                this.mode = 0;
                this.lipCount = 0;
                this.eyeCount = 0;
                this.blurCount = 0;
                this.counter = 0;
                this.lastMode = 0;
                this.editMode = 0;
                this.hasChanged = false;
                this.hasPending = false;
                this.eraseStrokes.clear();
                this.addStrokes.clear();
                this.leftPoints.clear();
                this.fixedStrokes.clear();
            }

            public StrokeState() {
            }
        }

        public int activePointerId;
        public Rect leftMaskRect;
        public Rect mouthBounds;
        public Bitmap acneBitmap;
        public Rect leftRegionRect;
        public Rect rightPointsRect;
        public Bitmap autoDetailBitmap;
        public Rect teethBounds;
        public Bitmap skinDetailBitmap;
        public Rect leftPointsRect;
        public Bitmap autoSmoothBitmap;
        public Bitmap skinSmoothBitmap;
        public Canvas overlayCanvas;
        public Bitmap overlayBitmap;
        public Paint overlayPaint;
        public Bitmap eyeColorBitmap;
        public Bitmap lipBitmap;
        public Paint lipPaint;
        public Bitmap teethBitmap;
        public int[] lipPixels;
        public Canvas teethCanvas;
        public Rect lipRect;
        public Bitmap brightenBitmap;
        public Bitmap baseBitmap;
        public Paint basePaint;
        public int[] teethPixels;
        public Rect brightenRect;
        public int pointerCount;
        public HashSet<BrushParams> acneMarks;
        public LinkedHashSet<BitmapEntry> orderedSpots;
        public Rect baseRect;
        public BeautyHelper beautyHelper;
        public SparseArray<BrushParams> spotsById;
        public Rect canvasRect;
        public HashSet<BrushParams> landmarkMarks;
        public float touchDownX;
        public float touchDownY;
        public FaceDetectionResult faceResult;
        public Path contourPath;
        public int scaleStep;
        public Paint clearPaint;
        public RectF imageRect;
        public RectF viewRect;
        public Matrix imageMatrix;
        public Coordinate startCoordinate;
        public Paint strokePaint;
        public Matrix inverseMatrix;
        public Coordinate endCoordinate;
        public Bitmap maskBitmap;
        public Bitmap previewBitmap;
        public Path eyeBagPath;
        public Runnable pendingAction;
        public Paint featherPaint;
        public Bitmap brushBitmap;
        public Canvas brushCanvas;
        public Paint brushPaint;
        public int effectLevel;
        public Path browPath;
        public Point leftEyeCenter;
        public Path leftEyePath;
        public Path rightEyePath;
        public Point rightEyeCenter;
        public Paint eyePaint;
        public Bitmap rightBlushBitmap;
        public Path lipPath;
        public Canvas rightBlushCanvas;
        public int[] brushPixels;
        public Bitmap leftBlushBitmap;
        public Path rightBlushPath;
        public Canvas leftBlushCanvas;
        public int[] rightBlushPixels;
        public Path leftBlushPath;
        public Rect rightBlushRect;
        public int[] leftBlushPixels;
        public Rect acneBounds;
        public Paint blushPaint;
        public Rect leftBlushRect;
        public Bitmap rightMaskBitmap;
        public Paint blushColorPaint;
        public Rect eyeBagRect;
        public Path rightMaskPath;
        public Path slimPath;
        public Bitmap leftMaskBitmap;
        public Path enlargePath;
        public Path leftMaskPath;
        public Path rightRegionPath;
        public Path teethPath;
        public Rect dirtyRect;
        public Path basePath;
        public Path leftRegionPath;
        public Rect rightMaskRect;
        public Rect eyeColorRect;
        public Rect rightRegionRect;
        public boolean dragging = false;
        public int touchMode = 0;
        public int brushSize = 20;
        public RectF scratchRect = new RectF();
        public PointF centerPoint = new PointF();
        public float[] pointBuffer = new float[2];
        public int markerRadius = 15;
        public boolean hasSelection = false;
        public boolean touchEnabled = true;
        public boolean firstDraw = true;
        public boolean effectEnabled = false;
        public int zoomStep = 1;
        public float minScale = 0.1f;
        public int undoCount = 0;
        public int redoCount = 0;
        public float[] matrixValues = new float[9];
        public RectF boundsRect = new RectF();
        public Bitmap resultBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap displayBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap sourceCopy = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Canvas resultCanvas = new Canvas(resultBitmap);
        public Canvas sourceCanvas = new Canvas(sourceCopy);
        public Canvas displayCanvas = new Canvas(displayBitmap);
        public Canvas maskCanvas = new Canvas();
        public StrokeState strokeState = new StrokeState();
        public Paint bitmapPaint = new Paint();
        public int imageWidth;
        public int imageHeight;
        public ScaleGestureDetector scaleDetector;
        public Paint maskPaint;
        public Paint blendPaint;
        public List<EffectItem> leftPoints;
        public List<EffectItem> rightPoints;
        public List<EffectItem> acneStrokes;
        public List<EffectItem> eyeBagStrokes;
        public List<EffectItem> blushStrokes;
        public List<EffectItem> lipStrokes;
        public List<EffectItem> teethStrokes;
        public boolean hasAcne;
        public boolean hasSkin;
        public boolean hasEyeBag;
        public boolean hasBlush;
        public boolean hasLip;
        public boolean hasTeeth;
        public boolean hasBrighten;
        public boolean hasSlim;
        public boolean hasEnlarge;
        public boolean hasEyeColor;
        public Paint pointPaint;
        public Paint markerPaint;
        public Paint outlinePaint;

        public BeautyCanvasView(Context context) {
            super(context);
            this.bitmapPaint.setFilterBitmap(true);
            this.imageWidth = BeautyActivity.this.sourceBitmap.getWidth();
            this.imageHeight = BeautyActivity.this.sourceBitmap.getHeight();
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            this.maskPaint = new Paint();
            this.blendPaint = new Paint();
            this.leftPoints = new ArrayList<>();
            this.rightPoints = new ArrayList<>();
            this.acneStrokes = new ArrayList<>();
            this.eyeBagStrokes = new ArrayList<>();
            this.blushStrokes = new ArrayList<>();
            this.lipStrokes = new ArrayList<>();
            this.teethStrokes = new ArrayList<>();
            this.hasAcne = false;
            this.hasSkin = false;
            this.hasEyeBag = false;
            this.hasBlush = false;
            this.hasLip = false;
            this.hasTeeth = false;
            this.hasBrighten = false;
            this.hasSlim = false;
            this.hasEnlarge = false;
            this.hasEyeColor = false;
            this.pointPaint = new Paint();
            this.pointPaint.setColor(-1);
            this.pointPaint.setStrokeWidth(3.0f);
            this.pointPaint.setStyle(Paint.Style.FILL);
            this.pointPaint.setAntiAlias(true);
            this.markerPaint = new Paint(1);
            this.markerPaint.setColor(2147450704);
            this.markerPaint.setStyle(Paint.Style.FILL);
            this.outlinePaint = new Paint();
            this.outlinePaint.setAntiAlias(true);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeWidth(1.0f);
            this.outlinePaint.setColor(-16777216);
        }

        private void getSkinBitmapFromBuffer() {
            try {
                File dtlSkin = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dtlSkin.tmp");
                if (dtlSkin.length() != 0 && (this.skinDetailBitmap == null || this.skinDetailBitmap.isRecycled())) {
                    this.skinDetailBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
                }
                this.skinDetailBitmap.copyPixelsFromBuffer(new RandomAccessFile(dtlSkin, "rw").getChannel().map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.skinDetailBitmap.getRowBytes() * this.canvasRect.height())));
                dtlSkin = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSkin.tmp");
                if (dtlSkin.length() != 0 && (this.skinSmoothBitmap == null || this.skinSmoothBitmap.isRecycled())) {
                    this.skinSmoothBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(dtlSkin, "rw");
                FileChannel channel = randomAccessFile.getChannel();
                this.skinSmoothBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.skinSmoothBitmap.getRowBytes() * this.canvasRect.height())));
                channel.close();
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void getAutoBeautyBitmapFromBuffer() {
            this.autoDetailBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            this.autoSmoothBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            try {
                this.autoDetailBitmap.copyPixelsFromBuffer(new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dtlSmth.tmp"), "rw").getChannel().map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.autoDetailBitmap.getRowBytes() * this.canvasRect.height())));
                RandomAccessFile randomAccessFile = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSmth.tmp"), "rw");
                FileChannel channel = randomAccessFile.getChannel();
                this.autoSmoothBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.autoSmoothBitmap.getRowBytes() * this.canvasRect.height())));
                channel.close();
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void getAcneBitmapFromBuffer() {
            this.acneBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "detail.tmp"), "rw");
                FileChannel channel = randomAccessFile.getChannel();
                this.acneBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.acneBitmap.getRowBytes() * this.canvasRect.height())));
                channel.close();
                randomAccessFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public PointF getCenterOfImage() {
            if (this.centerPoint == null) {
                this.centerPoint = new PointF();
            }
            if (this.pointBuffer == null) {
                this.pointBuffer = new float[2];
            }
            float f = ((float) this.imageHeight) / 2.0f;
            this.pointBuffer[0] = ((float) this.imageWidth) / 2.0f;
            this.pointBuffer[1] = f;
            this.imageMatrix.mapPoints(this.pointBuffer);
            this.centerPoint.set(this.pointBuffer[0], this.pointBuffer[1]);
            return this.centerPoint;
        }

        public float getScale() {
            this.imageMatrix.getValues(this.matrixValues);
            float sqrt = (float) Math.sqrt((double) ((this.matrixValues[0] * this.matrixValues[0]) + (this.matrixValues[3] * this.matrixValues[3])));
            if (sqrt <= 0.0f) {
                return 1.0f;
            }
            return sqrt;
        }
    }
}
