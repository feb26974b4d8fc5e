package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.melsaro.metal.BeautyPlus.R;
import com.startapp.android.publish.adsCommon.StartAppAd;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import unnamed.ColorAdapter;
import unnamed.EffectItem;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    // ---- Views / utilities ----
    public Activity activity = this;
    public BeautyCanvasView beautyView;
    public ImageView beforeImage, afterImage, beforeView, afterView;
    public TextView labelText;
    public TextView labelView;
    public TextView titleView; // top bar title
    public TextView hintText;
    public Switch mouthSwitch;

    // ---- Edit mode state ----
    public enum EditMode {
        NONE, AUTO, FILTER, SKIN, ACNE, SLIM, EYEBAG, ENLARGE, BRIGHTEN,
        APPLY, CANCEL, LIP, BLUSH, BASE, EYECOLOR, LANDMARK, TEETH
    }

    public EditMode currentMode2 = EditMode.NONE;
    public EditMode previousMode = EditMode.NONE;

    // Panels
    public LinearLayout effectPanel;
    public LinearLayout blushPanel;
    public LinearLayout colorToggleContainer;

    // Images and bitmaps
    public static Bitmap cachedBitmap;
    public static String savedPath;
    public static String cachePath;
    public Bitmap sourceBitmap, previewBitmap;

    // Panels state
    public int actionIndex;
    public int savedEditMode;
    public int animOffset;

    public EffectFragment effectFragment;
    public EditState editState;

    // Seekbars
    public SeekBar mainBar;
    public SeekBar customBar;
    public SeekBar autoBar;
    public SeekBar blushBar;

    // Color layer (lip/base/blush/eye color)
    public ColorAdapter colorAdapter;
    public RecyclerView colorRecycler;

    public TextView label;

    public int defaultMode = 1;
    public int maxLevel = 3;

    // Flags
    public boolean acneRunning = false;
    public boolean skinRunning = false;
    public boolean autoRunning = false;
    public boolean faceDetected = true, isFaceDetecting = true;
    public boolean isFirstLoad = true;
    public int currentStep = 0;
    public boolean isEffectVisible = false;
    public boolean isBlurVisible = false;
    public boolean applied = false;

    public int mColor;
    public int mRadio;
    public int blushColor;
    public int blushAlpha;

    public StartAppAd startAppAd = new StartAppAd(this);

    public ProgressDialog loadingDialog;
    public ProgressDialog applyDialog;
    public ProgressDialog saveDialog;

    public void myClickHandler(View view) {
        final int vid = view.getId();

        // --- Apply actions ---
        if (vid == R.id.beauty_action_apply || vid == R.id.beauty_action_apply_color || vid == R.id.beauty_action_apply_auto) {
            if (currentMode2.equals(EditMode.LANDMARK)) {
                label.setText(R.string.intensity);
                commitEditChanges();
            } else {
                titleView.setText("Face Editor");
                showPanel(4);

                if (faceDetected) {
                    beautyView.editState.editMode = savedEditMode;

                    if (autoRunning && currentMode2.equals(EditMode.AUTO)) return;

                    if (currentMode2.equals(EditMode.ACNE)) {
                        Bitmap overlay = beautyView.overlayBitmap;
                        if (overlay != null && !overlay.isRecycled()) {
                            beautyView.workCanvas.drawBitmap(beautyView.overlayBitmap, 0, 0, beautyView.bitmapPaint);
                            beautyView.resultCanvas.drawBitmap(beautyView.overlayBitmap, 0, 0, beautyView.bitmapPaint);
                        }
                    }

                    if (!currentMode2.equals(EditMode.ACNE)) {
                        beautyView.workCanvas.drawBitmap(beautyView.originalCopy, 0, 0, beautyView.bitmapPaint);
                        beautyView.baseCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    }

                    commitEditChanges();

                    if (effectFragment.getParameter().isChanged() && !currentMode2.equals(EditMode.ACNE)) {
                        effectFragment.finishEditing();
                    }

                    applied = true;
                    currentMode2 = EditMode.APPLY;
                    BeautyCanvasView.resizeEditView(beautyView, animOffset, actionIndex);
                }
            }

            // --- Cancel actions ---
        } else if (vid == R.id.beauty_action_cancel || vid == R.id.beauty_action_cancel_color || vid == R.id.beauty_action_cancel_auto) {
            if (currentMode2.equals(EditMode.LANDMARK)) {
                label.setText(R.string.intensity);
                resetLandmarkView();
                return;
            }
            titleView.setText("Face Editor");
            showPanel(4);

            if (faceDetected) {
                savedEditMode = beautyView.editState.editMode;
                resetLandmarkView();

                if (effectFragment.getParameter().isChanged()) {
                    beautyView.resultCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    effectFragment.finishEditing();
                } else {
                    beautyView.resultCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    beautyView.baseCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                }

                EffectFragment.setSelectedEffect(beautyView.editState.editMode, beautyView.displayBitmap);
                BeautyCanvasView.resizeEditView(beautyView, animOffset, actionIndex);

                applied = false;
                currentMode2 = EditMode.CANCEL;
            }

        } else if (vid == R.id.beauty_auto) {
            titleView.setText(R.string.auto);
            currentMode2 = EditMode.AUTO;
            showPanel(3);
            prepareAutoMode();
            autoBar.setProgress(0);
            beautyView.brushRadius = 0;

            if (faceDetected && !isFaceDetecting && !autoRunning) {
                BeautyCanvasView.loadAutoBeautyBuffer(beautyView);
            }

        } else if (vid == R.id.beauty_button_filter) {
            titleView.setText(R.string.filter);
            ensureEffectFragment();
            showPanel(2);
            EffectFragment.setSelectedEffect(beautyView.editState.editMode, beautyView.originalCopy);

        } else if (vid == R.id.beauty_button_skin) {
            titleView.setText(R.string.skin);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.SKIN;
            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(0);

        } else if (vid == R.id.beauty_button_slim) {
            titleView.setText(R.string.slim);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.SLIM;
            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);
            if (!isFaceDetecting) {
                mainBar.setProgress(beautyView.editState.lipCount);
            }

        } else if (vid == R.id.beauty_button_eye_bag) {
            titleView.setText(R.string.eyebag);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.EYEBAG;
            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.blurCount);
            beautyView.brushRadius = beautyView.editState.blurCount;

        } else if (vid == R.id.beauty_button_enlarge) {
            titleView.setText(R.string.enlarge);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.ENLARGE;
            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.counter);
            beautyView.brushRadius = beautyView.editState.counter;

        } else if (vid == R.id.beauty_button_brighten) {
            titleView.setText(R.string.bright);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.BRIGHTEN;
            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.lastMode);
            beautyView.brushRadius = beautyView.editState.lastMode;

        } else if (vid == R.id.beauty_button_lips) {
            hintText.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.lip);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.LIP;
            colorToggleContainer.setVisibility(0);
            blushPanel.setVisibility(4);
            showPanel(5);
            customBar.setProgress(15);
            beautyView.brushRadius = 15;

            initLipLayer();
            colorAdapter.setSelectedPosition(mColor);
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_teeth) {
            hintText.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.teeth);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.TEETH;
            showPanel(0);
            mainBar.setProgress(0);
            beautyView.brushRadius = 0;

        } else if (vid == R.id.beauty_button_eyecolor) {
            hintText.setVisibility(View.VISIBLE);
            titleView.setText(R.string.eyecolor);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.EYECOLOR;
            colorToggleContainer.setVisibility(4);
            blushPanel.setVisibility(4);
            showPanel(5);
            customBar.setProgress(15);
            beautyView.brushRadius = 15;

            initEyeColorLayer();
            colorAdapter.setSelectedPosition(mRadio);
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_base) {
            titleView.setText(R.string.base);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.BASE;
            colorToggleContainer.setVisibility(4);
            blushPanel.setVisibility(4);
            showPanel(5);
            hintText.setVisibility(View.INVISIBLE);
            customBar.setProgress(15);
            beautyView.brushRadius = 15;

            initBaseLayer();
            colorAdapter.setSelectedPosition(blushAlpha);
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_blush) {
            titleView.setText(R.string.blush);
            setCurrentMode(defaultMode);
            currentMode2 = EditMode.BLUSH;
            colorToggleContainer.setVisibility(4);
            blushPanel.setVisibility(0);
            showPanel(5);
            hintText.setVisibility(View.INVISIBLE);
            customBar.setProgress(15);
            beautyView.brushRadius = 15;

            initBlushLayer();
            colorAdapter.setSelectedPosition(blushColor);
            colorRecycler.setAdapter(colorAdapter);

            beforeImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            afterImage.setBackgroundColor(0);
            beforeView.setBackgroundColor(0);
            afterView.setBackgroundColor(0);

        } else if (vid == R.id.beauty_edit_reset) {
            beautyView.setScaleMatrix(1);

        } else if (vid == R.id.beauty_action_switch_mouth) {
            if (mouthSwitch.isChecked()) {
                labelText.setText(R.string.mouth_open);
                isFirstLoad = true;
            } else {
                labelText.setText(R.string.mouth_closed);
                isFirstLoad = false;
            }

        } else if (vid == R.id.blush_style_1) {
            beforeImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            afterImage.setBackgroundColor(0);
            beforeView.setBackgroundColor(0);
            afterView.setBackgroundColor(0);
            beautyView.buildMask(1);

            new MaskRenderTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_2) {
            beforeImage.setBackgroundColor(0);
            afterImage.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            beforeView.setBackgroundColor(0);
            afterView.setBackgroundColor(0);
            beautyView.buildMask(2);

            new MaskRenderTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_3) {
            beforeImage.setBackgroundColor(0);
            afterImage.setBackgroundColor(0);
            beforeView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            afterView.setBackgroundColor(0);
            beautyView.buildMask(3);

            new MaskRenderTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_4) {
            beforeImage.setBackgroundColor(0);
            afterImage.setBackgroundColor(0);
            beforeView.setBackgroundColor(0);
            afterView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            beautyView.buildMask(4);

            new MaskRenderTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.button_straighten_rotate_left) {
            beautyView.setScaleMatrix(3);

        } else if (vid == R.id.button_straighten_rotate_right) {
            beautyView.setScaleMatrix(2);

        } else if (vid == R.id.button_straighten_flip_horizontal) {
            beautyView.setScaleMatrix(4);

        } else if (vid == R.id.button_straighten_flip_vertical) {
            beautyView.setScaleMatrix(5);

        } else if (vid == R.id.beauty_button_save_reset) {
            labelView.setTextColor(getResources().getColorStateList(R.color.icon_color));

            beautyView.workCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.baseCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            BeautyCanvasView.runOverlayStep(beautyView);
            BeautyCanvasView.runBlendStep(beautyView);
            BeautyCanvasView.runSmoothStep(beautyView);

            LinkedHashSet<BeautyCanvasView.Spot> spots = beautyView.orderedSpots;
            if (spots != null && spots.size() > 0) {
                beautyView.orderedSpots.clear();
            }

            beautyView.editState.reset();
            savedEditMode = 0;

            effectFragment.getParameter().reset();

            beautyView.hasEyeColor = false;
            beautyView.hasSlim = false;
            beautyView.hasEnlarge = false;
            beautyView.hasBrighten = false;
            beautyView.hasTeeth = false;
            showPanel(4);

            beautyView.invalidate();

        } else if (vid == R.id.beauty_button_save_image) {
            showPanel(4);
            saveImage();
        } else if (vid == R.id.beauty_button_cancel_image) {
            showSaveDialog();
        } else if (vid == R.id.beauty_button_landmark_edit) {
            List<EffectItem> leftPoints;
            if (currentMode2.equals(EditMode.EYECOLOR)) {
                leftPoints = beautyView.leftEyeTouches;
                if (leftPoints == null || leftPoints.size() == 0) {
                    return;
                }
                List<EffectItem> rightPoints = beautyView.rightEyeTouches;
                if (rightPoints == null || rightPoints.size() == 0) {
                    return;
                }
                Point leftCenter = beautyView.leftEyeCenter;
                if (leftCenter == null) {
                    return;
                }
                Point rightCenter = beautyView.endPoint;
                if (rightCenter == null) {
                    return;
                }

            } else if (currentMode2.equals(EditMode.TEETH)) {
                leftPoints = beautyView.lipStrokes;
                if (leftPoints == null) {
                    return;
                }
                if (leftPoints.size() == 0) {
                    return;
                }

            } else if (currentMode2.equals(EditMode.LIP)) {
                leftPoints = beautyView.lipStrokes;
                if (leftPoints != null && leftPoints.size() != 0) {
                    List<EffectItem> rightPoints = beautyView.mouthTouches;
                    if (rightPoints != null && rightPoints.size() == 0) {
                    }
                }
                return;
            }

            showPanel(0);
            hintText.setVisibility(View.INVISIBLE);

            if (currentStep != 0) {
                beautyView.margin = currentStep / 6;
            } else {
                beautyView.margin = sourceBitmap.getWidth() / 6;
            }

            if (beautyView.acneBounds == null) {
                beautyView.acneBounds = new Rect(0, 0, beautyView.margin * 2, beautyView.margin * 2);
            }

            if (beautyView.clipRect == null) {
                beautyView.clipRect = new Rect(currentStep - beautyView.margin * 2, 0, currentStep, beautyView.margin * 2);
            }

            if (beautyView.imageBounds == null) {
                beautyView.imageBounds = new RectF();
            }
            if (beautyView.faceBounds == null) {
                beautyView.faceBounds = new RectF();
            }

            if (beautyView.blushRect == null) {
                beautyView.blushRect = new Rect();
            }
            if (beautyView.edgePaint == null) {
                beautyView.edgePaint = new Paint();
            }

            beautyView.edgePaint.setColor(Color.WHITE);
            beautyView.edgePaint.setStrokeWidth(1.0f);
            beautyView.edgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            beautyView.edgePaint.setAntiAlias(true);

            BrushParams brushItem;
            if (currentMode2.equals(EditMode.EYECOLOR)) {
                label.setText(R.string.iris);
                mainBar.setProgress(12);
                previousMode = EditMode.EYECOLOR;
                currentMode2 = EditMode.LANDMARK;
                beautyView.landmarkMarks = new LinkedHashSet<>(14);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                Point leftEyeCenter = beautyView.leftEyeCenter;
                if (leftEyeCenter != null) {
                    beautyView.landmarkMarks.add(new BrushParams(leftEyeCenter.x, leftEyeCenter.y, beautyView.intensity / 5, leftEyeCenter.x, leftEyeCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.leftEyeTouches != null) {
                    for (EffectItem point : beautyView.leftEyeTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.WHITE, point.getIndex()));
                    }
                }
                Point rightEyeCenter = beautyView.endPoint;
                if (rightEyeCenter != null) {
                    brushItem = new BrushParams(rightEyeCenter.x, rightEyeCenter.y, beautyView.intensity / 5, rightEyeCenter.x, rightEyeCenter.y, Color.YELLOW, Color.WHITE);
                    beautyView.landmarkMarks.add(brushItem);
                }
                if (beautyView.rightEyeTouches != null) {
                    for (EffectItem point : beautyView.rightEyeTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.WHITE, point.getIndex()));
                    }
                }
                if (beautyView.editState.eraseStrokes != null && beautyView.leftEyeTouches != null && beautyView.leftEyeTouches.size() != 0) {
                    beautyView.editState.eraseStrokes.clear();
                    beautyView.editState.eraseStrokes.addAll(beautyView.leftEyeTouches);
                }
                if (beautyView.editState.addStrokes != null) {
                    if (beautyView.rightEyeTouches != null && beautyView.rightEyeTouches.size() != 0) {
                        beautyView.editState.addStrokes.clear();
                        beautyView.editState.addStrokes.addAll(beautyView.rightEyeTouches);
                    }
                }
                if (beautyView.editState.lastPoint != null && beautyView.leftEyeCenter != null) {
                    beautyView.editState.lastPoint.x = beautyView.leftEyeCenter.x;
                    beautyView.editState.lastPoint.y = beautyView.leftEyeCenter.y;
                }
                if (beautyView.editState.startPoint != null && beautyView.endPoint != null) {
                    beautyView.editState.startPoint.x = beautyView.endPoint.x;
                    beautyView.editState.startPoint.y = beautyView.endPoint.y;
                }

                beautyView.invalidate();
            } else if (currentMode2.equals(EditMode.LIP)) {
                label.setVisibility(4);
                mainBar.setVisibility(4);
                previousMode = EditMode.LIP;
                currentMode2 = EditMode.LANDMARK;
                beautyView.landmarkMarks = new LinkedHashSet<>(20);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                if (beautyView.mouthTouches != null) {
                    for (EffectItem point : beautyView.mouthTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.BLUE, point.getIndex()));
                    }
                    if (beautyView.editState.leftPoints != null) {
                        beautyView.editState.leftPoints.clear();
                        beautyView.editState.leftPoints.addAll(beautyView.mouthTouches);
                    }
                }
                if (beautyView.lipStrokes != null) {
                    for (EffectItem point : beautyView.lipStrokes) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.CYAN, point.getIndex()));
                    }
                    if (beautyView.editState.fixedStrokes != null) {
                        beautyView.editState.fixedStrokes.clear();
                        beautyView.editState.fixedStrokes.addAll(beautyView.lipStrokes);
                    }
                }
                beautyView.invalidate();
            } else if (currentMode2.equals(EditMode.TEETH)) {
                label.setVisibility(4);
                mainBar.setVisibility(4);
                previousMode = EditMode.TEETH;
                currentMode2 = EditMode.LANDMARK;
                beautyView.landmarkMarks = new LinkedHashSet<>(8);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                List<EffectItem> lipStrokes = beautyView.lipStrokes;
                if (lipStrokes == null || lipStrokes.size() == 0) {
                    showPanel(0);
                    label.setVisibility(0);
                    mainBar.setVisibility(0);
                    currentMode2 = EditMode.TEETH;
                    return;
                }
                List<EffectItem> lipStrokes2 = beautyView.lipStrokes;
                if (lipStrokes2 != null) {
                    for (EffectItem point : lipStrokes2) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.CYAN, point.getIndex()));
                    }
                    if (beautyView.editState.fixedStrokes != null) {
                        beautyView.editState.fixedStrokes.clear();
                        beautyView.editState.fixedStrokes.addAll(beautyView.lipStrokes);
                    }
                }
                beautyView.invalidate();
            }
        } else {
            if (effectFragment != null) {
                effectFragment.handleClick(vid);
            }
            if (vid == R.id.button_lib_cancel || vid == R.id.button_lib_ok) {
                showPanel(4);
            }
        }
    }

    private class BrushParams {
        public int radius;


        public BrushParams(int ox, int oy, int lineWidth, int strokeX, int strokeY, int paintColor, int textColor) {
            radius = lineWidth;
            startX = ox;
            startY = oy;
            centerX = strokeX;
            centerY = strokeY;
            color = paintColor;
            endX = textColor;
        }

        public int startY;

        public int color;

        public int centerY;
        public int centerX;
        public int startX;
        public int endX;
    }
}
