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
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.app.AppCompatActivity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import java.util.ArrayList;
import java.util.List;

import unnamed.BeautyFilters;
import unnamed.DragRunnable;
import unnamed.EffectItem;
import unnamed.FaceDetectionResult;
import unnamed.MorphLines;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static String savedPath;
    public static Bitmap cachedBitmap;
    public TextView titleView;
    public ViewGroup container;
    public View compareView;
    public LinearLayout toolsLayout;
    public SeekBar intensitySeekBar;
    public int colorIndex;
    public ProgressDialog progressDialog;
    public BeautyTask loadTask;
    public Bitmap sourceBitmap;
    public BeautyCanvasView beautyView;
    public View bottomPanel;
    public TextView labelView;
    public LinearLayout colorToggleContainer;

    public StartAppAd startAppAd = new StartAppAd(this);
    public int maxLevel = 3;
    public int currentStep = 0;

    public enum EditMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN, APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }

    public class BeautyCanvasView extends View {
        public Rect magnifierSourceBounds;
        public FaceDetectionResult faceResult;
        public Rect canvasRect;
        public int magnifierRadius;
        public RectF magnifierSourceRect;
        public RectF magnifierViewRect;
        public Matrix imageMatrix;
        public Coordinate brushMode;
        public Paint paint;
        public Matrix inverseMatrix;
        public Coordinate lastMode;
        public Bitmap beautyBitmap;
        public Runnable pendingAction;
        public Path drawPath;
        public Bitmap blushOverlay;
        public Canvas blushCanvas;
        public Bitmap firstMask;
        public Path blushMaskPath;
        public Canvas firstCanvas;
        public int[] blushPixels;
        public Path firstPath;
        public Rect blushBounds;
        public int[] firstPixels;
        public Rect rightMagnifierRect;
        public Paint blushPaint;
        public Rect firstBounds;
        public Paint blurPaint;
        public Rect leftMagnifierRect;
        public boolean dragging = false;
        public int pointerId = 0;
        public int brushSize = 20;
        public float minScale = 0.1f;
        public float[] matrixVals = new float[9];
        public Bitmap originalBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap currentBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public TouchState touchState = new TouchState();
        public Paint magnifierPaint = new Paint();
        public List<EffectItem> eyeBagStrokes;
        public List<EffectItem> blushStrokes;
        public boolean hasBlush;

        public void startDrag(float x, float y) {
            pointerId = 0;
            dragging = true;
            Runnable pending = pendingAction;
            if (pending != null) {
                removeCallbacks(pending);
            }
            pendingAction = new DragRunnable(this, x, y);
            post(pendingAction);
        }

        /* Builds the blurred mask paths and buffers for both point groups */
        public void buildMask(int type) {
            int factor;
            if (faceResult != null) {
                factor = faceResult.getFaceBounds().width() / 12;
            } else {
                factor = 50;
            }

            if (null == eyeBagStrokes || eyeBagStrokes.size() == 0) {
                return;
            }

            if (null == blushStrokes || blushStrokes.size() == 0) {
                return;
            }

            List<EffectItem> eyePts = new ArrayList<>();
            eyePts.addAll(eyeBagStrokes);

            List<EffectItem> bluhPts = new ArrayList<>();
            bluhPts.addAll(blushStrokes);

            if (eyePts.size() == 0 && faceResult != null && faceResult.getLeftEyePoints().size() != 0) {
                eyePts.addAll(faceResult.getLeftEyePoints());
            }

            if (eyePts.size() == 0) {
                firstPath = new Path();
            } else if (type == 3 || type == 4) {
                firstPath = BeautyFilters.createPath(eyePts);
            } else if (type == 2) {
                eyePts.remove(0);
                firstPath = BeautyFilters.createPath(eyePts);
            } else if (type == 1) {
                eyePts.remove(0);
                eyePts.remove(eyePts.size() - 1);
                firstPath = BeautyFilters.createPath(eyePts);
            }

            firstBounds = BeautyFilters.computeBounds(firstPath, currentBitmap, factor);
            firstPath.offset(-firstBounds.left, -firstBounds.top);
            if (firstMask != null) {
                firstMask.recycle();
            }
            firstMask = Bitmap.createBitmap(firstBounds.width(), firstBounds.height(), Bitmap.Config.ARGB_8888);
            if (firstMask != null && !firstMask.isRecycled()) {
                firstCanvas = new Canvas(firstMask);
                blurPaint = new Paint();
                blurPaint.setMaskFilter(new BlurMaskFilter(factor, BlurMaskFilter.Blur.NORMAL));

                Matrix matrix = new Matrix();
                if (eyePts.size() != 0) {
                    if (type == 4) {
                        matrix.setScale(0.45f, 0.65f,
                                (float) eyePts.get(1).getPoint().x + ((float) eyePts.get(3).getPoint().x - (float) eyePts.get(1).getPoint().x) / 8 - (float) firstBounds.left,
                                (float) eyePts.get(3).getPoint().y + ((float) eyePts.get(1).getPoint().y - (float) eyePts.get(3).getPoint().y) / 4 - (float) firstBounds.top);
                    } else if (type == 2) {
                        matrix.setScale(0.45f, 0.55f,
                                (float) eyePts.get(1).getPoint().x + ((float) eyePts.get(3).getPoint().x - (float) eyePts.get(1).getPoint().x) / 4 - (float) firstBounds.left,
                                (float) eyePts.get(3).getPoint().y + ((float) eyePts.get(1).getPoint().y - (float) eyePts.get(3).getPoint().y) / 2 - (float) firstBounds.top);
                    } else if (type == 1) {
                        matrix.setScale(0.65f, 0.5f,
                                (float) eyePts.get(0).getPoint().x + ((float) eyePts.get(2).getPoint().x - (float) eyePts.get(0).getPoint().x) / 2 - (float) firstBounds.left, (float) eyePts.get(0).getPoint().y - (float) firstBounds.top);
                    } else if (type == 3) {
                        matrix.setScale(0.45f, 0.55f,
                                (float) eyePts.get(1).getPoint().x + ((float) eyePts.get(4).getPoint().x - (float) eyePts.get(1).getPoint().x) / 3 - (float) firstBounds.left, (float) eyePts.get(1).getPoint().y - (float) firstBounds.top);
                    }
                }
                firstPath.transform(matrix);
                blushPaint = new Paint();

                firstPixels = new int[firstBounds.width() * firstBounds.height()];

                if (bluhPts.size() == 0 && faceResult != null && faceResult.getRightEyePoints().size() != 0) {
                    bluhPts.addAll(faceResult.getRightEyePoints());
                }

                if (bluhPts.size() == 0) {
                    blushMaskPath = new Path();
                } else if (type == 3 || type == 4) {
                    blushMaskPath = BeautyFilters.createPath(bluhPts);
                } else if (type == 2) {
                    bluhPts.remove(0);
                    blushMaskPath = BeautyFilters.createPath(bluhPts);
                } else if (type == 1) {
                    bluhPts.remove(0);
                    bluhPts.remove(bluhPts.size() - 1);
                    blushMaskPath = BeautyFilters.createPath(bluhPts);
                }

                blushBounds = BeautyFilters.computeBounds(blushMaskPath, currentBitmap, factor);
                blushMaskPath.offset(-blushBounds.left, -blushBounds.top);
                blushOverlay = Bitmap.createBitmap(blushBounds.width(), blushBounds.height(), Bitmap.Config.ARGB_8888);
                if (blushOverlay != null && !blushOverlay.isRecycled()) {
                    blushCanvas = new Canvas(blushOverlay);

                    Matrix blushMatrix = new Matrix();
                    if (bluhPts.size() != 0) {
                        if (type == 4) {
                            blushMatrix.setScale(0.45f, 0.65f,
                                    (float) bluhPts.get(1).getPoint().x - ((float) bluhPts.get(1).getPoint().x - (float) bluhPts.get(3).getPoint().x) / 8 - (float) blushBounds.left,
                                    (float) bluhPts.get(3).getPoint().y + ((float) bluhPts.get(1).getPoint().y - (float) bluhPts.get(3).getPoint().y) / 4 - (float) blushBounds.top);
                        } else if (type == 2) {
                            blushMatrix.setScale(0.45f, 0.55f,
                                    (float) bluhPts.get(1).getPoint().x - ((float) bluhPts.get(1).getPoint().x - (float) bluhPts.get(3).getPoint().x) / 4 - (float) blushBounds.left,
                                    (float) bluhPts.get(3).getPoint().y + ((float) bluhPts.get(1).getPoint().y - (float) bluhPts.get(3).getPoint().y) / 2 - (float) blushBounds.top);
                        } else if (type == 1) {
                            blushMatrix.setScale(0.65f, 0.5f,
                                    (float) bluhPts.get(0).getPoint().x - ((float) bluhPts.get(0).getPoint().x - (float) bluhPts.get(2).getPoint().x) / 2 - (float) blushBounds.left, (float) bluhPts.get(0).getPoint().y - (float) blushBounds.top);
                        } else if (type == 3) {
                            blushMatrix.setScale(0.45f, 0.55f,
                                    (float) bluhPts.get(1).getPoint().x - ((float) bluhPts.get(1).getPoint().x - (float) bluhPts.get(4).getPoint().x) / 3 - (float) blushBounds.left, (float) bluhPts.get(1).getPoint().y - (float) blushBounds.top);
                        }
                    }

                    blushMaskPath.transform(blushMatrix);

                    blushPixels = new int[blushBounds.width() * blushBounds.height()];
                    hasBlush = true;
                }
            }
        }

        /* Outlines of both point groups plus the left and right borders of the canvas */
        public final void setSegments(MorphLines segs) {
            if (eyeBagStrokes != null && eyeBagStrokes.size() != 0) {
                if (blushStrokes != null && blushStrokes.size() != 0) {
                    segs.setSourceLines(new MorphLines.Line[]{
                            new MorphLines.Line((int) eyeBagStrokes.get(0).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(0).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(1).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(1).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) eyeBagStrokes.get(1).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(1).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(2).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(2).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) eyeBagStrokes.get(2).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(2).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(3).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(3).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) eyeBagStrokes.get(3).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(3).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(4).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(4).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) eyeBagStrokes.get(4).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(4).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(5).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) eyeBagStrokes.get(5).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(0).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(0).getPoint().y - canvasRect.top),
                            new MorphLines.Line(0, 0, 0, canvasRect.height()),
                            new MorphLines.Line((int) blushStrokes.get(0).getPoint().x - canvasRect.left, (int) blushStrokes.get(0).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(1).getPoint().x - canvasRect.left, (int) blushStrokes.get(1).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) blushStrokes.get(1).getPoint().x - canvasRect.left, (int) blushStrokes.get(1).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(2).getPoint().x - canvasRect.left, (int) blushStrokes.get(2).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) blushStrokes.get(2).getPoint().x - canvasRect.left, (int) blushStrokes.get(2).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(3).getPoint().x - canvasRect.left, (int) blushStrokes.get(3).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) blushStrokes.get(3).getPoint().x - canvasRect.left, (int) blushStrokes.get(3).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(4).getPoint().x - canvasRect.left, (int) blushStrokes.get(4).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) blushStrokes.get(4).getPoint().x - canvasRect.left, (int) blushStrokes.get(4).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(5).getPoint().x - canvasRect.left, (int) blushStrokes.get(5).getPoint().y - canvasRect.top),
                            new MorphLines.Line((int) blushStrokes.get(5).getPoint().x - canvasRect.left, (int) blushStrokes.get(5).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(0).getPoint().x - canvasRect.left, (int) blushStrokes.get(0).getPoint().y - canvasRect.top),
                            new MorphLines.Line(canvasRect.width(), 0, canvasRect.width(), canvasRect.height())});
                }
            }
        }

        /* Moves the first points of both groups towards each other by the given percentage */
        public void updateHandles(MorphLines segs, int posY) {
            float sx = (float) eyeBagStrokes.get(0).getPoint().x - (float) canvasRect.left;
            float sy = (float) eyeBagStrokes.get(0).getPoint().y - (float) canvasRect.top;
            float ex = (float) blushStrokes.get(0).getPoint().x - (float) canvasRect.left;
            float ey = (float) blushStrokes.get(0).getPoint().y - (float) canvasRect.top;
            if (sy > ey) {
                brushMode = new Coordinate(sx + (ex - sx) / 30 * 4 * posY / 100, sy - (sy - ey) / 30 * 4 * posY / 100);
            } else {
                brushMode = new Coordinate(sx + (ex - sx) / 30 * 4 * posY / 100, sy + (ey - sy) / 30 * 4 * posY / 100);
            }

            if (sy > ey) {
                lastMode = new Coordinate(ex - (ex - sx) / 30 * 4 * posY / 100, ey + (sy - ey) / 30 * 4 * posY / 100);
            } else {
                lastMode = new Coordinate(ex - (ex - sx) / 30 * 4 * posY / 100, ey - (ey - sy) / 30 * 4 * posY / 100);
            }

            MorphLines.Line topline = new MorphLines.Line((int) brushMode.posX, (int) brushMode.posY, (int) eyeBagStrokes.get(1).getPoint().x - (int) canvasRect.left
                    , (int) eyeBagStrokes.get(1).getPoint().y - (int) canvasRect.top);
            MorphLines.Line rightline = new MorphLines.Line((int) eyeBagStrokes.get(5).getPoint().x - (int) canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - (int) canvasRect.top
                    , (int) brushMode.posX, (int) brushMode.posY);
            MorphLines.Line otherTopLine = new MorphLines.Line((int) lastMode.posX, (int) lastMode.posY, (int) blushStrokes.get(1).getPoint().x - (int) canvasRect.left
                    , (int) blushStrokes.get(1).getPoint().y - (int) canvasRect.top);
            MorphLines.Line otherBottomLine = new MorphLines.Line((int) blushStrokes.get(5).getPoint().x - (int) canvasRect.left, (int) blushStrokes.get(5).getPoint().y - (int) canvasRect.top
                    , (int) lastMode.posX, (int) lastMode.posY);

            if (segs == null) {
                segs = new MorphLines();
                setSegments(segs);
                applyMaskRegions(segs);
            } else {
                if (segs.getTargetLines()[1] == null || segs.getSourceLines()[1] == null) {
                    setSegments(segs);
                    applyMaskRegions(segs);
                }
            }

            segs.getTargetLines()[0] = topline;
            segs.getTargetLines()[5] = rightline;
            segs.getTargetLines()[7] = otherTopLine;
            segs.getTargetLines()[12] = otherBottomLine;
        }

        /* Draws a zoomed view of the area under the touch point into one of two corner rects */
        public final void drawMagnifier(Canvas canvas, int x, int y) {
            // Switch sides when the touch point falls under the magnifier being shown
            if (leftMagnifierRect.contains(x, y) && touchState.showLeft) {
                touchState.showLeft = false;
                touchState.showRight = true;
            } else if (rightMagnifierRect.contains(x, y) && touchState.showRight) {
                touchState.showLeft = true;
                touchState.showRight = false;
            } else if (touchState.showLeft) {
                touchState.showLeft = true;
                touchState.showRight = false;
            } else if (touchState.showRight) {
                touchState.showLeft = false;
                touchState.showRight = true;
            } else {
                touchState.showLeft = true;
                touchState.showRight = false;
            }

            int left = x >= magnifierRadius ? x - magnifierRadius : 0;
            int top = y >= magnifierRadius ? y - magnifierRadius : 0;
            magnifierViewRect.left = left;
            magnifierViewRect.top = top;
            magnifierViewRect.right = magnifierRadius * 2 + left;
            magnifierViewRect.bottom = magnifierRadius * 2 + top;

            // Map the area around the touch point back into bitmap coordinates
            imageMatrix.invert(inverseMatrix);
            inverseMatrix.mapRect(magnifierSourceRect, magnifierViewRect);

            float sourceLeft = magnifierSourceRect.left;
            if (sourceLeft < 0.0f) {
                magnifierSourceRect.right -= sourceLeft;
                magnifierSourceRect.left = 0.0f;
            }
            if (magnifierSourceRect.top < 0.0f) {
                BeautyActivity.setMagnifierRect(BeautyActivity.this, magnifierSourceRect);
                RectF shared = BeautyActivity.getMagnifierRect(BeautyActivity.this);
                shared.bottom -= magnifierSourceRect.top;
                magnifierSourceRect.top = 0.0f;
            }
            if (magnifierSourceRect.right > sourceBitmap.getWidth()) {
                BeautyActivity.setMagnifierRect(BeautyActivity.this, magnifierSourceRect);
                BeautyActivity.getMagnifierRect(BeautyActivity.this).left -= magnifierSourceRect.right - sourceBitmap.getWidth();
                magnifierSourceRect.right = sourceBitmap.getWidth();
            }
            if (magnifierSourceRect.bottom > sourceBitmap.getHeight()) {
                BeautyActivity.setMagnifierRect(BeautyActivity.this, magnifierSourceRect);
                BeautyActivity.getMagnifierRect(BeautyActivity.this).top -= magnifierSourceRect.bottom - sourceBitmap.getHeight();
                magnifierSourceRect.bottom = sourceBitmap.getHeight();
            }
            magnifierSourceRect.round(magnifierSourceBounds);
            if (touchState.showLeft) {
                canvas.drawBitmap(originalBitmap, magnifierSourceBounds, leftMagnifierRect, magnifierPaint);
            } else {
                canvas.drawBitmap(originalBitmap, magnifierSourceBounds, rightMagnifierRect, magnifierPaint);
            }
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            public ScaleListener() {
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] focus = new float[]{detector.getFocusX(), detector.getFocusY()};
                float scale = Math.max(0.1f, Math.min(detector.getScaleFactor(), 5.0f));
                imageMatrix.postScale(scale, scale, focus[0], focus[1]);
                imageMatrix.getValues(matrixVals);
                float currentScale = matrixVals[0];
                // Keep the zoom from going below the minimum scale
                if (currentScale < minScale) {
                    imageMatrix.postScale(minScale / currentScale, minScale / currentScale, focus[0], focus[1]);
                }
                invalidate();
                return true;
            }
        }

        class ControlPoint {
            public float extentY;
            public float extentX;
            public float tangentX;
            public float tangentY;

            public ControlPoint() {
            }

            @Override
            public String toString() {
                return tangentX + ", " + tangentY;
            }
        }

        public class Coordinate {
            public float posX;
            public float posY;

            public Coordinate(float posX, float posY) {
                this.posX = posX;
                this.posY = posY;
            }
        }

        private class BitmapEntry {
            public Bitmap bitmap;
            public int offsetX;
            public int offsetY;
        }

        private class TouchState {
            public List<EffectItem> strokePoints = new ArrayList<>();
            public boolean showLeft = false;
            public boolean showRight = false;
            public List<EffectItem> pendingPoints = new ArrayList<>();
            public Point startPoint = new Point();
            public List<EffectItem> undoPoints = new ArrayList<>();
            public int stepCount = 0;
            public int moveCount = 0;
            public int offsetX = 0;
            public int offsetY = 0;
            public int deltaX = 0;
            public int deltaY = 0;
            public List<EffectItem> redoPoints = new ArrayList<>();
            public Point lastPoint = new Point();
            public int pointerCount = 0;

            public TouchState() {
            }

            public void reset() {
                stepCount = 0;
                deltaX = 0;
                deltaY = 0;
                offsetY = 0;
                offsetX = 0;
                moveCount = 0;
                pointerCount = 0;
                showLeft = false;
                showRight = false;
                pendingPoints.clear();
                redoPoints.clear();
                undoPoints.clear();
                strokePoints.clear();
            }
        }
    }

}
