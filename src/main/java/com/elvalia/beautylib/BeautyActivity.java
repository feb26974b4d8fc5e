package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.startapp.android.publish.adsCommon.StartAppAd;

import unnamed.BeautyFilters;
import unnamed.EffectLoadTask;
import unnamed.ColorPalette;
import unnamed.LookupTable;
import unnamed.EffectLoadCallback;
import unnamed.SkinCallback;
import unnamed.BrightenCallback;
import unnamed.PaletteCallback;
import unnamed.PaletteSelectCallback;
import unnamed.BeautyHelper;
import unnamed.SlimCallback;
import unnamed.SlimDoneCallback;
import unnamed.EnlargeCallback;
import unnamed.EnlargeDoneCallback;
import unnamed.SkinDoneCallback;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    public static Bitmap cachedBitmap;
    public static String cachePath;
    public static String savedPath;
    public Bitmap sourceBitmap;
    public StartAppAd startAppAd = new StartAppAd(this);
    public int defaultMode = 1;
    public int maxLevel = 3;
    public Activity activity = this;
    // 当前的编辑模式
    public EditMode currentMode2;
    // 前一个编辑模式
    public EditMode previousMode = currentMode2 = EditMode.NONE;
    public Bitmap previewBitmap;
    public BeautyCanvasView beautyView;
    public EffectFragment effectFragment;
    public RecyclerView colorRecycler;
    public EffectLoadTask colorAdapter;
    // 美颜任务
    public BeautyTask loadTask;
    public EffectTask effectTask;
    public EditState editState;
    public Context appContext = this;
    public int colorIndex;
    public int effectIndex;
    public int blushIndex;
    public int blushSelection;
    public int baseSelection;
    public int currentMode = defaultMode;
    public int actionIndex;
    public boolean acneRunning = false;
    public boolean detailRunning = false;
    public boolean autoRunning = false;
    public boolean faceDetected = true;
    public boolean isFaceDetecting = true;
    public boolean isFirstLoad = true;
    public boolean isSmoothDetecting = false;
    public int animOffset = 0;
    public int[] faceLandmarks;
    public ViewGroup container;
    public RectF faceBounds;
    public AlertDialog confirmDialog;
    public int[] faceRect;
    public ProgressDialog loadingDialog;
    public ProgressDialog progressDialog;
    public SeekBar intensitySeekBar, intensitySeekBar2;
    public SeekBar colorSeekBar;
    public SeekBar mainBar;
    public View bottomPanel;
    public int currentStep;
    public View compareView;
    public View bottomBar;
    public LinearLayout toolsLayout;
    public ProgressDialog applyDialog;
    // 关于特效TextView
    public TextView labelView, labelText, titleView, titleText;
    public Switch mouthSwitch;
    public ColorPalette effectConfig;
    public LinearLayout colorToggleContainer;
    public ViewGroup mainLayout;
    public ProgressDialog saveDialog;
    public SeekBar.OnSeekBarChangeListener seekBarListener =new BeautyHelper(this);
    public View effectContainer;
    public View overlayView;
    public int screenHeight = 0;
    public boolean detailPending = false;
    public boolean fxActive = false;
    public boolean isEditing = false;
    public Animation fadeAnimation;
    public Animation hideAnimation;
    public boolean applied = false;
    public TextView label;
    public ViewFlipper viewFlipper;
    public LinearLayout blushPanel;
    public ProgressDialog progressDialog2;
    public ImageView beforeImage, afterImage;
    // 设置前后对比变量
    public ImageView beforeView, afterView;

    public static RectF getFaceBounds(BeautyActivity currentActicity){
        return currentActicity.faceBounds;
    }

    public static void saveBitmapFor(BeautyActivity currentActicity){
        currentActicity.saveBitmap();
    }

    public static StartAppAd getStartAppAd(BeautyActivity beautyActivity){
        return 	beautyActivity.startAppAd;
    }

    public static void playAnimSoundFor(BeautyActivity beautyActivity){
        beautyActivity.playAnimSound();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public void setupSkinAdapter() {
        // 肤色加载任务
        colorAdapter = new EffectLoadTask(BeautyFilters.skinFilters, new SkinCallback(this), 100, false);
        colorAdapter.setCallback(new BrightenCallback(this));
    }

    public void setupFaceAdapter() {
        // 脸部加载任务
        colorAdapter = new EffectLoadTask(BeautyFilters.faceFilters, new SkinDoneCallback(this), 100, false);
        colorAdapter.setCallback(new EffectLoadCallback(this));
    }

    public void setupEnlargeAdapter() {
        // 放大加载任务
        colorAdapter = new EffectLoadTask(BeautyFilters.enlargeFilters, new EnlargeCallback(this), 100, false);
        colorAdapter.setCallback(new EnlargeDoneCallback(this));
    }

    public void setupPalette() {
        if (beautyView.displayBitmap == null) {
            beautyView.displayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (EffectFragment.effectData == null) EffectFragment.initEffectData();
        PaletteCallback paletteCallback = new PaletteCallback(this);
        int[] paletteTable = new int[33];
        System.arraycopy(LookupTable.colors, 0, paletteTable, 0, 33);
        // 创建色卡
        effectConfig = new ColorPalette(paletteTable, paletteCallback, com.melsaro.metal.BeautyPlus.R.color.main_footer,
                com.melsaro.metal.BeautyPlus.R.color.colorPrimary, 100, false);
        effectConfig.setCallback(new PaletteSelectCallback(this));
    }

    public void setupSlimAdapter() {
        // 瘦脸加载任务
        colorAdapter = new EffectLoadTask(BeautyFilters.slimFilters, new SlimCallback(this), 100, false);
        colorAdapter.setCallback(new SlimDoneCallback(this));
    }

    private class BrushParams {
        public int radius, startX, startY, centerX, centerY, color, endX;

        public BrushParams(int radius, int startX, int startY, int centerX, int centerY, int color, int endX) {
            this.radius = radius;
            this.startX = startX;
            this.startY = startY;
            this.centerX = centerX;
            this.centerY = centerY;
            this.color = color;
            this.endX = endX;
        }
    }

    public final void playAnimSound() {
        MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(appContext, com.melsaro.metal.BeautyPlus.R.raw.anim_sound);
        mediaPlayer.start();
    }

    public final void revertMode() {
        switch (currentMode2) {
            case CANCEL: {
                break;
            }
            case LANDMARK: {
                label.setVisibility(View.VISIBLE);
                mainBar.setVisibility(View.VISIBLE);
                if (previousMode.equals(EditMode.EYECOLOR)) {
                    showPanel(5);
                    currentMode2 = previousMode;
                } else if (previousMode.equals(EditMode.LIP)) {
                    showPanel(5);
                    currentMode2 = previousMode;
                } else if (previousMode.equals(EditMode.TEETH)) {
                    label.setVisibility(View.VISIBLE);
                    mainBar.setVisibility(View.VISIBLE);
                    showPanel(0);
                    currentMode2 = previousMode;
                }
                if (beautyView.landmarkMarks != null) {
                    beautyView.landmarkMarks.clear();
                }
                beautyView.invalidate();
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case AUTO: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                if (beautyView.autoDetailBitmap != null) {
                    beautyView.autoDetailBitmap.recycle();
                }
                if (beautyView.autoSmoothBitmap != null) {
                    beautyView.autoSmoothBitmap.recycle();
                }
                if (beautyView.brushRadius!=0) {
                    BeautyCanvasView.runBlendStep(beautyView);
                    BeautyCanvasView.runSmoothStep(beautyView);
                }
                detailRunning=false;
                break;
            }
            case SKIN: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.eyeCount = beautyView.brushRadius;
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case FILTER: {

                break;
            }
            case SLIM: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.lipCount = beautyView.brushRadius;
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case ACNE: {
                if (!beautyView.isEnabled) {
                    beautyView.editState.mode= beautyView.brushRadius;
                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }
                if (beautyView.backupBitmap != null) {
                    beautyView.backupBitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
                if (beautyView.orderedSpots != null & beautyView.orderedSpots.size() > 0) {
                    beautyView.orderedSpots.clear();
                }
                BeautyCanvasView.runSmoothStep(beautyView);
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                break;
            }
            case EYEBAG: {
                if (beautyView.leftMaskBitmap != null && !beautyView.leftMaskBitmap.isRecycled()) {
                    beautyView.leftMaskBitmap.recycle();
                }
                if (beautyView.eyeBagOverlay != null && !beautyView.eyeBagOverlay.isRecycled()) {
                    beautyView.eyeBagOverlay.recycle();
                }
                beautyView.hasSlim = false;
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.blurCount = beautyView.brushRadius;
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case ENLARGE: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.counter = beautyView.brushRadius;
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case BRIGHTEN: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.lastMode = beautyView.brushRadius;
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case LIP: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case BLUSH: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case BASE: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);

                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case EYECOLOR: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);

                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            case TEETH: {
                EffectFragment.copyBitmap(beautyView.editState.editMode,beautyView.displayBitmap);
                BeautyCanvasView.runOverlayStep(beautyView);
                BeautyCanvasView.runBlendStep(beautyView);
                BeautyCanvasView.runSmoothStep(beautyView);
                break;
            }
            default: {

                break;
            }
        }
    }

    public final void restoreMode() {
        switch (currentMode2) {
            case NONE: {
                break;
            }
            case LANDMARK: {
                label.setVisibility(View.VISIBLE);
                mainBar.setVisibility(View.VISIBLE);
                if (beautyView.landmarkMarks != null) {
                    beautyView.landmarkMarks.clear();
                }
                if (previousMode.equals(EditMode.EYECOLOR)) {
                    showPanel(5);
                    currentMode2 = previousMode;
                    if (beautyView.leftEyeCenter != null && beautyView.editState.lastPoint != null) {
                        beautyView.leftEyeCenter.x = beautyView.editState.lastPoint.x;
                        beautyView.leftEyeCenter.y=beautyView.editState.lastPoint.y;
                    }
                    if (beautyView.endPoint != null && beautyView.editState.startPoint != null) {
                        beautyView.endPoint.x = beautyView.editState.startPoint.x;
                        beautyView.endPoint.y=beautyView.editState.startPoint.y;
                    }
                    if (beautyView.leftEyeTouches != null && beautyView.editState.eraseStrokes != null) {
                        beautyView.leftEyeTouches.clear();
                        beautyView.leftEyeTouches.addAll(beautyView.editState.eraseStrokes);
                    }
                    if (beautyView.rightEyeTouches != null && beautyView.editState.addStrokes != null) {
                        beautyView.rightEyeTouches.clear();
                        beautyView.rightEyeTouches.addAll(beautyView.editState.addStrokes);
                    }
                } else if (previousMode.equals(EditMode.LIP)) {
                    showPanel(5);
                    currentMode2 = previousMode;
                    if (beautyView.mouthTouches != null && beautyView.editState.leftPoints != null) {
                        beautyView.mouthTouches.clear();
                        beautyView.mouthTouches.addAll(beautyView.editState.leftPoints);
                    }
                    if (beautyView.lipStrokes != null && beautyView.editState.fixedStrokes != null) {
                        beautyView.lipStrokes.clear();
                        beautyView.lipStrokes.addAll(beautyView.editState.fixedStrokes);
                    }
                } else if (previousMode.equals(EditMode.TEETH)) {
                    showPanel(0);
                    currentMode2 = previousMode;
                    if (beautyView.lipStrokes != null && beautyView.editState.fixedStrokes != null) {
                        beautyView.lipStrokes.clear();
                        beautyView.lipStrokes.addAll(beautyView.editState.fixedStrokes);
                    }
                }
                beautyView.invalidate();
                break;
            }
            case AUTO: {
                if (!acneRunning) {
                    if (beautyView.acneBitmap != null) {
                        beautyView.acneBitmap.recycle();
                    }
                }
                detailRunning=false;
                break;
            }
            case SKIN: {

                break;
            }
            case FILTER: {

                break;
            }
            case SLIM: {

                break;
            }
            case ACNE: {
                if (!beautyView.isEnabled) {
                    if (!acneRunning) {
                        if (beautyView.acneBitmap != null) {
                            beautyView.acneBitmap.recycle();
                        }
                    }
                }
                if (beautyView.orderedSpots != null & beautyView.orderedSpots.size() > 0) {
                    beautyView.orderedSpots.clear();
                }
                if (beautyView.backupBitmap != null) {
                    beautyView.backupBitmap.recycle();
                }
                if (beautyView.overlayBitmap != null) {
                    beautyView.overlayBitmap.recycle();
                }
                break;
            }
            case EYEBAG: {

                break;
            }
            case BRIGHTEN: {

                break;
            }
            case LIP: {

                break;
            }
            case EYECOLOR: {
                if (beautyView.leftMaskBitmap != null && !beautyView.leftMaskBitmap.isRecycled()) {
                    beautyView.leftMaskBitmap.recycle();
                }
                if (beautyView.eyeBagOverlay != null && !beautyView.eyeBagOverlay.isRecycled()) {
                    beautyView.eyeBagOverlay.recycle();
                }
                beautyView.hasSlim = false;
                break;
            }
            default: {

                break;
            }
        }
    }

    /**
     * 效果枚举
     */
    public enum EditMode {
        // 无效果
        NONE,
        // 智能美颜
        AUTO,
        // 滤镜
        FILTER,
        // 肤色处理
        SKIN,
        // 祛痘处理
        ACNE,
        // 瘦脸效果
        SLIM,
        // 眼袋效果
        EYEBAG,
        // 放大效果
        ENLARGE,
        // 亮白效果
        BRIGHTEN,
        // 应用效果
        APPLY,
        // 取消效果
        CANCEL,
        // 口红效果
        LIP,
        // 腮红效果
        BLUSH,
        // 底妆效果
        BASE,
        // 眼彩效果
        EYECOLOR,
        // 面部特征点调整
        LANDMARK,
        // 牙齿
        TEETH
    }
}
