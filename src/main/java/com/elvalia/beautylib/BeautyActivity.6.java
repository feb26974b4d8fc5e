package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.startapp.android.publish.adsCommon.StartAppAd;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.BeautyFilters;
import unnamed.BeautyOptions;
import unnamed.EffectItem;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static Bitmap cachedBitmap;
    public TextView labelText;
    public EditMode currentMode2;
    public boolean acneRunning = false;
    public boolean overlayRunning = false;
    public boolean autoRunning = false;
    public boolean faceDetected = true;
    public boolean isFirstLoad = true;
    public static String savedPath;
    public Bitmap previewBitmap;
    public Bitmap sourceBitmap;
    public BeautyCanvasView beautyView;
    public SeekBar intensitySeekBar2;
    public int blushIndex;
    public int currentStep = 0;
    public DetailTask acneTask;
    public SkinSmoothTask autoBeautyTask;
    public boolean detailPending = false;
    public TextView label;
    public ViewFlipper viewFlipper;
    public SeekBar intensitySeekBar;
    public int blushSelection;
    public LinearLayout toolsLayout;

    public StartAppAd startAppAd = new StartAppAd(this);
    public ProgressDialog progressDialog;
    public ProgressDialog applyDialog;
    public int maxLevel = 3;
    public View bottomBar;
    public EffectFragment effectFragment;

    public int actionIndex;
    public int animOffset;
    public int effectIndex;

    private class BrushParams {
        public int radius;
        public int startX;
        public int startY;
        public int centerX;
        public int centerY;
        public int color;
        // -1 marks a landmark point rather than a sized brush spot
        public int endX;

        public BrushParams(int startX, int startY, int radius, int centerX, int centerY, int color, int endX) {
            this.radius = radius;
            this.startX = startX;
            this.startY = startY;
            this.centerX = centerX;
            this.centerY = centerY;
            this.color = color;
            this.endX = endX;
        }
    }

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

    public class BeautyCanvasView extends View {
        public Rect overlayBounds;
        public Rect maskBounds;
        public Rect cropRect;
        public int feather = 15;
        public HashSet<BrushParams> landmarkMarks;
        public HashSet<BrushParams> acneMarks;
        public Bitmap displayBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap sourceCopy = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public boolean hasSelection = false;
        public int intensity;
        public Paint outerMarkPaint;
        public Paint innerMarkPaint;
        public Paint brushPaint;
        public Paint borderPaint;
        public Canvas maskCanvas2 = new Canvas();
        public StrokeState editState = new StrokeState();
        public Paint bitmapPaint = new Paint();

        public Bitmap leftMaskBitmap;
        public Path eyeBagMaskPath;

        public Canvas displayCanvas = new Canvas(displayBitmap);
        public Path boundsPath;
        public BeautyOptions faceData;
        public Path brushPath;
        public Path outlinePath;
        public Path overlayPath;
        public Path rightPath;
        public Bitmap blurMaskBitmap;
        public Bitmap eyeBagOverlay;
        public Bitmap tempBitmap;
        public Path leftPath;
        public boolean effectEnabled = false;
        public Paint compositePaint;
        public Paint edgePaint;

        public Paint blushPaint;
        public boolean dragging = false;
        public int activePointer = 0;
        public int brushSize2 = 20;
        public List<EffectItem> leftEyeTouches;
        public List<EffectItem> rightEyeTouches;
        public List<EffectItem> lipStrokes;
        public Matrix imageMatrix;
        public Matrix inverseMatrix;

        public RectF displayRect = new RectF();
        public boolean hasAcne;
        public boolean hasBrighten;
        public boolean hasSlim;
        public float touchDownX;
        public float touchDownY;

        public Bitmap backupBitmap;
        public Runnable pendingAction;
        public Canvas drawCanvas;
        public Paint filterPaint;
        public Paint basePaint;
        public int[] firstPixels;

        private class StrokeState {

            public List<EffectItem> fixedStrokes;
            public boolean hasChanged;
            public boolean hasPending;
            public List<EffectItem> eraseStrokes;
            public Point startPoint;
            public List<EffectItem> leftPoints;
            public int mode;
            public int lipCount;
            public int blurCount;
            public int eyeCount;
            public int lastMode;
            public int counter;
            public List<EffectItem> addStrokes;
            public Point lastPoint;
            public int editMode;

            public void reset() {
                this.mode = 0;
                this.lastMode = 0;
                this.counter = 0;
                this.eyeCount = 0;
                this.blurCount = 0;
                this.lipCount = 0;
                this.editMode = 0;
                this.hasChanged = false;
                this.hasPending = false;
                this.eraseStrokes.clear();
                this.addStrokes.clear();
                this.leftPoints.clear();
                this.fixedStrokes.clear();
            }

            public StrokeState() {
                this.fixedStrokes = new ArrayList<>();
                this.hasChanged = false;
                this.hasPending = false;
                this.eraseStrokes = new ArrayList<>();
                this.startPoint = new Point();
                this.leftPoints = new ArrayList<>();
                this.mode = 0;
                this.lipCount = 0;
                this.blurCount = 0;
                this.eyeCount = 0;
                this.lastMode = 0;
                this.counter = 0;
                this.addStrokes = new ArrayList<>();
                this.lastPoint = new Point();
                this.editMode = 0;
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
                return this.extentX + ", " + this.extentY;
            }
        }

        private class BitmapEntry {
            public Bitmap bitmap;
            public int offsetX;
            public int offsetY;
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public ScaleListener() {
            }

            @Override
            public boolean onScale(ScaleGestureDetector gd) {
                float[] point = new float[]{gd.getFocusX(), gd.getFocusY()};
                float scaleFactor = Math.max(0.1f, Math.min(gd.getScaleFactor(), 5.0f));
                BeautyCanvasView.this.imageMatrix.postScale(scaleFactor, scaleFactor, point[0], point[1]);
                BeautyCanvasView.this.imageMatrix.getValues(BeautyCanvasView.this.matrixBuffer);

                // never zoom out below the minimum scale
                if (BeautyCanvasView.this.matrixBuffer[0] < BeautyCanvasView.this.minScale) {
                    BeautyCanvasView.this.imageMatrix.postScale(BeautyCanvasView.this.minScale / BeautyCanvasView.this.matrixBuffer[0], BeautyCanvasView.this.minScale / BeautyCanvasView.this.matrixBuffer[0], point[0], point[1]);
                }
                BeautyCanvasView.this.invalidate();
                return true;
            }
        }


        public class Coordinate {
            public float posX;
            public float posY;

            public Coordinate(float mx, float my) {
                this.posX = mx;
                this.posY = my;
            }
        }

        public void buildOutlineMask() {
            if (this.lipStrokes != null && this.lipStrokes.size() != 0) {
                Path path = BeautyFilters.buildPath(this.lipStrokes);
                for (int i = this.lipStrokes.size() - 2; i < this.lipStrokes.size(); i++) {
                    if (i < 0) {
                        continue;
                    }
                    ControlPoint currentCtrl = new ControlPoint();
                    currentCtrl.extentX = this.lipStrokes.get(i).getPoint().x;
                    currentCtrl.extentY = this.lipStrokes.get(i).getPoint().y;
                    if (i == 0) {
                        ControlPoint nextCtrl = new ControlPoint();
                        nextCtrl.extentX = this.lipStrokes.get(i + 1).getPoint().x;
                        nextCtrl.extentY = this.lipStrokes.get(i + 1).getPoint().y;
                        currentCtrl.tangentX = (nextCtrl.extentX - currentCtrl.extentX) / 3.0f;
                        currentCtrl.tangentY = (nextCtrl.extentY - currentCtrl.extentY) / 3.0f;
                    } else if (i == this.lipStrokes.size() - 1) {
                        ControlPoint prevCtrl = new ControlPoint();
                        prevCtrl.extentX = this.lipStrokes.get(i - 1).getPoint().x;
                        prevCtrl.extentY = this.lipStrokes.get(i - 1).getPoint().y;
                        prevCtrl.tangentX = (prevCtrl.extentX - prevCtrl.extentX) / 3.0f;
                        prevCtrl.tangentY = (prevCtrl.extentY - prevCtrl.extentY) / 3.0f;
                    } else {
                        ControlPoint nextCtrl = new ControlPoint();
                        ControlPoint prevCtrl = new ControlPoint();
                        nextCtrl.extentX = this.lipStrokes.get(i + 1).getPoint().x;
                        nextCtrl.extentY = this.lipStrokes.get(i + 1).getPoint().y;
                        prevCtrl.extentX = this.lipStrokes.get(i - 1).getPoint().x;
                        prevCtrl.extentY = this.lipStrokes.get(i - 1).getPoint().y;
                        prevCtrl.tangentX = (nextCtrl.extentX - prevCtrl.extentX) / 3.0f;
                        prevCtrl.tangentY = (nextCtrl.extentY - prevCtrl.extentY) / 3.0f;
                    }
                }
                int first = 1;
                for (int i = 0; i < this.lipStrokes.size(); i++) {
                    ControlPoint currentCtrl = new ControlPoint();
                    currentCtrl.extentX = this.lipStrokes.get(i).getPoint().x;
                    currentCtrl.extentY = this.lipStrokes.get(i).getPoint().y;
                    if (first != 0) {
                        path.moveTo(currentCtrl.extentX, currentCtrl.extentY);
                        first = 0;
                    } else {
                        ControlPoint prevPoint = new ControlPoint();
                        prevPoint.extentX = this.lipStrokes.get(i - 1).getPoint().x;
                        prevPoint.extentY = this.lipStrokes.get(i - 1).getPoint().y;
                        path.cubicTo(prevPoint.extentX + prevPoint.tangentX, prevPoint.extentY + prevPoint.tangentY, prevPoint.extentX - prevPoint.tangentX, prevPoint.extentY - prevPoint.tangentY, prevPoint.extentX, prevPoint.extentY);
                    }
                }
                this.maskBounds = BeautyFilters.getBoundsWithMargin(path, this.sourceCopy, 2);
                path.offset((float) (-this.maskBounds.left), (float) (-this.maskBounds.top));
                Paint fillPaint = new Paint(1);
                fillPaint.setColor(-1);
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                fillPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
                if (this.maskBounds.width() * this.maskBounds.height() > 0) {
                    int[] bmpPixels = new int[(this.maskBounds.width() * this.maskBounds.height())];
                    this.sourceCopy.getPixels(bmpPixels, 0, this.maskBounds.width(), this.maskBounds.left, this.maskBounds.top, this.maskBounds.width(), this.maskBounds.height());
                    if (this.blurMaskBitmap != null && !this.blurMaskBitmap.isRecycled()) {
                        this.blurMaskBitmap.recycle();
                    }
                    this.blurMaskBitmap = Bitmap.createBitmap(this.maskBounds.width(), this.maskBounds.height(), Bitmap.Config.ARGB_8888);
                    if (this.blurMaskBitmap != null && !this.blurMaskBitmap.isRecycled()) {
                        new Canvas(this.blurMaskBitmap).drawPath(path, fillPaint);
                        this.blushPaint = new Paint();
                        int[] maskPixels = new int[(this.maskBounds.width() * this.maskBounds.height())];
                        this.blurMaskBitmap.getPixels(maskPixels, 0, this.maskBounds.width(), 0, 0, this.maskBounds.width(), this.maskBounds.height());
                        BeautyFilters.copyMaskedPixels(bmpPixels, maskPixels);
                        this.blurMaskBitmap.setPixels(maskPixels, 0, this.maskBounds.width(), 0, 0, this.maskBounds.width(), this.maskBounds.height());
                        this.hasAcne = true;
                    }
                }
            }
        }

        public void buildStrokeMasks() {
            this.hasSlim = true;
            this.edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                this.leftPath = BeautyFilters.buildSmoothPath(EffectItem.resample(this.leftEyeTouches, 2, 20));
                this.cropRect = BeautyFilters.getBounds(this.leftPath, this.sourceCopy);
                if (this.rightEyeTouches != null && this.rightEyeTouches.size() != 0) {
                    this.eyeBagMaskPath = BeautyFilters.buildSmoothPath(EffectItem.resample(this.rightEyeTouches, 2, 20));
                    this.overlayBounds = BeautyFilters.getBounds(this.eyeBagMaskPath, this.sourceCopy);
                    this.compositePaint.setColor(BeautyFilters.getAverageColor(this.sourceCopy, this.cropRect));
                    this.leftMaskBitmap = Bitmap.createBitmap(this.cropRect.width(), this.cropRect.height(), Bitmap.Config.ARGB_8888);
                    BeautyFilters.fillPatch(this.maskCanvas2, this.leftPath, this.cropRect, this.sourceCopy, this.leftMaskBitmap, this.compositePaint);
                    this.compositePaint.setColor(BeautyFilters.getAverageColor(this.sourceCopy, this.overlayBounds));
                    this.eyeBagOverlay = Bitmap.createBitmap(this.overlayBounds.width(), this.overlayBounds.height(), Bitmap.Config.ARGB_8888);
                    BeautyFilters.fillPatch(this.maskCanvas2, this.eyeBagMaskPath, this.overlayBounds, this.sourceCopy, this.eyeBagOverlay, this.compositePaint);
                    this.leftPath.offset((float) (-this.cropRect.left), (float) (-this.cropRect.top));
                    this.eyeBagMaskPath.offset((float) (-this.overlayBounds.left), (float) (-this.overlayBounds.top));
                }
            }
        }

        public void initFaceData() {
            this.hasBrighten = true;
            this.faceData = new BeautyOptions();
            setSegments(this.faceData);
            applyMaskRegions(this.faceData);
        }

        public void setScaleMatrix(int mode) {
            PointF center = getCenterOfImage();
            if (mode == 0) {
                this.imageMatrix.reset();
                float scale = Math.min(BeautyActivity.this.animOffset / this.imageWidth, BeautyActivity.this.actionIndex / this.imageHeight);
                float translateX = ((float) this.touchCount) + (((float) BeautyActivity.this.animOffset) - (((float) this.imageWidth) * scale)) / 2.0f;
                float translateY = ((float) this.pendingUndo) + (((float) BeautyActivity.this.actionIndex) - (((float) this.imageHeight) * scale)) / 2.0f;
                this.imageMatrix.postScale(scale, scale);
                this.imageMatrix.postTranslate(translateX, translateY);
            } else if (mode == 1) {
                fitToView(BeautyActivity.this.animOffset, BeautyActivity.this.actionIndex);
            } else if (mode == 3) {
                this.imageMatrix.postRotate(-90.0f, center.x, center.y);
            } else if (mode == 2) {
                this.imageMatrix.postRotate(90.0f, center.x, center.y);
            } else if (mode == 4) {
                this.imageMatrix.postScale(-1.0f, 1.0f, center.x, center.y);
            } else if (mode == 5) {
                this.imageMatrix.postScale(1.0f, -1.0f, center.x, center.y);
            }
            postInvalidate();
        }

        public final void clampTranslation() {
            float dx;
            float dy = 0.0f;
            this.displayRect.set(0.0f, 0.0f, (float) BeautyActivity.this.sourceBitmap.getWidth(), (float) BeautyActivity.this.sourceBitmap.getHeight());
            this.scratchRect.set(0.0f, 0.0f, (float) BeautyActivity.this.animOffset, (float) BeautyActivity.this.actionIndex);
            this.imageMatrix.mapRect(this.displayRect);
            if (((float) BeautyActivity.this.animOffset) < this.displayRect.width()) {
                dx = this.displayRect.left > this.scratchRect.left ? this.scratchRect.left - this.displayRect.left : 0.0f;
                if (this.displayRect.right < this.scratchRect.right) {
                    dx = this.scratchRect.right - this.displayRect.right;
                }
            } else {
                dx = (((float) BeautyActivity.this.animOffset) - this.displayRect.width()) / 2.0f - this.displayRect.left;
            }
            if (((float) BeautyActivity.this.actionIndex) < this.displayRect.height()) {
                if (this.displayRect.top > this.scratchRect.top) {
                    dy = this.scratchRect.top - this.displayRect.top;
                }
                if (this.displayRect.bottom < this.scratchRect.bottom) {
                    dy = this.scratchRect.bottom - this.displayRect.bottom;
                }
            } else {
                dy = (((float) BeautyActivity.this.actionIndex) - this.displayRect.height()) / 2.0f - this.displayRect.top;
            }
            startDrag(dx, dy);
        }

        public final void refreshBitmaps() {
            if (this.backupBitmap == null || this.backupBitmap.isRecycled()) {
                this.backupBitmap = BeautyActivity.this.beautyView.sourceCopy.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (this.overlayBitmap == null || this.overlayBitmap.isRecycled()) {
                this.overlayBitmap = this.sourceCopy.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (this.backupBitmap != null && !this.backupBitmap.isRecycled()) {
                this.resultCanvas.drawBitmap(this.backupBitmap, 0.0f, 0.0f, this.bitmapPaint);
                BeautyFilters.drawBlend(this.resultCanvas, this.sourceCopy, this.acneBitmap, this.canvasRect, this.brushRadius, this.basePaint);
                for (BitmapEntry entry : this.orderedSpots) {
                    this.resultCanvas.drawBitmap(entry.bitmap, (float) entry.offsetX, (float) entry.offsetY, null);
                }
                if (this.backupBitmap != null && !this.backupBitmap.isRecycled()) {
                    new Canvas(this.backupBitmap).drawBitmap(this.originalCopy, 0.0f, 0.0f, null);
                    if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled()) {
                        new Canvas(this.overlayBitmap).drawBitmap(this.originalCopy, 0.0f, 0.0f, null);
                    }
                }
            }
        }

        public final void drawBaseWithOverlay() {
            this.resultCanvas.drawBitmap(this.sourceCopy, 0.0f, 0.0f, this.bitmapPaint);
            if (this.brushRadius != 0) {
                BeautyFilters.drawMaskedBlend(this.resultCanvas, this.backBuffer, this.skinDetailBitmap, this.canvasRect, this.brushRadius, this.eyeBagPaint);
            }
        }

        public final void drawSecondaryLayer() {
            BeautyFilters.drawMaskedBlend(this.resultCanvas, this.autoSmoothBitmap, this.autoDetailBitmap, this.canvasRect, this.brushRadius, this.eyeBagPaint);
        }

        public static void resizeEditView(BeautyCanvasView iv, int newWidth, int newHeight) {
            iv.fitToView(newWidth, newHeight);
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            BeautyActivity.this.animOffset = w;
            BeautyActivity.this.actionIndex = h;
            fitToView(w, h);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (this.effectEnabled) {
                if (!BeautyActivity.this.currentMode2.equals(EditMode.APPLY) && !BeautyActivity.this.currentMode2.equals(EditMode.CANCEL) && !BeautyActivity.this.currentMode2.equals(EditMode.NONE)) {
                    if (BeautyActivity.this.effectFragment.getFilterSettings().isOriginal()) {
                        canvas.drawBitmap(BeautyActivity.this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
                        return;
                    }
                    this.displayCanvas.drawBitmap(this.sourceCopy, 0.0f, 0.0f, null);
                    EffectFragment.applyFilter(this.editState.editMode, this.displayBitmap);
                } else {
                    canvas.drawBitmap(BeautyActivity.this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
                    return;
                }
            }
            canvas.drawBitmap(this.displayBitmap, this.imageMatrix, this.bitmapPaint);
            if (this.landmarkMarks != null) {
                for (BrushParams b3 : this.landmarkMarks) {
                    float[] position = new float[]{(float) b3.startX, (float) b3.startY};
                    BeautyActivity.this.beautyView.imageMatrix.mapPoints(position);
                    this.borderPaint.setColor(b3.color);
                    if (b3.endX == -1) {
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) (this.intensity / 2)), this.outerMarkPaint);
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) (this.intensity / 10)), this.borderPaint);
                    } else {
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) b3.radius), this.borderPaint);
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) b3.radius), this.innerMarkPaint);
                    }
                }
            }
            if (this.acneMarks != null) {
                for (BrushParams b2 : this.acneMarks) {
                    drawLoupe(canvas, b2.centerX, b2.centerY);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (this.inverseMatrix != null) {
                this.scaleDetector.onTouchEvent(ev);
                switch (ev.getAction() & 255) {
                    case 0:
                        this.hasSelection = false;
                        this.touchDownX = ev.getX();
                        this.touchDownY = ev.getY();
                        this.scaleStep = ev.getPointerId(0);

                        if (!BeautyActivity.this.currentMode2.equals(EditMode.ACNE) && !BeautyActivity.this.currentMode2.equals(EditMode.LANDMARK)) {
                            break;
                        }
                        // falls through
                    case 1:
                        clampTranslation();
                        this.scaleStep = 1;
                        if (!BeautyActivity.this.currentMode2.equals(EditMode.ACNE) && BeautyActivity.this.currentMode2.equals(EditMode.LANDMARK)) {
                            break;
                        }
                        ev.getPointerCount();
                        break;
                    case 2:
                        ev.getPointerCount();
                        break;
                    case 3:
                        this.scaleStep = 1;
                        break;
                    case 5:
                        if (ev.getPointerCount() < 2) {
                            clampTranslation();
                            this.scaleStep = 1;
                            if (!BeautyActivity.this.currentMode2.equals(EditMode.ACNE)) {
                                BeautyActivity.this.currentMode2.equals(EditMode.LANDMARK);
                            }
                        }
                        break;
                    case 6:
                        if (ev.getPointerId(1) != this.scaleStep) {
                            BeautyActivity.this.currentMode2.equals(EditMode.ACNE);
                        }
                        break;
                    default:
                        return true;
                }
            }
            return true;
        }

        public final void startAcneUpdate() {
            if (BeautyActivity.this.acneRunning) {
                BeautyActivity.this.acneTask.cancel(true);
            }
            BeautyActivity.this.acneTask = new DetailTask(BeautyActivity.this.beautyView, this.sourceCopy, "update acne");
            BeautyActivity.this.acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        public final void startSmoothUpdate() {
            if (BeautyActivity.this.isSmoothDetecting) {
                BeautyActivity.this.loadTask.cancel(true);
            }
            BeautyActivity.this.loadTask = new SkinSmoothTask2(BeautyActivity.this.beautyView, this.sourceCopy, "update smooth");
            BeautyActivity.this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        public final void startAutoBeauty() {
            if (BeautyActivity.this.autoRunning) {
                BeautyActivity.this.autoBeautyTask.cancel(true);
            }
            BeautyActivity.this.autoBeautyTask = new SkinSmoothTask(BeautyActivity.this.beautyView, this.sourceCopy, "update auto beauty");
            BeautyActivity.this.autoBeautyTask.execute(new Void[0]);
        }
    }
}
