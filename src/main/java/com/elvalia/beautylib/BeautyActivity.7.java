package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.melsaro.metal.BeautyPlus.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import java.util.ArrayList;
import java.util.List;

import unnamed.BeautyFilters;
import unnamed.BeautyOptions;
import unnamed.ColorPalette;
import unnamed.EffectItem;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static Bitmap cachedBitmap;
    public static String savedPath;
    public Bitmap sourceBitmap;
    public Context appContext = this;

    public boolean acneRunning = false;
    public boolean isMakeupRunning = false;
    public boolean isFaceDetecting = true;
    public boolean isFirstLoad = true;
    public boolean isSaving = false;
    public boolean hasFace = false;
    public boolean isApplied = false;
    public boolean isChanged = false;

    public DetailTask acneTask;
    public BeautyCanvasView beautyView;
    public SeekBar intensitySeekBar;
    public SeekBar intensitySeekBar2;
    public View effectContainer;
    public TextView label;
    public Bitmap previewBitmap;
    public ColorPalette effectConfig;
    public StartAppAd startAppAd = new StartAppAd(this);
    public int maxLevel = 3;
    public int effectIndex;
    public EffectFragment effectFragment;
    public Switch mouthSwitch;
    public ProgressDialog loadingDialog;
    public Activity activity = this;
    public ProgressDialog applyDialog;
    public ProgressDialog progressDialog;
    public ViewGroup container;
    public AlertDialog confirmDialog;
    public TextView titleText;
    public int[] faceRect;
    public RectF faceBounds;
    public int animOffset;
    public int actionIndex;

    public EditMode currentMode2;
    public EditMode previousMode = currentMode2 = EditMode.NONE;

    public ImageView beforeImage;
    public ImageView afterImage;
    public ImageView beforeView;
    public ImageView afterView;

    private class BrushParams {
        public int color;
        public int startX;
        public int startY;
        public int endX;
        public int centerX;
        public int radius;
        public int centerY;

        public BrushParams(int radius, int startX, int startY, int centerY, int centerX, int color,
                int endX) {
            this.startY = startY;
            this.radius = radius;
            this.startX = startX;
            this.centerY = centerY;
            this.centerX = centerX;
            this.color = color;
            this.endX = endX;
        }
    }

    /**
     * Custom view that shows the edited image and performs the canvas operations.
     */
    public class BeautyCanvasView extends View {

        public Rect previewRect;
        public Rect brushRectA;
        public Rect layerRectB;
        public Rect leftEyeRect;
        public Rect layerRectA;
        public Bitmap backupBitmap;
        public Canvas maskCanvas;
        public Bitmap leftLensBitmap;
        public Paint acnePaint;
        public Bitmap rightLensBitmap;
        public Bitmap mouthBitmap;
        public Bitmap lensBitmap;
        public int[] mouthPixels;
        public Rect lipRect;
        public Bitmap blushBitmap;
        public int[] lensPixels;
        public int intensity;
        public Rect drawArea;
        public Path gesturePath;
        public Paint clearPaint;
        public Matrix imageMatrix;
        public Paint brushPaint;
        public Bitmap leftEyeballBitmap;
        public Path eyeBagPath;
        public Runnable pendingAction;
        public Paint featherPaint;
        public Bitmap maskBitmap;
        public Canvas drawCanvas;
        public Paint brightenPaint;
        public Path leftEyePath;
        public Point leftEyeCenter;
        public Path acnePath;
        public Path blushPath;
        public Point endPoint;
        public Paint brushPaint5;
        public Path boundsPath;
        public int[] maskPixels;
        public int[] colorPixels;
        public Paint filterPaint;
        public Path browPath;
        public Path contourPath;
        public Path edgePath;
        public Path bottomRightPath;
        public Rect edgeBounds;
        public Path bottomLeftPath;
        public Path brushPath;
        public Rect leftLensRect;
        public Rect edgeMaskBounds;
        public boolean dragging = false;
        public int brushSize2 = 20;
        public boolean firstDraw = true;
        public boolean firstEdit = false;
        public float minScale = 0.1f;
        public Bitmap originalCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap displayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap sourceCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Canvas displayCanvas = new Canvas(displayBitmap);
        public Paint compositePaint;
        public Paint edgePaint;

        public List<EffectItem> leftEyeTouches;
        public List<EffectItem> rightEyeTouches;
        public List<EffectItem> acneStrokes;
        public List<EffectItem> eyeBagStrokes;
        public List<EffectItem> blushStrokes;
        public List<EffectItem> lipStrokes;
        public List<EffectItem> mouthTouches;

        public boolean hasSkin;
        public boolean hasEyeBag;
        public boolean hasLip;
        public boolean hasEnlarge;
        public boolean hasEyeColor;

        class ControlPoint {

            public float pX;
            public float pY;
            public float x;
            public float y;

            public ControlPoint() {
            }

            @Override
            public String toString() {
                return this.x + ", " + this.y;
            }
        }

        private class BitmapEntry {
            public Bitmap bitmap;
            public int offsetX;
            public int offsetY;
        }

        private class StrokeState {

            public List<EffectItem> eraseStrokes = new ArrayList<>();
            public boolean hasPending = false;
            public boolean hasChanged = false;
            public List<EffectItem> addStrokes = new ArrayList<>();
            public Point lastPoint = new Point();
            public List<EffectItem> fixedStrokes = new ArrayList<>();
            public int mode = 0;
            public int lastMode = 0;
            public int blurCount = 0;
            public int eyeCount = 0;
            public int counter = 0;
            public int lipCount = 0;
            public List<EffectItem> leftPoints = new ArrayList<>();
            public Point startPoint = new Point();
            public int editMode = 0;

            public void reset() {
                this.mode = 0;
                this.counter = 0;
                this.lipCount = 0;
                this.eyeCount = 0;
                this.blurCount = 0;
                this.lastMode = 0;
                this.editMode = 0;
                this.hasPending = false;
                this.hasChanged = false;

                this.addStrokes.clear();
                this.leftPoints.clear();
                this.fixedStrokes.clear();
                this.eraseStrokes.clear();
            }

            public StrokeState() {
            }
        }

        public void initLayers() {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            if (drawArea == null || drawArea.width() == 0 || drawArea.height() == 0) {
                return;
            }
            if (drawArea.width() * drawArea.height() > 0) {
                maskBitmap = Bitmap.createBitmap(drawArea.width(), drawArea.height(),
                        Bitmap.Config.ARGB_8888);
                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    drawCanvas = new Canvas(maskBitmap);
                    boundsPath = new Path();
                    boundsPath.moveTo(((float) drawArea.width()) * 0.0f,
                            ((float) drawArea.height()) * 0.0f);
                    boundsPath.lineTo(((float) drawArea.width()) * 1.0f,
                            ((float) drawArea.height()) * 0.0f);
                    boundsPath.lineTo(((float) drawArea.width()) * 1.0f,
                            ((float) drawArea.height()) * 1.0f);
                    boundsPath.lineTo(((float) drawArea.width()) * 0.0f,
                            ((float) drawArea.height()) * 1.0f);
                    boundsPath.lineTo(((float) drawArea.width()) * 0.0f,
                            ((float) drawArea.height()) * 0.0f);
                    boundsPath.close();
                    brushPaint5 = new Paint();
                    brushPaint5.setMaskFilter(
                            new BlurMaskFilter(drawArea.width() / 6, BlurMaskFilter.Blur.NORMAL));
                    if (maskPixels == null) {
                        maskPixels = new int[(drawArea.width() * drawArea.height())];
                    }
                    brightenPaint = new Paint();
                    if (leftEyeTouches == null || leftEyeTouches.size() == 0) {
                        return;
                    }
                    leftEyePath = BeautyFilters.buildPath(leftEyeTouches);

                    if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                        acnePath = BeautyFilters.buildPath(rightEyeTouches);

                        if (mouthTouches != null && mouthTouches.size() != 0) {
                            blushPath = BeautyFilters.buildPath(mouthTouches);
                            browPath = new Path();
                            browPath.moveTo(0.0f, 0.0f);
                            browPath.lineTo((float) (drawArea.width() / 3), 0.0f);
                            browPath.lineTo(0.0f, (float) (drawArea.height() / 2));
                            browPath.lineTo(0.0f, 0.0f);
                            browPath.close();
                            contourPath = new Path();
                            contourPath.moveTo(((float) drawArea.width()) * 0.66f, 0.0f);
                            contourPath.lineTo(drawArea.width(), 0.0f);
                            contourPath.lineTo((float) drawArea.width(),
                                    (float) (drawArea.height() / 2));
                            contourPath.lineTo(((float) drawArea.width()) * 0.66f, 0.0f);
                            contourPath.close();
                            bottomRightPath = new Path();
                            bottomRightPath.moveTo((float) drawArea.width(),
                                    (float) drawArea.height());
                            bottomRightPath.lineTo((float) (drawArea.width() / 2),
                                    (float) drawArea.height());
                            bottomRightPath.lineTo((float) drawArea.width(),
                                    (float) (drawArea.height() / 2));
                            bottomRightPath.lineTo((float) drawArea.width(),
                                    (float) drawArea.height());
                            bottomRightPath.close();
                            bottomLeftPath = new Path();
                            bottomLeftPath.moveTo(0.0f, (float) drawArea.height());
                            bottomLeftPath.lineTo((float) (drawArea.width() / 2),
                                    (float) drawArea.height());
                            bottomLeftPath.lineTo(0.0f, (float) (drawArea.height() / 2));
                            bottomLeftPath.lineTo(0.0f, (float) drawArea.height());
                            bottomLeftPath.close();
                            leftEyePath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            acnePath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            blushPath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            this.hasEyeBag = true;
                        }
                    }
                }
            }
        }

        public void buildStrokePaths() {

            this.hasEyeColor = true;
            this.edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.compositePaint.setColor(-1);
            this.compositePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.compositePaint.setAntiAlias(true);
            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                this.brushPath = BeautyFilters.buildPath(
                        EffectItem.resample(this.leftEyeTouches, 2, 20, false));
                this.brushRectA = BeautyFilters.computeBounds(this.brushPath, sourceCopy, 5);
                this.brushPath.offset((float) (-this.brushRectA.left),
                        (float) (-this.brushRectA.top));
                if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                    this.edgePath = BeautyFilters.buildPath(
                            EffectItem.resample(this.rightEyeTouches, 2, 20, false));
                    this.edgeMaskBounds = BeautyFilters.computeBounds(this.edgePath, sourceCopy, 5);
                    this.edgePath.offset((float) (-this.edgeMaskBounds.left),
                            (float) (-this.edgeMaskBounds.top));
                    return;
                }

            }
        }

        public void buildRegionRects() {
            this.layerRectA = BeautyFilters.computeStrokeBounds(this.leftEyeTouches, acneStrokes,
                    sourceBitmap);
            this.layerRectB = BeautyFilters.computeStrokeBounds(this.rightEyeTouches, acneStrokes,
                    sourceBitmap);
            this.hasEnlarge = true;
        }

        public void computeLensBounds() {

            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                    this.brushPath = BeautyFilters.buildPath(this.leftEyeTouches);
                    this.edgePath = BeautyFilters.buildPath(this.rightEyeTouches);
                    this.leftEyeRect = BeautyFilters.computeBounds(this.brushPath, sourceCopy);
                    this.previewRect = BeautyFilters.computeBounds(this.edgePath, sourceCopy);
                    BeautyCanvasView canvasView = beautyView;
                    if (canvasView.firstDraw) {
                        canvasView.firstDraw = false;
                        int[] posA =
                                BeautyJNI.getEyeBallPosition(sourceCopy, this.leftEyeRect.left,
                                        this.leftEyeRect.top, this.leftEyeRect.width(),
                                        this.leftEyeRect.height());
                        this.leftEyeCenter = new Point(this.leftEyeRect.left + posA[0],
                                this.leftEyeRect.top + posA[1]);
                        int[] posB = BeautyJNI.getEyeBallPosition(sourceCopy, this.previewRect.left, this.previewRect.top,
                                this.previewRect.width(), this.previewRect.height());
                        this.endPoint = new Point(this.previewRect.left + posB[0], previewRect.top + posB[1]);
                        this.intensity = (int) (1.5f * ((float) this.leftEyeRect.height()));
                    }
                    if (this.leftEyeCenter == null && this.leftEyeRect != null) {
                        this.leftEyeCenter = new Point(this.leftEyeRect.centerX(), this.leftEyeRect.centerY());
                    }
                    this.leftLensRect = new Rect();
                    this.leftLensRect.left =
                            this.leftEyeRect.left > this.leftEyeCenter.x - (this.intensity / 2) ?
                                    this.leftEyeCenter.x - (this.intensity / 2) :
                                    this.leftEyeRect.left;
                    this.leftLensRect.top =
                            this.leftEyeRect.top > this.leftEyeCenter.y - (this.intensity / 2) ?
                                    this.leftEyeCenter.y - (this.intensity / 2) :
                                    this.leftEyeRect.top;
                    this.leftLensRect.right =
                            this.leftEyeRect.right <= this.leftEyeCenter.x + (this.intensity / 2) ?
                                    this.leftEyeCenter.x + (this.intensity / 2) :
                                    this.leftEyeRect.right;
                    this.leftLensRect.bottom =
                            this.leftEyeRect.bottom <= this.leftEyeCenter.y + (this.intensity / 2)
                                    ? this.leftEyeCenter.y + (this.intensity / 2)
                                    : this.leftEyeRect.bottom;
                    if (this.endPoint == null && this.previewRect != null) {
                        this.endPoint = new Point(this.previewRect.centerX(), previewRect.centerY());
                    }
                    this.edgeBounds = new Rect();
                    this.edgeBounds.left =
                            this.previewRect.left > this.endPoint.x - (this.intensity / 2) ?
                                    this.endPoint.x - (this.intensity / 2) :
                                    this.previewRect.left;
                    this.edgeBounds.top =
                            this.previewRect.top > this.endPoint.y - (this.intensity / 2) ?
                                    this.endPoint.y - (this.intensity / 2) :
                                    this.previewRect.top;
                    this.edgeBounds.right =
                            this.previewRect.right <= this.endPoint.x + (this.intensity / 2) ?
                                    this.endPoint.x + (this.intensity / 2) :
                                    this.previewRect.right;
                    this.edgeBounds.bottom =
                            this.previewRect.bottom <= this.endPoint.y + (this.intensity / 2) ?
                                    this.endPoint.y + (this.intensity / 2) :
                                    this.previewRect.bottom;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inMutable = true;
                    if (this.blushBitmap != null && !this.blushBitmap.isRecycled()) {
                        this.blushBitmap.recycle();
                    }
                    this.blushBitmap = BitmapFactory.decodeResource(appContext.getResources(),
                            R.drawable.beauty_lens_mask, opts);
                    this.blushBitmap =
                            Bitmap.createScaledBitmap(this.blushBitmap, this.intensity, this.intensity, false);

                    this.lensPixels =
                            new int[(this.blushBitmap.getWidth() * this.blushBitmap.getHeight())];
                    this.blushBitmap.getPixels(this.lensPixels, 0, this.blushBitmap.getWidth(), 0, 0, this.blushBitmap.getWidth(), blushBitmap.getHeight());
                    if (this.lensBitmap != null && !this.blushBitmap.isRecycled()) {
                        this.lensBitmap.recycle();
                    }
                    this.lensBitmap = BitmapFactory.decodeResource(appContext.getResources(),
                            R.drawable.beauty_lens, opts);
                    this.lensBitmap =
                            Bitmap.createScaledBitmap(this.lensBitmap, this.intensity, this.intensity, false);
                    if (this.leftLensBitmap != null && !this.leftLensBitmap.isRecycled()) {
                        this.leftLensBitmap.recycle();
                    }
                    this.leftLensBitmap = Bitmap.createBitmap(this.leftLensRect.width(),
                            this.leftLensRect.height(), Bitmap.Config.ARGB_8888);
                    if (this.rightLensBitmap != null && !this.rightLensBitmap.isRecycled()) {
                        this.rightLensBitmap.recycle();
                    }
                    this.rightLensBitmap = Bitmap.createBitmap(this.edgeBounds.width(),
                            this.edgeBounds.height(), Bitmap.Config.ARGB_8888);
                    this.hasSkin = true;
                    return;
                }

            }
        }

        public void computeEyeBagLayer() {
            if (this.mouthTouches != null && this.mouthTouches.size() != 0) {

                this.eyeBagPath = BeautyFilters.buildPath(this.mouthTouches);
                if (lipStrokes != null && lipStrokes.size() != 0) {
                    this.gesturePath = BeautyFilters.buildPath(lipStrokes);

                    // Tangent estimates for the last points; the results are not stored
                    int size = this.mouthTouches.size();
                    for (int i = size - 2; i < this.mouthTouches.size();
                         i++) {

                        if (i >= 0) {

                            ControlPoint controlPoint = new ControlPoint();
                            controlPoint.x = (float) this.mouthTouches.get(i).getPoint().x;
                            controlPoint.y = (float) this.mouthTouches.get(i).getPoint().y;
                            if (i == 0) {
                                ControlPoint controlPoint2 = new ControlPoint();
                                controlPoint2.x = (float) this.mouthTouches.get(i + 1).getPoint().x;
                                controlPoint2.y = (float) this.mouthTouches.get(i + 1).getPoint().y;
                                controlPoint.pX =
                                        (controlPoint2.x - controlPoint.x) / 3.0f;
                                controlPoint.pY =
                                        (controlPoint2.y - controlPoint.y) / 3.0f;
                            } else if (i != this.mouthTouches.size() - 1) {
                                ControlPoint controlPoint3 = new ControlPoint();
                                ControlPoint controlPoint4 = new ControlPoint();
                                controlPoint3.x = (float) this.mouthTouches.get(i + 1).getPoint().x;
                                controlPoint3.y = (float) this.mouthTouches.get(i + 1).getPoint().y;
                                controlPoint4.x = (float) this.mouthTouches.get(i - 1).getPoint().x;
                                controlPoint4.y = (float) this.mouthTouches.get(i - 1).getPoint().y;
                                controlPoint.pX =
                                        (controlPoint3.x - controlPoint4.x) / 3.0f;
                                controlPoint.pY =
                                        (controlPoint3.y - controlPoint4.y) / 3.0f;
                            } else {
                                ControlPoint controlPoint5 = new ControlPoint();
                                controlPoint5.x = (float) this.mouthTouches.get(i - 1).getPoint().x;
                                controlPoint5.y = (float) this.mouthTouches.get(i - 1).getPoint().y;
                                controlPoint.pX =
                                        (controlPoint.x - controlPoint5.x) / 3.0f;
                                controlPoint.pY =
                                        (controlPoint.y - controlPoint5.y) / 3.0f;
                            }
                        }
                    }
                    boolean first = true;
                    for (int i2 = 0; i2 < this.mouthTouches.size();
                         i2++) {

                        ControlPoint controlPoint6 = new ControlPoint();
                        controlPoint6.x = (float) this.mouthTouches.get(i2).getPoint().x;
                        controlPoint6.y = (float) this.mouthTouches.get(i2).getPoint().y;
                        if (first) {
                            this.eyeBagPath.moveTo(controlPoint6.x, controlPoint6.y);
                            first = false;
                        } else {

                            ControlPoint controlPoint7 = new ControlPoint();
                            controlPoint7.x = (float) this.mouthTouches.get(i2 - 1).getPoint().x;
                            controlPoint7.y = (float) this.mouthTouches.get(i2 - 1).getPoint().y;
                            this.eyeBagPath.cubicTo(controlPoint7.x + controlPoint7.pX,
                                    controlPoint7.y + controlPoint7.pY,
                                    controlPoint6.x - controlPoint6.pX,
                                    controlPoint6.y - controlPoint6.pY, controlPoint6.x,
                                    controlPoint6.y);
                        }
                    }

                    this.lipRect = BeautyFilters.computeBounds(this.eyeBagPath, sourceCopy, 5);

                    this.eyeBagPath.offset((float) (-this.lipRect.left),
                            (float) (-this.lipRect.top));
                    this.gesturePath.offset((float) (-this.lipRect.left),
                            (float) (-this.lipRect.top));
                    this.featherPaint = new Paint(1);
                    this.featherPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.featherPaint.setMaskFilter(
                            new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
                    this.clearPaint = new Paint(1);
                    this.clearPaint.setColor(0);
                    this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    this.clearPaint.setMaskFilter(
                            new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));
                    if (this.lipRect.width() * this.lipRect.height() > 0) {
                        this.mouthPixels = new int[(lipRect.width() * this.lipRect.height())];
                        this.sourceCopy.getPixels(this.mouthPixels, 0, this.lipRect.width(),
                                this.lipRect.left, this.lipRect.top, this.lipRect.width(),
                                lipRect.height());
                        if (this.mouthBitmap != null && !this.mouthBitmap.isRecycled()) {
                            this.mouthBitmap.recycle();
                        }
                        this.mouthBitmap = Bitmap.createBitmap(this.lipRect.width(),
                                this.lipRect.height(), Bitmap.Config.ARGB_8888);
                        if (this.mouthBitmap != null && !this.mouthBitmap.isRecycled()) {
                            this.maskCanvas = new Canvas(this.mouthBitmap);
                            this.acnePaint = new Paint();
                            this.hasLip = true;
                        }
                    }
                }
            }
        }

        public final void drawFrame() {
            if (effectFragment.getEffectState().isRunning()) {
                effectFragment.scheduleRefresh();
                return;
            }
            displayCanvas.drawBitmap(originalCopy, 0.0f, 0.0f, null);
            EffectFragment.applyEffect(effectIndex, displayBitmap);
        }

        public final void fitToView(int canvasWidth, int canvasHeight) {
            if (canvasWidth > 0 && canvasHeight > 0) {
                float drawableWidth = (float) sourceBitmap.getWidth();
                float drawableHeight = (float) sourceBitmap.getHeight();
                float maxWidth = (float) canvasWidth;
                float maxHeight = (float) canvasHeight;
                float scale = Math.min(maxWidth / drawableWidth, maxHeight / drawableHeight);
                this.minScale = scale;
                this.imageMatrix = new Matrix();
                Matrix imageMatrix = this.imageMatrix;
                imageMatrix.reset();
                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate((maxWidth - drawableWidth * scale) / 2.0f,
                        (maxHeight - drawableHeight * scale) / 2.0f);
                invalidate();
            }

        }

        public final void applyMaskRegions(BeautyOptions filterManager) {

            if (eyeBagStrokes != null && eyeBagStrokes.size() != 0 && blushStrokes != null &&
                    blushStrokes.size() != 0) {
                BeautyOptions.MaskSegment[] parts = new BeautyOptions.MaskSegment[14];
                parts[1] = new BeautyOptions.MaskSegment(
                        ((int) eyeBagStrokes.get(1).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(1).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(2).getPoint().y) - this.drawArea.top);
                parts[2] = new BeautyOptions.MaskSegment(
                        ((int) eyeBagStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(2).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(3).getPoint().y) - this.drawArea.top);
                parts[3] = new BeautyOptions.MaskSegment(
                        ((int) eyeBagStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(3).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(4).getPoint().y) - this.drawArea.top);
                parts[4] = new BeautyOptions.MaskSegment(
                        ((int) eyeBagStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(4).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(5).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(5).getPoint().y) - this.drawArea.top);
                parts[6] = new BeautyOptions.MaskSegment(0, 0, 0, this.drawArea.height());
                parts[8] = new BeautyOptions.MaskSegment(
                        ((int) blushStrokes.get(1).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(1).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(2).getPoint().y) - this.drawArea.top);
                parts[9] = new BeautyOptions.MaskSegment(
                        ((int) blushStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(2).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(3).getPoint().y) - this.drawArea.top);
                parts[10] = new BeautyOptions.MaskSegment(
                        ((int) blushStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(3).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(4).getPoint().y) - this.drawArea.top);
                parts[11] = new BeautyOptions.MaskSegment(
                        ((int) blushStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(4).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(5).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(5).getPoint().y) - this.drawArea.top);

                parts[13] = new BeautyOptions.MaskSegment(this.drawArea.width(), 0,
                        this.drawArea.width(), this.drawArea.height());

                filterManager.applySegments(parts);

            }
        }

    }
}
