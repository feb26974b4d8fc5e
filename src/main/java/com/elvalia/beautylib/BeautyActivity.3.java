package com.elvalia.beautylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elvalia.lyrebirdlibrary.EffectFragment;
import com.melsaro.metal.BeautyPlus.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.List;

import unnamed.BeautyFilters;
import unnamed.BeautySeekBarListener;
import unnamed.ColorPalette;
import unnamed.CompareTouchListener;
import unnamed.EffectItem;
import unnamed.EffectListener;
import unnamed.EffectLoadTask;
import unnamed.ImageHolder;
import unnamed.MouthSwitchListener;
import unnamed.SaveCancelListener;
import unnamed.SaveNoListener;
import unnamed.SaveYesListener;

@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {
    public static String savedPath;
    public static Bitmap cachedBitmap;
    public int currentStep;
    public SeekBar colorSeekBar;
    public AlertDialog dialog;
    public Activity activity = this;
    public LinearLayout colorToggleContainer;
    public LinearLayout blushPanel;
    public SeekBar mainBar;
    public SeekBar intensitySeekBar;
    public ViewFlipper viewFlipper;
    public Animation hideAnimation;
    public Animation fadeAnimation;
    public RecyclerView colorRecycler;
    public TextView label;
    public TextView titleText;

    public int screenHeight;
    public Bitmap sourceBitmap;
    public ImageView beforeImage;
    public ImageView afterImage;
    public BeautyCanvasView beautyView;
    public BeautyTask loadTask;
    public SkinSmoothTask autoBeautyTask;
    public DetailTask acneTask;
    public ViewGroup mainLayout;
    public EffectLoadTask colorAdapter;

    public EditMode currentMode2;

    public ViewGroup container;
    public ProgressDialog saveDialog;
    public LinearLayout toolsLayout;
    public Switch mouthSwitch;
    public EffectFragment effectFragment;

    public Bitmap previewBitmap;

    public View effectContainer;
    public View bottomBar;

    public TextView labelText;
    public TextView titleView;

    public View bottomPanel;
    public View seekBarContainer;
    public ProgressDialog progressDialog2;

    public View compareView;
    public ImageView beforeView;
    public ImageView afterView;
    public RectF faceBounds;
    public TextView labelView;

    public ProgressDialog applyDialog;
    public ProgressDialog loadingDialog;
    public ProgressDialog progressDialog;

    public int defaultMode = 1;

    public Context appContext = BeautyActivity.this;

    public int currentMode = defaultMode;

    public int effectIndex;

    public ColorPalette effectConfig;

    public boolean acneRunning = false;
    public boolean isDetecting = false;
    public boolean autoRunning = false;
    public boolean faceDetected = true;
    public int[] faceLandmarks;
    public int[] faceRect;
    public boolean isFaceDetecting = true;
    public boolean isSmoothDetecting = false;
    public SeekBar.OnSeekBarChangeListener seekBarListener = new BeautySeekBarListener(this);
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            Toast.makeText(activity, "resume", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        if (this.compareView != null && this.compareView.getVisibility() == View.VISIBLE) {
            this.compareView.setVisibility(View.GONE);
        } else if (this.viewFlipper.getDisplayedChild() == (2)) {
            if (!this.effectFragment.handleBackPress()) {
                showPanel(4);
            }
        } else if (this.viewFlipper.getDisplayedChild() != (4)) {
            if (currentMode2.equals(EditMode.AUTO)) {
                myClickHandler(findViewById(R.id.beauty_action_cancel_auto));
            } else {
                myClickHandler(findViewById(R.id.beauty_action_cancel));
            }
            showPanel(4);
        } else {
            showSaveDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        toolsLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isBannerEnabled()) {
            toolsLayout.setVisibility(View.VISIBLE);
        } else {
            toolsLayout.setVisibility(View.GONE);
        }
        WindowManager windowManager = getWindowManager();

        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getString(R.string.detectFace));
        this.loadingDialog.setCancelable(false);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.pleaseWait));
        this.progressDialog.setCancelable(false);

        this.saveDialog = new ProgressDialog(this);
        this.saveDialog.setMessage(getString(R.string.detectAcne));
        this.saveDialog.setCancelable(false);

        this.applyDialog = new ProgressDialog(this);
        this.applyDialog.setMessage(getString(R.string.beautifyFace));
        this.applyDialog.setCancelable(false);

        this.progressDialog2 = new ProgressDialog(this);
        this.progressDialog2.setMessage(getString(R.string.smoothingFace));
        this.progressDialog2.setCancelable(false);
        getIntent().getExtras();
        this.sourceBitmap = ImageHolder.bitmap;
        if (this.sourceBitmap == null) {
            Toast toast = Toast.makeText(this.appContext, R.string.save_image_lib_loading_error_message, 0);
            toast.setGravity(17, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }
        this.beautyView = new BeautyCanvasView(this);
        if (savedInstanceState != null) {

            this.faceLandmarks = savedInstanceState.getIntArray("faceLandmarks");
            this.faceRect = savedInstanceState.getIntArray("faceRect");
            this.isFaceDetecting = savedInstanceState.getBoolean("isFaceDetecting");
            this.acneRunning = savedInstanceState.getBoolean("isAcneDetecting");
            this.isSmoothDetecting = savedInstanceState.getBoolean("isSmoothDetecting");
            this.autoRunning = savedInstanceState.getBoolean("isBeautyDetecting");
            this.effectIndex = savedInstanceState.getInt("selectedFilterIndex");
            this.beautyView.editState.hasLeft = savedInstanceState.getBoolean("isDrawedLeft");
            this.beautyView.editState.hasRight = savedInstanceState.getBoolean("isDrawedRgiht");
            this.beautyView.editState.currentEditMode = savedInstanceState.getInt("savedFilterIndex");
            this.beautyView.firstDraw = savedInstanceState.getBoolean("isFirstTime");
            detectFaces(this.beautyView, true);
        } else {
            detectFaces(this.beautyView, false);
        }
        //get metrics .........
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            this.currentStep = size.x;
            this.screenHeight = size.y;
        } else {
            Display display = windowManager.getDefaultDisplay();
            this.currentStep = display.getWidth();
            this.screenHeight = display.getHeight();
        }

        this.mouthSwitch = (Switch) findViewById(R.id.beauty_action_switch_mouth);
        mouthSwitch.setOnCheckedChangeListener(new MouthSwitchListener(this));
        labelView = (TextView) findViewById(R.id.beauty_button_save_reset);
        labelText = (TextView) findViewById(R.id.beauty_action_switch_text);
        this.seekBarContainer = findViewById(R.id.beauty_seekbar_container);


        //animations ..........
        this.hideAnimation = AnimationUtils.loadAnimation(this.appContext, R.anim.bottom_down);
        this.fadeAnimation = AnimationUtils.loadAnimation(this.appContext, R.anim.bottom_up);


        //main layout ...
        this.container = (ViewGroup) findViewById(R.id.beauty_main_container);
        this.container.setClickable(true);

        this.colorToggleContainer = (LinearLayout) findViewById(R.id.beauty_color_toggle_button_container);
        this.blushPanel = (LinearLayout) findViewById(R.id.beauty_blush_style_container);
        findViewById(R.id.beauty_auto_filter_container).setClickable(true);
        findViewById(R.id.beauty_color_container).setClickable(true);

        //edit label ....
        this.label = (TextView) findViewById(R.id.beauty_edit_label);
        this.bottomPanel = findViewById(R.id.straighten_footer);

        this.titleView = (TextView) findViewById(R.id.beauty_action_label);


        this.beforeImage = (ImageView) findViewById(R.id.blush_style_1);
        this.afterImage = (ImageView) findViewById(R.id.blush_style_2);
        this.beforeView = (ImageView) findViewById(R.id.blush_style_3);
        this.afterView = (ImageView) findViewById(R.id.blush_style_4);
        //seek bar initialize ......
        this.mainBar = (SeekBar) findViewById(R.id.beauty_seekbar);
        this.intensitySeekBar = (SeekBar) findViewById(R.id.beauty_auto_seekbar);
        this.mainBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.intensitySeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.intensitySeekBar.setMax(25);
        this.mainBar.setMax(25);
        this.colorSeekBar = (SeekBar) findViewById(R.id.beauty_color_seekbar);
        this.colorSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.colorSeekBar.setMax(25);
        //setup main layout .......
        this.mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.beauty_header);
        this.mainLayout.addView(this.beautyView, layoutParams);
        this.bottomBar = findViewById(R.id.beauty_toolbar);
        this.effectContainer = findViewById(R.id.beauty_effect_fragment_container);
        this.effectContainer.setClickable(true);
        ensureEffectFragment();
        this.viewFlipper = (ViewFlipper) findViewById(R.id.beauty_view_flipper);
        this.viewFlipper.setDisplayedChild(4);
        this.viewFlipper.bringToFront();

        initAdapters();
        RecyclerView filterList = (RecyclerView) findViewById(R.id.beauty_filter_recycler_view);
        this.colorRecycler = (RecyclerView) findViewById(R.id.beauty_color_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.appContext);
        layoutManager.setOrientation(0);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(this.effectConfig);
        filterList.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this.appContext);
        colorLayoutManager.setOrientation(0);
        this.colorRecycler.setLayoutManager(colorLayoutManager);
        this.colorRecycler.setAdapter(this.colorAdapter);


        this.colorRecycler.setItemAnimator(new DefaultItemAnimator());


        this.titleText = (TextView) findViewById(R.id.beauty_button_landmark_edit);
        this.titleText.bringToFront();
        this.titleText.setVisibility(View.INVISIBLE);
        findViewById(R.id.beauty_button_save_reset).bringToFront();
        View compareButton = findViewById(R.id.beauty_button_compare);
        compareButton.bringToFront();
        compareButton.setOnTouchListener(new CompareTouchListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putIntArray("faceLandmarks", this.faceLandmarks);
        savedInstanceState.putIntArray("faceRect", this.faceRect);
        savedInstanceState.putBoolean("isFaceDetecting", this.isFaceDetecting);
        savedInstanceState.putBoolean("isAcneDetecting", this.acneRunning);
        savedInstanceState.putBoolean("isSmoothDetecting", this.isSmoothDetecting);
        savedInstanceState.putBoolean("isBeautyDetecting", this.autoRunning);
        savedInstanceState.putInt("selectedFilterIndex", this.effectIndex);
        savedInstanceState.putBoolean("isDrawedLeft", this.beautyView.editState.hasLeft);
        savedInstanceState.putBoolean("isDrawedRgiht", this.beautyView.editState.hasRight);
        savedInstanceState.putInt("savedFilterIndex", this.beautyView.editState.currentEditMode);
        savedInstanceState.putBoolean("isFirstTime", this.beautyView.firstDraw);
    }

    public static RectF setFaceBounds(BeautyActivity activity, RectF faceBounds) {
        activity.faceBounds = faceBounds;
        return faceBounds;
    }

    public void setCurrentMode(int i) {
        this.currentMode = i;
        if (i == this.defaultMode) {
            this.seekBarContainer.setVisibility(View.VISIBLE);
        }
    }


    public void showPanel(int target) {
        if (this.viewFlipper != null) {
            int currentDisplay = this.viewFlipper.getDisplayedChild();
            if (target == 1) {
                this.viewFlipper.setDisplayedChild(1);
                this.viewFlipper.setVisibility(View.VISIBLE);
                this.viewFlipper.startAnimation(this.fadeAnimation);
                this.bottomBar.startAnimation(this.hideAnimation);
                updateButtonLayout(1);
                if (currentDisplay == 1) {
                    return;
                }
            }
            if (target == 2) {
                this.viewFlipper.setDisplayedChild(2);
                this.viewFlipper.setVisibility(View.VISIBLE);
                this.viewFlipper.startAnimation(this.fadeAnimation);
                this.bottomBar.startAnimation(this.hideAnimation);
                updateButtonLayout(1);
                if (currentDisplay == 2) {
                    return;
                }
            }
            if (target == 0) {
                this.titleText.setVisibility(View.VISIBLE);
                this.viewFlipper.setDisplayedChild(0);
                this.viewFlipper.setVisibility(View.VISIBLE);
                this.viewFlipper.startAnimation(this.fadeAnimation);
                this.bottomBar.startAnimation(this.hideAnimation);
                updateButtonLayout(1);
                if (currentDisplay == 0) {
                    return;
                }
            }
            if (target == 3) {
                this.viewFlipper.setDisplayedChild(3);
                this.viewFlipper.setVisibility(View.VISIBLE);
                this.viewFlipper.startAnimation(this.fadeAnimation);
                this.bottomBar.startAnimation(this.hideAnimation);
                updateButtonLayout(1);
            }
            if (target == 5) {
                this.titleText.setVisibility(View.INVISIBLE);
                this.viewFlipper.setDisplayedChild(5);
                this.viewFlipper.setVisibility(View.VISIBLE);
                this.viewFlipper.startAnimation(this.fadeAnimation);
                this.bottomBar.startAnimation(this.hideAnimation);
                updateButtonLayout(1);
            }
            if (target == 4) {
                this.titleText.setVisibility(View.INVISIBLE);
                this.viewFlipper.setDisplayedChild(4);
                if (this.viewFlipper.getVisibility() == View.VISIBLE) {
                    this.viewFlipper.startAnimation(this.hideAnimation);
                    this.viewFlipper.setVisibility(View.GONE);
                }
                this.bottomBar.startAnimation(this.fadeAnimation);
                updateButtonLayout(0);
            }
        }
    }

    public final void saveBitmap() {
        this.previewBitmap = captureView(this.beautyView);
        this.previewBitmap = cropToContent(this.previewBitmap);
        new SaveImageTask(this.previewBitmap, 1).execute(new File[0]);
    }

    public static void drawRegionsFor(BeautyActivity activity, List leftItems, List rightItems, Bitmap bm, Rect srcRect,
            Canvas canvas, int alpha) {
        activity.drawRegions(leftItems, rightItems, bm, srcRect, canvas, alpha);
    }

    // Places the compare and reset buttons above the toolbar (0) or above the view flipper (1).
    public final void updateButtonLayout(int target) {
        float scale = getResources().getDisplayMetrics().density;
        int dimen = (int) (((float) 35) * scale);
        RelativeLayout.LayoutParams compare = new RelativeLayout.LayoutParams(dimen, dimen);
        int pad = (int) (((float) 15) * scale);
        int padd = (int) (((float) 10) * scale);
        compare.setMargins(0, 0, pad, padd);
        compare.addRule(11);
        RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(dimen, dimen);
        bottomLeft.setMargins(pad, 0, 0, padd);
        bottomLeft.addRule(9);
        switch (target) {
            case 0:
                compare.addRule(2, R.id.beauty_toolbar);
                bottomLeft.addRule(2, R.id.beauty_toolbar);
                break;
            case 1:
                compare.addRule(2, R.id.beauty_view_flipper);
                bottomLeft.addRule(2, R.id.beauty_view_flipper);
                break;
        }
        findViewById(R.id.beauty_button_compare).setLayoutParams(compare);
        findViewById(R.id.beauty_button_save_reset).setLayoutParams(bottomLeft);
    }

    public final void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(R.string.saveAlert)).setCancelable(true).setPositiveButton(getString(R.string.yes), new SaveYesListener(this)).setNegativeButton(getString(R.string.cancel), new SaveCancelListener(this)).setNeutralButton(getString(R.string.no), new SaveNoListener(this));
        this.dialog = builder.create();
        this.dialog.show();
    }

    public final Bitmap captureView(BeautyCanvasView v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void initTasks(BeautyCanvasView view, boolean isSuccess) {
        if (isSuccess) {
            this.faceDetected = true;
            this.isFaceDetecting = false;
            if (this.loadingDialog.isShowing()) {
                try {
                    this.loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.autoBeautyTask = new SkinSmoothTask(view, this.sourceBitmap, "beauty init");
            this.autoBeautyTask.execute(new Void[0]);
            this.loadTask = new BeautyTask(view, this.sourceBitmap, "smooth init");
            this.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            this.acneTask = new DetailTask(view, this.sourceBitmap, "acne init");
            this.acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
        this.faceDetected = false;
        if (this.loadingDialog.isShowing()) {
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels; null when it has none.
    public Bitmap cropToContent(Bitmap bm) {
        int minX = bm.getWidth();
        int minY = bm.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                if (((bm.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null;
        }
        return Bitmap.createBitmap(bm, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    public final Bitmap snapshotView(BeautyCanvasView v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    public void ensureEffectFragment() {
        if (this.effectFragment == null) {
            this.effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
            if (this.effectFragment == null) {
                this.effectFragment = new EffectFragment();
                this.effectFragment.setActive(false);
                this.effectFragment.setBitmap(this.beautyView.originalCopy);
                this.effectFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add((int) R.id.beauty_effect_fragment_container, this.effectFragment, "MY_FRAGMENT").commit();
            } else {
                this.effectFragment.setBitmap(this.beautyView.originalCopy);
                this.effectFragment.setActive(false);
                this.effectFragment.setSelectedIndex(0);
            }
            this.effectFragment.setListener(new EffectListener(this));
        }
    }

    public final void drawRegions(List<EffectItem> leftItems, List<EffectItem> rightItems, Bitmap bm, Rect srcRect, Canvas canvas, int alpha) {
        Paint porterDuffPaint = new Paint();
        porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (leftItems != null && leftItems.size() != 0 && rightItems != null && rightItems.size() != 0) {
            Path leftPath = BeautyFilters.createPath(EffectItem.getPoints(leftItems, 2, 20));
            Path rightPath = BeautyFilters.createPath(EffectItem.getPoints(rightItems, 2, 20));
            leftPath.offset((float) (-srcRect.left), (float) (-srcRect.top));
            rightPath.offset((float) (-srcRect.left), (float) (-srcRect.top));
            Rect leftSrc = BeautyFilters.getBounds(leftPath, bm);
            Rect rightSrc = BeautyFilters.getBounds(rightPath, bm);
            Paint maskPaint = new Paint();
            maskPaint.setColor(BeautyFilters.getAverageColor(bm, leftSrc));
            Bitmap leftMask = Bitmap.createBitmap(leftSrc.width(), leftSrc.height(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas();
            BeautyFilters.drawMask(maskCanvas, leftPath, leftSrc, bm, leftMask, maskPaint);
            maskPaint.setColor(BeautyFilters.getAverageColor(bm, rightSrc));
            Bitmap rightMask = Bitmap.createBitmap(rightSrc.width(), rightSrc.height(), Bitmap.Config.ARGB_8888);
            BeautyFilters.drawMask(maskCanvas, rightPath, rightSrc, bm, rightMask, maskPaint);
            leftPath.offset((float) (-leftSrc.left), (float) (-leftSrc.top));
            rightPath.offset((float) (-rightSrc.left), (float) (-rightSrc.top));
            Bitmap leftBlended = BeautyFilters.blend(maskCanvas, leftMask, leftPath, maskPaint, porterDuffPaint, alpha);
            if (leftBlended != null && !leftBlended.isRecycled()) {
                canvas.drawBitmap(leftBlended, (float) leftSrc.left, (float) leftSrc.top, null);
            }
            Bitmap rightBlended = BeautyFilters.blend(maskCanvas, rightMask, rightPath, maskPaint, porterDuffPaint, alpha);
            if (rightBlended != null && !rightBlended.isRecycled()) {
                canvas.drawBitmap(rightBlended, (float) rightSrc.left, (float) rightSrc.top, null);
            }
            rightBlended.recycle();
            leftMask.recycle();
            rightMask.recycle();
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

    private class BrushParams {
        public int startY;
        public int radius;
        public int startX;
        public int centerX;
        public int centerY;
        public int color;
        public int endX;

        public BrushParams(int radius, int cx, int cy, int sx, int sy, int edgeSoftness, int alpha) {
            this.startY = cy;
            this.radius = radius;
            this.startX = cx;
            this.centerX = sx;
            this.centerY = sy;
            this.color = edgeSoftness;
            this.endX = alpha;
        }
    }

}
