/*
 * Runs a face-retouching editor around one bitmap. onCreate takes the image from CropHolder, runs
 * the native face detector on the UI thread, copies the landmark groups into a BeautyCanvasView,
 * and starts three background tasks that precompute smoothed and detail layers of the padded face
 * rectangle into memory-mapped temp files. Toolbar clicks set currentEditMode and flip the bottom
 * ViewFlipper to the matching panel, and the per-feature AsyncTasks redraw the view's resultBitmap
 * from its committed sourceCopy and end with drawFrame. Apply draws the result into sourceCopy and
 * calls revertMode, which restarts the precompute tasks on the new image; cancel calls restoreMode
 * instead. Saving snapshots the view, trims transparent margins and writes a timestamped PNG.
 */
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
import unnamed.ColorCircleAdapter;
import unnamed.FilterAdapter;
import unnamed.LookupTable;
import unnamed.BlushSelectionListener;
import unnamed.ColorRedrawListener;
import unnamed.FoundationSelectionListener;
import unnamed.FilterRedrawListener;
import unnamed.FilterSelectionListener;
import unnamed.BeautyHelper;
import unnamed.LipColorRedrawListener;
import unnamed.LipColorSelectionListener;
import unnamed.EyeColorSelectionListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melsaro.metal.BeautyPlus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AdShownListener;
import unnamed.LinePairWarp;
import unnamed.CropHolder;
import unnamed.DragRunnable;
import unnamed.LandmarkPoint;
import unnamed.EffectResultListener;
import unnamed.FaceDetectionResult;
import unnamed.MouthSwitchListener;
import unnamed.SaveCancelListener;
import unnamed.SaveNoListener;
import unnamed.SaveYesListener;
import unnamed.ScanCompletedListener;
import unnamed.TouchEffectListener;

/**
 * The nested AsyncTask classes and the canvas view are inner classes, so each holds this activity
 * and reads its dialogs, selection indices and flags directly; the view also reads sourceBitmap in
 * its field initialisers.
 */
@SuppressLint("WrongConstant")
public class BeautyActivity extends AppCompatActivity {

    /**
     * Static holder for the trimmed snapshot made by saveImage; SaveImageTask receives the same
     * bitmap and compresses it on its worker thread.
     */
    public static Bitmap cachedBitmap;
    /**
     * Passed as the second argument of the native face detector in detectFaces; this class reads
     * it but never assigns it.
     */
    public static String cachePath;
    /**
     * Absolute path of the last PNG written by SaveImageTask, set on its worker thread just before
     * it returns the file.
     */
    public static String savedPath;
    /**
     * The unedited input, taken from CropHolder.bitmap in onCreate. The canvas view copies it
     * three times when constructed, the reset button redraws every canvas from it, and onDraw
     * paints it directly in its effectEnabled branches.
     */
    public Bitmap sourceBitmap;
    /**
     * Ad object built with this activity; pause, resume and back presses are forwarded to it, and
     * SaveImageTask shows it after a save started by saveImage.
     */
    public StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Mode value setCurrentMode compares against: only this value makes it show the seek bar
     * container, and every slider and colour tool button passes it.
     */
    public int defaultMode = 1;
    public int maxLevel = 3;
    public Activity activity = this;
    /**
     * Tool currently open; the click handler, onBackPressed, revertMode, restoreMode and the
     * view's onDraw and touch code all branch on it.
     */
    public EditMode currentEditMode;
    /**
     * Both fields start as NONE through the chained assignment. previousMode records which tool
     * (EYECOLOR, LIP or TEETH) opened landmark editing, so apply and cancel in LANDMARK mode can
     * return to that tool's panel.
     */
    public EditMode previousMode = currentEditMode = EditMode.NONE;
    /**
     * Trimmed snapshot produced by saveBitmap and handed to SaveImageTask with flag 1.
     */
    public Bitmap previewBitmap;
    public BeautyCanvasView beautyView;
    /**
     * Filter fragment found or created by ensureEffectFragment; drawFrame defers to it while its
     * effect is running, and apply and cancel ask it whether its parameters changed.
     */
    public EffectFragment effectFragment;
    /**
     * Horizontal list for the colour tools; each colour button replaces its adapter with a freshly
     * built colorAdapter.
     */
    public RecyclerView colorRecycler;
    public ColorCircleAdapter colorAdapter;
    /**
     * Latest SkinSmoothTask; startSmoothUpdate cancels it only while isSmoothDetecting is true,
     * then replaces it.
     */
    public SkinSmoothTask smoothTask;
    public Context appContext = this;
    /**
     * Index into BeautyFilters.lipColors read by LipColorTask; the lip button restores it as the
     * adapter's selected position.
     */
    public int lipColorIndex;
    /**
     * Filter index that drawFrame applies to displayBitmap. It is saved in the bundle and
     * refreshed from the fragment's keptIndex when the filter panel closes, and reset sets it to
     * 0.
     */
    public int effectIndex;
    /**
     * Index into BeautyFilters.lensColors read by MakeupTask.
     */
    public int eyeColorIndex;
    /**
     * Index into BeautyFilters.blushColors read by BlushBlendTask.
     */
    public int blushSelection;
    /**
     * Index into BeautyFilters.foundationColors read by OverlayTask; the value 0 also selects mode
     * 2 instead of 1 in its applyMask call.
     */
    public int baseSelection;
    public int currentMode = defaultMode;
    /**
     * Height of the canvas view in pixels, written by the view's onSizeChanged and used as the fit
     * height by setScaleMatrix, clampTranslation and the refit after apply or cancel.
     */
    public int actionIndex;
    /**
     * True from DetailTask.onPreExecute until its onPostExecute; startAcneUpdate cancels the
     * running task only while it is set, and restoreMode leaves acneBitmap alone while it is set.
     */
    public boolean acneRunning = false;
    public boolean detailRunning = false;
    /**
     * True while an AutoBeautyTask is between onPreExecute and onPostExecute. Applying in AUTO
     * mode is refused while it is set, and the auto button only loads the buffered result when it
     * is clear.
     */
    public boolean autoRunning = false;
    /**
     * Set by initTasks; false when the native detector found nothing, and then apply and cancel
     * skip all commit and restore work.
     */
    public boolean faceDetected = true;
    /**
     * True from the start of detectFaces until a successful initTasks; the slim and auto buttons
     * wait for it to clear before reading face-derived values.
     */
    public boolean isFaceDetecting = true;
    /**
     * Mirrors the mouth switch: true when it is checked, and then LipColorTask clears the
     * gesturePath area from the lip mask.
     */
    public boolean isFirstLoad = true;
    /**
     * True while a SkinSmoothTask is between onPreExecute and onPostExecute.
     */
    public boolean isSmoothDetecting = false;
    /**
     * Width of the canvas view in pixels, written by the view's onSizeChanged and used with
     * actionIndex wherever the view's size is needed.
     */
    public int animOffset = 0;
    /**
     * Landmark array returned by the native library for the chosen face, kept so it survives in
     * the instance-state bundle.
     */
    public int[] faceLandmarks;
    public ViewGroup container;
    /**
     * drawMagnifier sets this to the very RectF it is clamping, so writes made through
     * getFaceBounds change magnifierSourceRect directly.
     */
    public RectF faceBounds;
    public AlertDialog confirmDialog;
    /**
     * Largest detected face as left, top, right, bottom, clamped to the bitmap by detectFaces.
     */
    public int[] faceRect;
    /**
     * Face-detection dialog; initTasks dismisses it when it is showing and only logs a dismissal
     * exception.
     */
    public ProgressDialog loadingDialog;
    /**
     * Shared busy dialog shown by the per-feature tasks; SlimTask swaps its message and puts the
     * default text back afterwards.
     */
    public ProgressDialog progressDialog;
    public SeekBar intensitySeekBar;
    public SeekBar colorSeekBar;
    public SeekBar mainBar;
    public View bottomPanel;
    /**
     * Screen width in pixels measured in onCreate; landmark editing derives the magnifier size
     * from it.
     */
    public int currentStep;
    public View compareView;
    public View bottomBar;
    public LinearLayout toolsLayout;
    /**
     * Auto-beauty dialog. AutoBeautyTask only draws its result when this dialog is showing and
     * fxActive is set, and it dismisses the dialog in every run that was not cancelled.
     */
    public ProgressDialog autoBeautyDialog;
    public TextView labelView;
    public TextView labelText;
    public TextView titleView;
    public TextView titleText;
    public Switch mouthSwitch;
    /**
     * Adapter for the filter thumbnail list built by setupPalette.
     */
    public FilterAdapter effectConfig;
    /**
     * Holder of the mouth switch; only the lip tool makes it visible.
     */
    public LinearLayout colorToggleContainer;
    public ViewGroup mainLayout;
    /**
     * Dialog dismissed by DetailTask when it finishes.
     */
    public ProgressDialog acneDialog;
    /**
     * One listener shared by the main, auto and colour seek bars, so it receives events from all
     * three.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener =new BeautyHelper(this);
    public View effectContainer;
    public View overlayView;
    /**
     * Screen height measured in onCreate.
     */
    public int screenHeight = 0;
    /**
     * When set, the next DetailTask to finish reloads its detail layer if it was freed, redraws
     * through refreshBitmaps and clears this flag.
     */
    public boolean detailPending = false;
    /**
     * When set, the next AutoBeautyTask to finish loads and draws its layers, provided the auto
     * dialog is showing, and clears this flag.
     */
    public boolean fxActive = false;
    /**
     * When set, the next SkinSmoothTask to finish maps the skin layers back, redraws them at the
     * current level and clears this flag.
     */
    public boolean isEditing = false;
    public Animation fadeAnimation;
    public Animation hideAnimation;
    /**
     * True after apply, false after cancel.
     */
    public boolean applied = false;
    public TextView label;
    public ViewFlipper viewFlipper;
    public LinearLayout blushPanel;
    /**
     * Dialog dismissed by SkinSmoothTask when it finishes.
     */
    public ProgressDialog smoothDialog;
    /**
     * The four blush style buttons; the selected one gets the primary colour as background and the
     * others turn transparent.
     */
    public ImageView blushStyle1;
    public ImageView blushStyle2;
    public ImageView blushStyle3;
    public ImageView blushStyle4;

    public LinearLayout effectPanel;
    /**
     * Filter index carried across a tool session: cancel copies editState.editMode into it, apply
     * writes it back into editState.editMode, and reset sets it to 0.
     */
    public int savedEditMode;
    public SeekBar blushBar;
    public boolean skinRunning = false;
    public boolean isEffectVisible = false;
    public boolean isBlurVisible = false;
    public AlertDialog dialog;
    /**
     * Latest AutoBeautyTask; startAutoBeauty cancels it while autoRunning is true.
     */
    public AutoBeautyTask autoBeautyTask;
    /**
     * Latest DetailTask, replaced by startAcneUpdate.
     */
    public DetailTask acneTask;
    public View seekBarContainer;
    public boolean isDetecting = false;
    public RecyclerView recyclerView;
    public TextView headerText;
    public FilterAdapter colorPalette;
    public TextView infoText;
    public ViewGroup rootLayout;
    public LinearLayout bottomLayout;
    public SeekBar mainSeekBar;
    public SeekBar sizeSeekBar;
    public TextView seekBarText;
    public View menuView;
    public ImageView imageView;
    public int viewWidth;
    public ImageView compareImageView;
    public int viewHeight;
    public RectF imageBounds;
    public int defaultLevel = 3;
    public Context context = this;
    public boolean isModified = false;
    public boolean isFirstRun = true;
    public RecyclerView effectRecycler;
    public Switch compareSwitch;
    public ProgressDialog detailDialog;
    public View toolbarView;
    public TextView levelText;
    public boolean smoothRunning = false;
    public boolean saveRunning = false;
    public boolean overlayRunning = false;
    public boolean isMakeupRunning = false;
    public boolean isSaving = false;
    public boolean hasFace = false;
    public boolean isApplied = false;
    public boolean isChanged = false;
    /**
     * Set after the first auto-beauty result is drawn, so the animation sound plays only once per
     * activity instance.
     */
    public boolean initDone = false;
    public boolean useSecondary = false;


    /**
     * Returns the stored RectF itself, so callers share one object with whoever set it.
     */
    public static RectF getFaceBounds(BeautyActivity currentActicity){
        return currentActicity.faceBounds;
    }

    /**
     * Static bridge to saveBitmap, which saves and then finishes the activity.
     */
    public static void saveBitmapFor(BeautyActivity currentActicity){
        currentActicity.saveBitmap();
    }

    /**
     * Lets SaveImageTask reach the ad object through the outer instance.
     */
    public static StartAppAd getStartAppAd(BeautyActivity beautyActivity){
        return 	beautyActivity.startAppAd;
    }

    /**
     * Static bridge AutoBeautyTask uses to play the sound after its first drawn result.
     */
    public static void playAnimSoundFor(BeautyActivity beautyActivity){
        beautyActivity.playAnimSound();
    }

    /**
     * Reports whether an active network is connected or connecting; a null active network counts
     * as offline. onCreate uses the answer to show or hide the banner layout.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Replaces colorAdapter with one over the foundation choices; the caller must then set
     * selectedPosition and attach the adapter to colorRecycler, as the base button does.
     */
    public void setupBaseAdapter() {
        colorAdapter = new ColorCircleAdapter(BeautyFilters.foundationChoices, new ColorRedrawListener(this), 100, false);
        colorAdapter.setListener(new FoundationSelectionListener(this));
    }

    /**
     * Same construction as setupBaseAdapter over the blush choices, with a blush selection
     * listener.
     */
    public void setupBlushAdapter() {
        colorAdapter = new ColorCircleAdapter(BeautyFilters.blushChoices, new ColorRedrawListener(this), 100, false);
        colorAdapter.setListener(new BlushSelectionListener(this));
    }

    /**
     * Same construction over the eye colour choices, with an eye colour selection listener.
     */
    public void setupEyeColorAdapter() {
        colorAdapter = new ColorCircleAdapter(BeautyFilters.eyeColorChoices, new ColorRedrawListener(this), 100, false);
        colorAdapter.setListener(new EyeColorSelectionListener(this));
    }

    /**
     * Prepares the filter list. It makes sure the view has a displayBitmap, loads the fragment's
     * effect data once, and copies the first 33 thumbnail ids into a new array so the adapter owns
     * its own table. LookupTable.thumbnails must hold at least 33 entries, or arraycopy throws.
     */
    public void setupPalette() {
        if (beautyView.displayBitmap == null) {
            beautyView.displayBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (EffectFragment.effectData == null) EffectFragment.initEffectData();
        FilterRedrawListener paletteCallback = new FilterRedrawListener(this);
        int[] paletteTable = new int[33];
        System.arraycopy(LookupTable.thumbnails, 0, paletteTable, 0, 33);
        effectConfig = new FilterAdapter(paletteTable, paletteCallback, com.melsaro.metal.BeautyPlus.R.color.main_footer,
                com.melsaro.metal.BeautyPlus.R.color.colorPrimary, 100, false);
        effectConfig.setListener(new FilterSelectionListener(this));
    }

    /**
     * Lip variant; unlike the other colour tools it redraws through LipColorRedrawListener.
     */
    public void setupLipAdapter() {
        colorAdapter = new ColorCircleAdapter(BeautyFilters.lipChoices, new LipColorRedrawListener(this), 100, false);
        colorAdapter.setListener(new LipColorSelectionListener(this));
    }

    /**
     * Marker for one editable landmark in LANDMARK mode. startX and startY are the current picture
     * coordinates used for drawing and hit tests, centerX and centerY are what drawMagnifier reads
     * for acneMarks, and radius is the ring size in picture pixels. The class keeps identity
     * equality, so the sets holding markers never merge two markers at the same spot.
     */
    private class BrushParams {
        public int radius;
        public int startX;
        public int startY;
        public int centerX;
        public int centerY;
        public int color;
        // -1 marks a landmark point rather than a sized brush spot
        public int endX;

        /**
         * Iris centres are built with Color.WHITE as endX, which is the int -1 that onDraw and
         * moveLandmark test for; ring points pass their landmark index there instead.
         */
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

    /**
     * Plays the bundled sound once; the completion listener releases the player, so each call's
     * player frees itself and nothing has to be kept.
     */
    public final void playAnimSound() {
        MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(appContext, com.melsaro.metal.BeautyPlus.R.raw.anim_sound);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Finishes a tool after its result has been drawn into sourceCopy. Most cases re-apply the
     * filter to displayBitmap, store the slider level in the editState field the tool's button
     * reads back next time, and restart the background precompute tasks, because those tasks read
     * sourceCopy and the committed image has just changed. It must run while currentEditMode still
     * names the tool, before the caller sets APPLY.
     */
    public final void revertMode() {
        switch (currentEditMode) {
            case CANCEL: {
                break;
            }
            // Leaving landmark editing with apply keeps the moved points in their lists; the tool
            // that opened it gets its panel back, and all three precompute tasks restart.
            case LANDMARK: {
                label.setVisibility(View.VISIBLE);
                mainBar.setVisibility(View.VISIBLE);
                if (previousMode.equals(EditMode.EYECOLOR)) {
                    showPanel(5);
                    titleText.setVisibility(View.VISIBLE);
                    currentEditMode = previousMode;
                } else if (previousMode.equals(EditMode.LIP)) {
                    showPanel(5);
                    currentEditMode = previousMode;
                } else if (previousMode.equals(EditMode.TEETH)) {
                    label.setVisibility(View.VISIBLE);
                    mainBar.setVisibility(View.VISIBLE);
                    showPanel(0);
                    currentEditMode = previousMode;
                }
                // Clearing the markers stops onDraw from painting handles once the tool panel is
                // back.
                if (beautyView.landmarkMarks != null) {
                    beautyView.landmarkMarks.clear();
                }
                beautyView.invalidate();
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            // Auto results live in the buffered bitmaps, which are freed here; only smooth and
            // acne are restarted, and only when a non-zero level was applied.
            case AUTO: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                if (beautyView.autoDetailBitmap != null) {
                    beautyView.autoDetailBitmap.recycle();
                }
                if (beautyView.autoSmoothBitmap != null) {
                    beautyView.autoSmoothBitmap.recycle();
                }
                if (beautyView.effectLevel!=0) {
                    beautyView.startSmoothUpdate();
                    beautyView.startAcneUpdate();
                }
                detailRunning=false;
                break;
            }
            // The skin level is kept in editState.eyeCount; the smooth task is not restarted in
            // this case.
            case SKIN: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.eyeCount = beautyView.effectLevel;
                beautyView.startAutoBeauty();
                beautyView.startAcneUpdate();
                break;
            }
            case FILTER: {

                break;
            }
            // The slim level goes into editState.lipCount, which the slim button reads back as its
            // slider progress.
            case SLIM: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.lipCount = beautyView.effectLevel;
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            // Acne work is held in backupBitmap, overlayBitmap and orderedSpots; all of it is
            // freed or cleared so the next session starts from the committed image. With touch
            // disabled, the level is kept in editState.mode.
            case ACNE: {
                if (!beautyView.touchEnabled) {
                    beautyView.editState.mode= beautyView.effectLevel;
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
                if (beautyView.orderedSpots != null && beautyView.orderedSpots.size() > 0) {
                    beautyView.orderedSpots.clear();
                }
                beautyView.startAcneUpdate();
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                break;
            }
            // Freeing the two patch bitmaps and clearing hasEyeBag discards patches cut from the
            // old image; the level goes to editState.blurCount for the eye bag button to read
            // back.
            case EYEBAG: {
                if (beautyView.leftMaskBitmap != null && !beautyView.leftMaskBitmap.isRecycled()) {
                    beautyView.leftMaskBitmap.recycle();
                }
                if (beautyView.eyeBagOverlay != null && !beautyView.eyeBagOverlay.isRecycled()) {
                    beautyView.eyeBagOverlay.recycle();
                }
                beautyView.hasEyeBag = false;
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.blurCount = beautyView.effectLevel;
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            // The enlarge level goes to editState.counter, read back by the enlarge button.
            case ENLARGE: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.counter = beautyView.effectLevel;
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            // The brighten level goes to editState.lastMode, read back by the brighten button.
            case BRIGHTEN: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.editState.lastMode = beautyView.effectLevel;
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            // Colour tools store no level here; their sliders restart at 15 when reopened.
            case LIP: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            case BLUSH: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            case BASE: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);

                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            case EYECOLOR: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);

                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            case TEETH: {
                EffectFragment.applyEffect(beautyView.editState.editMode,beautyView.displayBitmap);
                beautyView.startAutoBeauty();
                beautyView.startSmoothUpdate();
                beautyView.startAcneUpdate();
                break;
            }
            default: {

                break;
            }
        }
    }

    /**
     * Cancel counterpart of revertMode. It frees per-tool buffers and, for landmark editing,
     * copies back the point lists and iris centres snapshotted when editing began. It does not
     * restart precompute tasks, since sourceCopy is unchanged on cancel, and like revertMode it
     * must run before currentEditMode is replaced.
     */
    public final void restoreMode() {
        switch (currentEditMode) {
            case NONE: {
                break;
            }
            // Restores the snapshots that the landmark edit button stored in editState, so drags
            // made during this session are discarded.
            case LANDMARK: {
                label.setVisibility(View.VISIBLE);
                mainBar.setVisibility(View.VISIBLE);
                if (beautyView.landmarkMarks != null) {
                    beautyView.landmarkMarks.clear();
                }
                if (previousMode.equals(EditMode.EYECOLOR)) {
                    showPanel(5);
                    titleText.setVisibility(View.VISIBLE);
                    currentEditMode = previousMode;
                    // leftEyeCenter was snapshotted into editState.lastPoint and endPoint into
                    // editState.startPoint; the coordinates are copied into the existing Points.
                    if (beautyView.leftEyeCenter != null && beautyView.editState.lastPoint != null) {
                        beautyView.leftEyeCenter.x = beautyView.editState.lastPoint.x;
                        beautyView.leftEyeCenter.y=beautyView.editState.lastPoint.y;
                    }
                    if (beautyView.endPoint != null && beautyView.editState.startPoint != null) {
                        beautyView.endPoint.x = beautyView.editState.startPoint.x;
                        beautyView.endPoint.y=beautyView.editState.startPoint.y;
                    }
                    // The lists are refilled in place rather than replaced, so every holder of
                    // these list references sees the restored points.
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
                    currentEditMode = previousMode;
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
                    currentEditMode = previousMode;
                    if (beautyView.lipStrokes != null && beautyView.editState.fixedStrokes != null) {
                        beautyView.lipStrokes.clear();
                        beautyView.lipStrokes.addAll(beautyView.editState.fixedStrokes);
                    }
                }
                beautyView.invalidate();
                break;
            }
            // Auto mode commits nothing on cancel. acneBitmap is freed only when DetailTask is
            // idle, because that task assigns and fills view.acneBitmap on its worker thread.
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
            // Same guard as the auto case, plus freeing the acne buffers and clearing the list of
            // spot patches.
            case ACNE: {
                if (!beautyView.touchEnabled) {
                    if (!acneRunning) {
                        if (beautyView.acneBitmap != null) {
                            beautyView.acneBitmap.recycle();
                        }
                    }
                }
                if (beautyView.orderedSpots != null && beautyView.orderedSpots.size() > 0) {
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
            case EYECOLOR: {

                break;
            }
            case BRIGHTEN: {

                break;
            }
            case LIP: {

                break;
            }
            // Frees the eye bag patches and clears hasEyeBag, as revertMode does, but without
            // redrawing anything.
            case EYEBAG: {
                if (beautyView.leftMaskBitmap != null && !beautyView.leftMaskBitmap.isRecycled()) {
                    beautyView.leftMaskBitmap.recycle();
                }
                if (beautyView.eyeBagOverlay != null && !beautyView.eyeBagOverlay.isRecycled()) {
                    beautyView.eyeBagOverlay.recycle();
                }
                beautyView.hasEyeBag = false;
                break;
            }
            default: {

                break;
            }
        }
    }

    /**
     * Tool the editor is in. APPLY, CANCEL and NONE are the idle states that onDraw treats alike.
     */
    public enum EditMode {
        /**
         * Initial state, before any tool is opened.
         */
        NONE,
        // automatic beautify
        AUTO,
        /**
         * Filter panel, driven by the effect fragment.
         */
        FILTER,
        // skin smoothing
        SKIN,
        // acne removal
        ACNE,
        // face slimming
        SLIM,
        /**
         * Eye bag removal, drawn by InteractiveEditTask from the patches built by
         * buildStrokeMasks.
         */
        EYEBAG,
        // eye enlarging
        ENLARGE,
        // eye brightening
        BRIGHTEN,
        /**
         * Set after apply has committed a tool.
         */
        APPLY,
        /**
         * Set after cancel has discarded a tool.
         */
        CANCEL,
        // lipstick
        LIP,
        /**
         * Blush, with four mask styles built by buildMask.
         */
        BLUSH,
        // foundation
        BASE,
        // coloured lenses
        EYECOLOR,
        // moving the face landmarks
        LANDMARK,
        // teeth whitening
        TEETH
    }

    /**
     * Single click entry for the editor's buttons, dispatched by view id. Tool buttons set
     * currentEditMode, show the tool's panel and seed its slider; apply and cancel finish the
     * tool; ids not listed are forwarded to the effect fragment. Apply and cancel each have three
     * ids, one per panel layout, all handled by the same code.
     */
    public void myClickHandler(View view) {
        final int vid = view.getId();

        // --- Apply actions ---
        if (vid == R.id.beauty_action_apply || vid == R.id.beauty_action_apply_color || vid == R.id.beauty_action_apply_auto) {
            // In landmark editing, apply only leaves the point editor and returns to the tool that
            // opened it; that tool stays open.
            if (currentEditMode.equals(EditMode.LANDMARK)) {
                label.setText(R.string.intensity);
                revertMode();
            } else {
                titleView.setText("Face Editor");
                showPanel(4);

                if (faceDetected) {
                    // Puts back the filter index captured by the last cancel; see savedEditMode.
                    beautyView.editState.editMode = savedEditMode;

                    // Applying auto beauty while its task still runs returns here with nothing
                    // committed; the panel is already hidden, but the mode stays AUTO.
                    if (autoRunning && currentEditMode.equals(EditMode.AUTO)) return;

                    // Acne work accumulates in overlayBitmap, so that is what gets committed into
                    // sourceCopy and mirrored into the result.
                    if (currentEditMode.equals(EditMode.ACNE)) {
                        Bitmap overlay = beautyView.overlayBitmap;
                        if (overlay != null && !overlay.isRecycled()) {
                            beautyView.sourceCanvas.drawBitmap(beautyView.overlayBitmap, 0, 0, beautyView.bitmapPaint);
                            beautyView.resultCanvas.drawBitmap(beautyView.overlayBitmap, 0, 0, beautyView.bitmapPaint);
                        }
                    }

                    // Other tools commit resultBitmap into sourceCopy first and only then copy
                    // sourceCopy into displayBitmap, so the display shows the committed image;
                    // swapping these two draws would show the old image.
                    if (!currentEditMode.equals(EditMode.ACNE)) {
                        beautyView.sourceCanvas.drawBitmap(beautyView.resultBitmap, 0, 0, beautyView.bitmapPaint);
                        beautyView.displayCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    }

                    // Runs before currentEditMode becomes APPLY, because revertMode branches on
                    // the tool being closed.
                    revertMode();

                    // Lets the fragment finish its own work when its parameters changed during
                    // this session; acne skips this step.
                    if (effectFragment.getParameter().isChanged() && !currentEditMode.equals(EditMode.ACNE)) {
                        effectFragment.finishEditing();
                    }

                    applied = true;
                    currentEditMode = EditMode.APPLY;
                    // Refits the view to its current size, which also undoes any zoom, pan,
                    // rotation or flip.
                    BeautyCanvasView.resizeEditView(beautyView, animOffset, actionIndex);
                }
            }

            // --- Cancel actions ---
        } else if (vid == R.id.beauty_action_cancel || vid == R.id.beauty_action_cancel_color || vid == R.id.beauty_action_cancel_auto) {
            // Cancel in landmark editing discards the drags and returns to the opening tool,
            // leaving that tool open.
            if (currentEditMode.equals(EditMode.LANDMARK)) {
                label.setText(R.string.intensity);
                restoreMode();
                return;
            }
            titleView.setText("Face Editor");
            showPanel(4);

            if (faceDetected) {
                // Captures the filter index so the next apply can write it back.
                savedEditMode = beautyView.editState.editMode;
                restoreMode();

                // Both branches reset the preview to the committed image; the display copy is only
                // redrawn here when the fragment reports no change.
                if (effectFragment.getParameter().isChanged()) {
                    beautyView.resultCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    effectFragment.finishEditing();
                } else {
                    beautyView.resultCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                    beautyView.displayCanvas.drawBitmap(beautyView.sourceCopy, 0, 0, beautyView.bitmapPaint);
                }

                // Re-applies the filter chosen before this tool to the display copy.
                EffectFragment.applyEffect(beautyView.editState.editMode, beautyView.displayBitmap);
                BeautyCanvasView.resizeEditView(beautyView, animOffset, actionIndex);

                applied = false;
                currentEditMode = EditMode.CANCEL;
            }

        } else if (vid == R.id.beauty_auto) {
            // Auto beauty opens panel 3 with its slider at 0. The buffered result is loaded only
            // when detection is done and no AutoBeautyTask is running, since that task writes the
            // temp files getAutoBeautyBitmapFromBuffer maps.
            titleView.setText(R.string.auto);
            currentEditMode = EditMode.AUTO;
            showPanel(3);
            intensitySeekBar.setProgress(0);
            beautyView.effectLevel = 0;

            if (faceDetected && !isFaceDetecting && !autoRunning) {
                beautyView.getAutoBeautyBitmapFromBuffer();
            }

        } else if (vid == R.id.beauty_button_filter) {
            // Filter panel; the current filter is applied to resultBitmap in place before the
            // fragment takes over.
            titleView.setText(R.string.filter);
            ensureEffectFragment();
            showPanel(2);
            EffectFragment.applyEffect(beautyView.editState.editMode, beautyView.resultBitmap);

        } else if (vid == R.id.beauty_button_skin) {
            // Skin smoothing always reopens at level 0; setCurrentMode(defaultMode) shows the
            // shared seek bar container.
            titleView.setText(R.string.skin);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.SKIN;
            showPanel(0);
            // showPanel(0) makes titleText, the landmark edit button, visible; hiding it
            // afterwards keeps it off for this tool.
            titleText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(0);

        } else if (vid == R.id.beauty_button_slim) {
            titleView.setText(R.string.slim);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.SLIM;
            showPanel(0);
            titleText.setVisibility(View.INVISIBLE);
            // Slim reads back its saved level only after detection finished; otherwise the slider
            // keeps its last value.
            if (!isFaceDetecting) {
                mainBar.setProgress(beautyView.editState.lipCount);
            }

        } else if (vid == R.id.beauty_button_eye_bag) {
            // Eye bag, enlarge and brighten each reload their last applied level from editState
            // into both the slider and effectLevel.
            titleView.setText(R.string.eyebag);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.EYEBAG;
            showPanel(0);
            titleText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.blurCount);
            beautyView.effectLevel = beautyView.editState.blurCount;

        } else if (vid == R.id.beauty_button_enlarge) {
            titleView.setText(R.string.enlarge);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.ENLARGE;
            showPanel(0);
            titleText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.counter);
            beautyView.effectLevel = beautyView.editState.counter;

        } else if (vid == R.id.beauty_button_brighten) {
            titleView.setText(R.string.bright);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.BRIGHTEN;
            showPanel(0);
            titleText.setVisibility(View.INVISIBLE);
            mainBar.setProgress(beautyView.editState.lastMode);
            beautyView.effectLevel = beautyView.editState.lastMode;

        } else if (vid == R.id.beauty_button_lips) {
            // Lips: mouth switch visible, blush styles hidden, colour slider and level at 15 of
            // 25, and a fresh lip adapter that preselects the last chosen colour.
            titleText.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.lip);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.LIP;
            colorToggleContainer.setVisibility(View.VISIBLE);
            blushPanel.setVisibility(View.INVISIBLE);
            showPanel(5);
            colorSeekBar.setProgress(15);
            beautyView.effectLevel = 15;

            // Building a new adapter each time drops the previous tool's listener, so selections
            // reach the lip handler only.
            setupLipAdapter();
            colorAdapter.selectedPosition = lipColorIndex;
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_teeth) {
            // Teeth hides titleText before showPanel(0), which shows it again, so unlike the other
            // slider tools teeth leaves the landmark edit button visible.
            titleText.setVisibility(View.INVISIBLE);
            titleView.setText(R.string.teeth);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.TEETH;
            showPanel(0);
            mainBar.setProgress(0);
            beautyView.effectLevel = 0;

        } else if (vid == R.id.beauty_button_eyecolor) {
            // Eye colour makes the landmark edit button visible after showPanel(5), because
            // showPanel(5) hides it.
            titleView.setText(R.string.eyecolor);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.EYECOLOR;
            colorToggleContainer.setVisibility(View.INVISIBLE);
            blushPanel.setVisibility(View.INVISIBLE);
            showPanel(5);
            titleText.setVisibility(View.VISIBLE);
            colorSeekBar.setProgress(15);
            beautyView.effectLevel = 15;

            setupEyeColorAdapter();
            colorAdapter.selectedPosition = eyeColorIndex;
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_base) {
            // Foundation uses the colour panel with neither the mouth switch nor the blush styles.
            titleView.setText(R.string.base);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.BASE;
            colorToggleContainer.setVisibility(View.INVISIBLE);
            blushPanel.setVisibility(View.INVISIBLE);
            showPanel(5);
            titleText.setVisibility(View.INVISIBLE);
            colorSeekBar.setProgress(15);
            beautyView.effectLevel = 15;

            setupBaseAdapter();
            colorAdapter.selectedPosition = baseSelection;
            colorRecycler.setAdapter(colorAdapter);

        } else if (vid == R.id.beauty_button_blush) {
            // Blush starts with style 1 highlighted; the masks themselves are built only when a
            // style button is pressed.
            titleView.setText(R.string.blush);
            setCurrentMode(defaultMode);
            currentEditMode = EditMode.BLUSH;
            colorToggleContainer.setVisibility(View.INVISIBLE);
            blushPanel.setVisibility(View.VISIBLE);
            showPanel(5);
            titleText.setVisibility(View.INVISIBLE);
            colorSeekBar.setProgress(15);
            beautyView.effectLevel = 15;

            setupBlushAdapter();
            colorAdapter.selectedPosition = blushSelection;
            colorRecycler.setAdapter(colorAdapter);

            blushStyle1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            blushStyle2.setBackgroundColor(Color.TRANSPARENT);
            blushStyle3.setBackgroundColor(Color.TRANSPARENT);
            blushStyle4.setBackgroundColor(Color.TRANSPARENT);

        } else if (vid == R.id.beauty_edit_reset) {
            // Mode 1 refits the image to the view, undoing zoom, rotation and flips.
            beautyView.setScaleMatrix(1);

        } else if (vid == R.id.beauty_action_switch_mouth) {
            // The switch text follows its state, and isFirstLoad decides whether LipColorTask
            // clears the gesturePath area.
            if (mouthSwitch.isChecked()) {
                labelText.setText(R.string.mouth_open);
                isFirstLoad = true;
            } else {
                labelText.setText(R.string.mouth_closed);
                isFirstLoad = false;
            }

        } else if (vid == R.id.blush_style_1) {
            // Each style button highlights itself, rebuilds the blush masks for its style number
            // and blends them on the thread pool.
            blushStyle1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            blushStyle2.setBackgroundColor(Color.TRANSPARENT);
            blushStyle3.setBackgroundColor(Color.TRANSPARENT);
            blushStyle4.setBackgroundColor(Color.TRANSPARENT);
            beautyView.buildMask(1);

            new BlushBlendTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_2) {
            blushStyle1.setBackgroundColor(Color.TRANSPARENT);
            blushStyle2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            blushStyle3.setBackgroundColor(Color.TRANSPARENT);
            blushStyle4.setBackgroundColor(Color.TRANSPARENT);
            beautyView.buildMask(2);

            new BlushBlendTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_3) {
            blushStyle1.setBackgroundColor(Color.TRANSPARENT);
            blushStyle2.setBackgroundColor(Color.TRANSPARENT);
            blushStyle3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            blushStyle4.setBackgroundColor(Color.TRANSPARENT);
            beautyView.buildMask(3);

            new BlushBlendTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.blush_style_4) {
            blushStyle1.setBackgroundColor(Color.TRANSPARENT);
            blushStyle2.setBackgroundColor(Color.TRANSPARENT);
            blushStyle3.setBackgroundColor(Color.TRANSPARENT);
            blushStyle4.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            beautyView.buildMask(4);

            new BlushBlendTask(beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (vid == R.id.button_straighten_rotate_left) {
            // Mode 3 rotates by -90 degrees about the image centre, mode 2 by +90, mode 4 mirrors
            // horizontally and mode 5 vertically; each adds to the current matrix.
            beautyView.setScaleMatrix(3);

        } else if (vid == R.id.button_straighten_rotate_right) {
            beautyView.setScaleMatrix(2);

        } else if (vid == R.id.button_straighten_flip_horizontal) {
            beautyView.setScaleMatrix(4);

        } else if (vid == R.id.button_straighten_flip_vertical) {
            beautyView.setScaleMatrix(5);

        } else if (vid == R.id.beauty_button_save_reset) {
            // Reset restores every canvas from the untouched sourceBitmap, restarts the precompute
            // tasks on it, and clears spots, stored levels and the filter parameters.
            labelView.setTextColor(getResources().getColorStateList(R.color.icon_color));

            // All three canvases are redrawn because sourceCopy, resultBitmap and displayBitmap
            // each hold a separate copy of the picture.
            beautyView.sourceCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            beautyView.displayCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            beautyView.startAutoBeauty();
            beautyView.startSmoothUpdate();
            beautyView.startAcneUpdate();

            LinkedHashSet<BeautyCanvasView.BitmapEntry> spots = beautyView.orderedSpots;
            if (spots != null && spots.size() > 0) {
                beautyView.orderedSpots.clear();
            }

            // editState.reset zeroes every stored level and empties the landmark snapshots.
            beautyView.editState.reset();
            savedEditMode = 0;

            effectFragment.getParameter().reset();
            effectIndex = 0;

            // Only these five of the ten has* flags are cleared; hasTeeth, hasEyeColor, hasBase,
            // hasBlush and hasLip keep their values.
            beautyView.hasBrighten = false;
            beautyView.hasEyeBag = false;
            beautyView.hasEnlarge = false;
            beautyView.hasSlim = false;
            beautyView.hasAcne = false;
            showPanel(4);

            beautyView.invalidate();

        } else if (vid == R.id.beauty_button_save_image) {
            // Saving from the main toolbar; the ad is shown once the file is written.
            showPanel(4);
            saveImage();
        } else if (vid == R.id.beauty_button_cancel_image) {
            // Cancel asks whether to save before leaving.
            showSaveDialog();
        } else if (vid == R.id.beauty_button_landmark_edit) {
            // Landmark edit button: checks that the current tool has the points it needs, sizes
            // the magnifier, builds a marker for each editable point and snapshots the lists into
            // editState so cancel can restore them.
            List<LandmarkPoint> leftPoints;
            // Each guard returns silently when a required list or iris centre is missing; modes
            // other than these three pass the guards unchecked.
            if (currentEditMode.equals(EditMode.EYECOLOR)) {
                leftPoints = beautyView.leftEyeTouches;
                if (leftPoints == null || leftPoints.size() == 0) {
                    return;
                }
                List<LandmarkPoint> rightPoints = beautyView.rightEyeTouches;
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

            } else if (currentEditMode.equals(EditMode.TEETH)) {
                leftPoints = beautyView.lipStrokes;
                if (leftPoints == null) {
                    return;
                }
                if (leftPoints.size() == 0) {
                    return;
                }

            } else if (currentEditMode.equals(EditMode.LIP)) {
                leftPoints = beautyView.lipStrokes;
                if (leftPoints == null || leftPoints.size() == 0) {
                    return;
                }
                List<LandmarkPoint> rightPoints = beautyView.mouthTouches;
                if (rightPoints == null || rightPoints.size() == 0) {
                    return;
                }
            }

            showPanel(0);
            titleText.setVisibility(View.INVISIBLE);

            // The magnifier radius is a sixth of the screen width, e.g. 1080 px gives 180 and two
            // 360 px squares in the top corners; sourceBitmap's width is the fallback when the
            // width was never measured.
            if (currentStep != 0) {
                beautyView.magnifierRadius = currentStep / 6;
            } else {
                beautyView.magnifierRadius = sourceBitmap.getWidth() / 6;
            }

            // Corner rects and scratch objects are created once and reused by later sessions.
            if (beautyView.leftMagnifierRect == null) {
                beautyView.leftMagnifierRect = new Rect(0, 0, beautyView.magnifierRadius * 2, beautyView.magnifierRadius * 2);
            }

            if (beautyView.rightMagnifierRect == null) {
                int rightEdge = currentStep != 0 ? currentStep : sourceBitmap.getWidth();
                beautyView.rightMagnifierRect = new Rect(rightEdge - beautyView.magnifierRadius * 2, 0, rightEdge, beautyView.magnifierRadius * 2);
            }

            if (beautyView.magnifierViewRect == null) {
                beautyView.magnifierViewRect = new RectF();
            }
            if (beautyView.magnifierSourceRect == null) {
                beautyView.magnifierSourceRect = new RectF();
            }

            if (beautyView.magnifierSourceBounds == null) {
                beautyView.magnifierSourceBounds = new Rect();
            }
            if (beautyView.edgePaint == null) {
                beautyView.edgePaint = new Paint();
            }

            // edgePaint is shared with the eye bag and brighten masks, which also set its transfer
            // mode, so its colour and style are set again here.
            beautyView.edgePaint.setColor(Color.WHITE);
            beautyView.edgePaint.setStrokeWidth(1.0f);
            beautyView.edgePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            beautyView.edgePaint.setAntiAlias(true);

            BrushParams brushItem;
            // Eye colour markers: a yellow iris centre for each side, sized from intensity, plus a
            // white 5 px ring point for each contour landmark; the label switches to the iris text
            // and the slider to 12.
            if (currentEditMode.equals(EditMode.EYECOLOR)) {
                label.setText(R.string.iris);
                mainBar.setProgress(12);
                previousMode = EditMode.EYECOLOR;
                currentEditMode = EditMode.LANDMARK;
                // LinkedHashSet keeps insertion order, which is the order onDraw paints the
                // markers; spotsById and acneMarks start empty for this session.
                beautyView.landmarkMarks = new LinkedHashSet<>(14);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                Point leftEyeCenter = beautyView.leftEyeCenter;
                if (leftEyeCenter != null) {
                    beautyView.landmarkMarks.add(new BrushParams(leftEyeCenter.x, leftEyeCenter.y, beautyView.intensity / 5, leftEyeCenter.x, leftEyeCenter.y, Color.YELLOW, Color.WHITE));
                }
                if (beautyView.leftEyeTouches != null) {
                    for (LandmarkPoint point : beautyView.leftEyeTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.WHITE, point.getIndex()));
                    }
                }
                Point rightEyeCenter = beautyView.endPoint;
                if (rightEyeCenter != null) {
                    brushItem = new BrushParams(rightEyeCenter.x, rightEyeCenter.y, beautyView.intensity / 5, rightEyeCenter.x, rightEyeCenter.y, Color.YELLOW, Color.WHITE);
                    beautyView.landmarkMarks.add(brushItem);
                }
                if (beautyView.rightEyeTouches != null) {
                    for (LandmarkPoint point : beautyView.rightEyeTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.WHITE, point.getIndex()));
                    }
                }
                // Snapshots for restoreMode: contours into eraseStrokes and addStrokes, iris
                // centres into lastPoint and startPoint. Each list copy is skipped when its source
                // is empty.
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
            } else if (currentEditMode.equals(EditMode.LIP)) {
                // Lip markers hide the slider; mouthTouches points are blue and lipStrokes points
                // cyan, and both lists are snapshotted.
                label.setVisibility(View.INVISIBLE);
                mainBar.setVisibility(View.INVISIBLE);
                previousMode = EditMode.LIP;
                currentEditMode = EditMode.LANDMARK;
                beautyView.landmarkMarks = new LinkedHashSet<>(20);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                if (beautyView.mouthTouches != null) {
                    for (LandmarkPoint point : beautyView.mouthTouches) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.BLUE, point.getIndex()));
                    }
                    if (beautyView.editState.leftPoints != null) {
                        beautyView.editState.leftPoints.clear();
                        beautyView.editState.leftPoints.addAll(beautyView.mouthTouches);
                    }
                }
                if (beautyView.lipStrokes != null) {
                    for (LandmarkPoint point : beautyView.lipStrokes) {
                        beautyView.landmarkMarks.add(new BrushParams((int) point.getPoint().x, (int) point.getPoint().y, 5, (int) point.getPoint().x, (int) point.getPoint().y, Color.CYAN, point.getIndex()));
                    }
                    if (beautyView.editState.fixedStrokes != null) {
                        beautyView.editState.fixedStrokes.clear();
                        beautyView.editState.fixedStrokes.addAll(beautyView.lipStrokes);
                    }
                }
                beautyView.invalidate();
            } else if (currentEditMode.equals(EditMode.TEETH)) {
                // Teeth markers use lipStrokes only. If that list is empty here, the panel and
                // slider are restored and the mode goes back to TEETH.
                label.setVisibility(View.INVISIBLE);
                mainBar.setVisibility(View.INVISIBLE);
                previousMode = EditMode.TEETH;
                currentEditMode = EditMode.LANDMARK;
                beautyView.landmarkMarks = new LinkedHashSet<>(8);
                beautyView.spotsById = new SparseArray<>(1);
                beautyView.acneMarks = new HashSet<>(1);
                List<LandmarkPoint> lipStrokes = beautyView.lipStrokes;
                if (lipStrokes == null || lipStrokes.size() == 0) {
                    showPanel(0);
                    label.setVisibility(View.VISIBLE);
                    mainBar.setVisibility(View.VISIBLE);
                    currentEditMode = EditMode.TEETH;
                    return;
                }
                if (lipStrokes != null) {
                    for (LandmarkPoint point : lipStrokes) {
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
            // Other ids belong to the effect fragment's own buttons; on its OK or cancel the kept
            // filter index is read back and the panel closes.
            if (effectFragment != null) {
                effectFragment.handleClick(vid);
            }
            if (vid == R.id.button_lib_cancel || vid == R.id.button_lib_ok) {
                effectIndex = effectFragment.keptIndex;
                showPanel(4);
            }
        }
    }

    /**
     * A returning activity with result code 11 ends this editor with RESULT_OK after a short
     * toast; other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 11) {
            Toast.makeText(activity, "resume", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back goes one level up: it closes the compare overlay, then the filter panel unless the
     * fragment consumed the press, then any open tool by simulating its cancel button, and on the
     * main toolbar it asks whether to save. The ad object sees every press first.
     */
    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        if (this.compareView != null && this.compareView.getVisibility() == View.VISIBLE) {
            this.compareView.setVisibility(View.GONE);
        } else if (this.viewFlipper.getDisplayedChild() == (2)) {
            if (!this.effectFragment.handleBackPress()) {
                showPanel(4);
            }
            this.effectIndex = this.effectFragment.keptIndex;
        } else if (this.viewFlipper.getDisplayedChild() != (4)) {
            // The auto panel has its own cancel id; both ids reach the same cancel code in
            // myClickHandler.
            if (currentEditMode.equals(EditMode.AUTO)) {
                myClickHandler(findViewById(R.id.beauty_action_cancel_auto));
            } else {
                myClickHandler(findViewById(R.id.beauty_action_cancel));
            }
            showPanel(4);
        } else {
            showSaveDialog();
        }
    }

    /**
     * Builds the editor. The window feature must be requested before content is set, and
     * sourceBitmap must be set before BeautyCanvasView is constructed, because its field
     * initialisers copy it. Face detection runs synchronously here, before the remaining views are
     * looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        // The banner area is shown only when a network is available at start.
        toolsLayout = (LinearLayout) findViewById(R.id.baannnerbottom);
        if (isNetworkAvailable()) {
            toolsLayout.setVisibility(View.VISIBLE);
        } else {
            toolsLayout.setVisibility(View.GONE);
        }
        WindowManager windowManager = getWindowManager();

        // Every dialog is non-cancelable, so a running task's dialog stays until that task
        // dismisses it.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage(getString(R.string.detectFace));
        this.loadingDialog.setCancelable(false);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getString(R.string.pleaseWait));
        this.progressDialog.setCancelable(false);

        this.acneDialog = new ProgressDialog(this);
        this.acneDialog.setMessage(getString(R.string.detectAcne));
        this.acneDialog.setCancelable(false);

        this.autoBeautyDialog = new ProgressDialog(this);
        this.autoBeautyDialog.setMessage(getString(R.string.beautifyFace));
        this.autoBeautyDialog.setCancelable(false);

        this.smoothDialog = new ProgressDialog(this);
        this.smoothDialog.setMessage(getString(R.string.smoothingFace));
        this.smoothDialog.setCancelable(false);
        getIntent().getExtras();
        this.sourceBitmap = CropHolder.bitmap;
        // Without an input image the activity shows a centred error toast and finishes before any
        // view is built.
        if (this.sourceBitmap == null) {
            Toast toast = Toast.makeText(this.appContext, R.string.save_image_lib_loading_error_message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            finish();
            return;
        }
        this.beautyView = new BeautyCanvasView(this);
        // After recreation, the flags and landmark results come from the bundle, and detectFaces
        // is told to skip the native detection run.
        if (savedInstanceState != null) {

            this.faceLandmarks = savedInstanceState.getIntArray("faceLandmarks");
            this.faceRect = savedInstanceState.getIntArray("faceRect");
            this.isFaceDetecting = savedInstanceState.getBoolean("isFaceDetecting");
            this.acneRunning = savedInstanceState.getBoolean("isAcneDetecting");
            this.isSmoothDetecting = savedInstanceState.getBoolean("isSmoothDetecting");
            this.autoRunning = savedInstanceState.getBoolean("isBeautyDetecting");
            this.effectIndex = savedInstanceState.getInt("selectedFilterIndex");
            this.beautyView.touchState.showLeft = savedInstanceState.getBoolean("isDrawedLeft");
            this.beautyView.touchState.showRight = savedInstanceState.getBoolean("isDrawedRgiht");
            this.beautyView.editState.editMode = savedInstanceState.getInt("savedFilterIndex");
            this.beautyView.firstDraw = savedInstanceState.getBoolean("isFirstTime");
            detectFaces(this.beautyView, true);
        } else {
            detectFaces(this.beautyView, false);
        }
        //get metrics .........
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // getSize exists from API 13; older devices use the deprecated Display getters.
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


        this.blushStyle1 = (ImageView) findViewById(R.id.blush_style_1);
        this.blushStyle2 = (ImageView) findViewById(R.id.blush_style_2);
        this.blushStyle3 = (ImageView) findViewById(R.id.blush_style_3);
        this.blushStyle4 = (ImageView) findViewById(R.id.blush_style_4);
        //seek bar initialize ......
        this.mainBar = (SeekBar) findViewById(R.id.beauty_seekbar);
        this.intensitySeekBar = (SeekBar) findViewById(R.id.beauty_auto_seekbar);
        this.mainBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.intensitySeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        // All three sliders run 0 to 25; the tasks scale the level into paint alpha, e.g.
        // LipColorTask uses level × 6, so 25 gives 150 of 255.
        this.intensitySeekBar.setMax(25);
        this.mainBar.setMax(25);
        this.colorSeekBar = (SeekBar) findViewById(R.id.beauty_color_seekbar);
        this.colorSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.colorSeekBar.setMax(25);
        //setup main layout .......
        this.mainLayout = (ViewGroup) findViewById(R.id.beauty_main_layout);
        // The canvas view fills the space between the header and the toolbar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.beauty_header);
        this.mainLayout.addView(this.beautyView, layoutParams);
        this.bottomBar = findViewById(R.id.beauty_toolbar);
        this.effectContainer = findViewById(R.id.beauty_effect_fragment_container);
        this.effectContainer.setClickable(true);
        // Must run after the view exists, because the fragment is handed the view's resultBitmap.
        ensureEffectFragment();
        this.viewFlipper = (ViewFlipper) findViewById(R.id.beauty_view_flipper);
        // Child 4 is the main toolbar; showPanel(4) returns to it.
        this.viewFlipper.setDisplayedChild(4);
        this.viewFlipper.bringToFront();

        setupPalette();
        RecyclerView filterList = (RecyclerView) findViewById(R.id.beauty_filter_recycler_view);
        this.colorRecycler = (RecyclerView) findViewById(R.id.beauty_color_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.appContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(this.effectConfig);
        filterList.setItemAnimator(new DefaultItemAnimator());


        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this.appContext);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.colorRecycler.setLayoutManager(colorLayoutManager);
        this.colorRecycler.setAdapter(this.colorAdapter);


        this.colorRecycler.setItemAnimator(new DefaultItemAnimator());


        // titleText is the landmark edit button; it starts hidden and showPanel toggles it.
        this.titleText = (TextView) findViewById(R.id.beauty_button_landmark_edit);
        this.titleText.bringToFront();
        this.titleText.setVisibility(View.INVISIBLE);
        findViewById(R.id.beauty_button_save_reset).bringToFront();
        View compareButton = findViewById(R.id.beauty_button_compare);
        compareButton.bringToFront();
        // The compare button reacts to touch rather than click.
        compareButton.setOnTouchListener(new TouchEffectListener(this));
    }

    /**
     * Lifecycle calls are forwarded to the ad object.
     */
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

    /**
     * Keys must match those read in onCreate exactly, spelling included, or restored values
     * silently default to false, 0 or null.
     */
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
        savedInstanceState.putBoolean("isDrawedLeft", this.beautyView.touchState.showLeft);
        savedInstanceState.putBoolean("isDrawedRgiht", this.beautyView.touchState.showRight);
        savedInstanceState.putInt("savedFilterIndex", this.beautyView.editState.editMode);
        savedInstanceState.putBoolean("isFirstTime", this.beautyView.firstDraw);
    }

    /**
     * Stores the given RectF by reference and returns it, so the caller and faceBounds share one
     * object.
     */
    public static RectF setFaceBounds(BeautyActivity activity, RectF faceBounds) {
        activity.faceBounds = faceBounds;
        return faceBounds;
    }

    /**
     * Stores the mode and shows the seek bar container for defaultMode; it never hides the
     * container.
     */
    public void setCurrentMode(int i) {
        this.currentMode = i;
        if (i == this.defaultMode) {
            this.seekBarContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Switches the bottom ViewFlipper. Targets 0, 1, 2, 3 and 5 show that child, slide the flipper
     * in and the toolbar out, and move the corner buttons above the flipper; target 4 shows the
     * toolbar again and moves the buttons above it. Any other value, or a call before the flipper
     * exists, does nothing.
     */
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
                // Panel 0 is the only target that shows titleText; 4 and 5 hide it.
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
                // The hide animation only runs when the flipper was visible, so returning to the
                // toolbar twice does not replay it.
                if (this.viewFlipper.getVisibility() == View.VISIBLE) {
                    this.viewFlipper.startAnimation(this.hideAnimation);
                    this.viewFlipper.setVisibility(View.GONE);
                }
                this.bottomBar.startAnimation(this.fadeAnimation);
                updateButtonLayout(0);
            }
        }
    }

    /**
     * Snapshot, trim and save with flag 1, which finishes the activity after saving instead of
     * showing the ad.
     */
    public final void saveBitmap() {
        this.previewBitmap = captureView(this.beautyView);
        this.previewBitmap = cropToContent(this.previewBitmap);
        new SaveImageTask(this.previewBitmap, 1).execute(new File[0]);
    }

    /**
     * Static bridge used by AutoBeautyTask; the raw List parameters are passed on unchanged.
     */
    public static void drawRegionsFor(BeautyActivity activity, List leftItems, List rightItems, Bitmap bm, Rect srcRect,
            Canvas canvas, int alpha) {
        activity.drawRegions(leftItems, rightItems, bm, srcRect, canvas, alpha);
    }

    // Places the compare and reset buttons above the toolbar (0) or above the view flipper (1).
    public final void updateButtonLayout(int target) {
        // Sizes are in dp scaled by density: 35 dp squares with a 15 dp side margin and a 10 dp
        // bottom margin, e.g. density 2.0 gives 70, 30 and 20 px.
        float scale = getResources().getDisplayMetrics().density;
        int dimen = (int) (((float) 35) * scale);
        RelativeLayout.LayoutParams compare = new RelativeLayout.LayoutParams(dimen, dimen);
        int pad = (int) (((float) 15) * scale);
        int padd = (int) (((float) 10) * scale);
        compare.setMargins(0, 0, pad, padd);
        compare.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(dimen, dimen);
        bottomLeft.setMargins(pad, 0, 0, padd);
        bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Fresh LayoutParams on each call drop the previous ABOVE rule; any other target leaves
        // the buttons aligned only to their sides.
        switch (target) {
            case 0:
                compare.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
                bottomLeft.addRule(RelativeLayout.ABOVE, R.id.beauty_toolbar);
                break;
            case 1:
                compare.addRule(RelativeLayout.ABOVE, R.id.beauty_view_flipper);
                bottomLeft.addRule(RelativeLayout.ABOVE, R.id.beauty_view_flipper);
                break;
        }
        findViewById(R.id.beauty_button_compare).setLayoutParams(compare);
        findViewById(R.id.beauty_button_save_reset).setLayoutParams(bottomLeft);
    }

    /**
     * Yes, cancel and no each get their own listener; the dialog is kept in the dialog field.
     */
    public final void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getString(R.string.saveAlert)).setCancelable(true).setPositiveButton(getString(R.string.yes), new SaveYesListener(this)).setNegativeButton(getString(R.string.cancel), new SaveCancelListener(this)).setNeutralButton(getString(R.string.no), new SaveNoListener(this));
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Renders the view, markers included, into a new bitmap of the view's size. The bitmap starts
     * fully transparent, so any area the view does not paint stays transparent for cropToContent
     * to trim.
     */
    public final Bitmap captureView(BeautyCanvasView v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Called once detection ends. On success it clears the detecting flag, creates the temp
     * directory and starts the three precompute tasks on sourceBitmap; the auto task uses execute,
     * which runs it on the serial executor, while smooth and acne run on the thread pool. On
     * failure only faceDetected is cleared and the dialog closed.
     */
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
            // The tasks write their temp files under this directory, so it must exist before they
            // start.
            new File(Environment.getExternalStorageDirectory() + getString(R.string.directory)).mkdirs();
            this.autoBeautyTask = new AutoBeautyTask(view, this.sourceBitmap, "beauty init");
            this.autoBeautyTask.execute(new Void[0]);
            this.smoothTask = new SkinSmoothTask(view, this.sourceBitmap, "smooth init");
            this.smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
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
        // Bounds start inverted, min at the size and max at -1, so any opaque pixel tightens them;
        // for a 1000×800 snapshot whose image spans x 100 to 899 on every row, the result is
        // 800×800 from (100, 0). Every pixel is read through getPixel.
        int minX = bm.getWidth();
        int minY = bm.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < bm.getHeight(); y++) {
            for (int x = 0; x < bm.getWidth(); x++) {
                // Any alpha above 0 counts as content, so faint anti-aliased edges are kept.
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
        // Bounds still inverted means no opaque pixel was found.
        if (maxX < minX || maxY < minY) {
            return null;
        }
        return Bitmap.createBitmap(bm, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Same rendering as captureView; saveImage uses this one.
     */
    public final Bitmap snapshotView(BeautyCanvasView v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Creates or reuses the filter fragment once per activity instance. A fragment the manager
     * restored under the tag is reused and reset to index 0; otherwise a new one gets the intent
     * extras and is added. Both paths hand it the view's resultBitmap and a result listener.
     */
    public void ensureEffectFragment() {
        if (this.effectFragment == null) {
            this.effectFragment = (EffectFragment) getSupportFragmentManager().findFragmentByTag("MY_FRAGMENT");
            if (this.effectFragment == null) {
                this.effectFragment = new EffectFragment();
                this.effectFragment.setActive(false);
                this.effectFragment.setBitmap(this.beautyView.resultBitmap);
                this.effectFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.beauty_effect_fragment_container, this.effectFragment, "MY_FRAGMENT").commit();
            } else {
                this.effectFragment.setBitmap(this.beautyView.resultBitmap);
                this.effectFragment.setActive(false);
                this.effectFragment.setSelectedIndex(0);
            }
            this.effectFragment.setListener(new EffectResultListener(this));
        }
    }

    /**
     * Patches two landmark regions of bm, which is a crop of the picture at srcRect, with fills of
     * each region's average colour and draws them onto canvas at the given alpha. Nothing happens
     * unless both lists hold points.
     */
    public final void drawRegions(List<LandmarkPoint> leftItems, List<LandmarkPoint> rightItems, Bitmap bm, Rect srcRect, Canvas canvas, int alpha) {
        Paint porterDuffPaint = new Paint();
        porterDuffPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (leftItems != null && leftItems.size() != 0 && rightItems != null && rightItems.size() != 0) {
            Path leftPath = BeautyFilters.buildSmoothPath(LandmarkPoint.resample(leftItems, 2, 20));
            Path rightPath = BeautyFilters.buildSmoothPath(LandmarkPoint.resample(rightItems, 2, 20));
            // The landmark paths are in full-picture coordinates; shifting by srcRect's corner
            // puts them into bm's coordinates.
            leftPath.offset((float) (-srcRect.left), (float) (-srcRect.top));
            rightPath.offset((float) (-srcRect.left), (float) (-srcRect.top));
            Rect leftSrc = BeautyFilters.computeBounds(leftPath, bm);
            Rect rightSrc = BeautyFilters.computeBounds(rightPath, bm);
            Paint maskPaint = new Paint();
            maskPaint.setColor(BeautyFilters.getAverageColor(bm, leftSrc));
            Bitmap leftMask = Bitmap.createBitmap(leftSrc.width(), leftSrc.height(), Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas();
            // One scratch Canvas is reused for both patches; the paint's colour is set to each
            // region's average just before its fill.
            BeautyFilters.fillPatch(maskCanvas, leftPath, leftSrc, bm, leftMask, maskPaint);
            maskPaint.setColor(BeautyFilters.getAverageColor(bm, rightSrc));
            Bitmap rightMask = Bitmap.createBitmap(rightSrc.width(), rightSrc.height(), Bitmap.Config.ARGB_8888);
            BeautyFilters.fillPatch(maskCanvas, rightPath, rightSrc, bm, rightMask, maskPaint);
            // A second shift moves each path into its own patch bitmap's coordinates before
            // masking.
            leftPath.offset((float) (-leftSrc.left), (float) (-leftSrc.top));
            rightPath.offset((float) (-rightSrc.left), (float) (-rightSrc.top));
            Bitmap leftBlended = BeautyFilters.createMaskedBitmap(maskCanvas, leftMask, leftPath, maskPaint, porterDuffPaint, alpha);
            if (leftBlended != null && !leftBlended.isRecycled()) {
                canvas.drawBitmap(leftBlended, (float) leftSrc.left, (float) leftSrc.top, null);
            }
            Bitmap rightBlended = BeautyFilters.createMaskedBitmap(maskCanvas, rightMask, rightPath, maskPaint, porterDuffPaint, alpha);
            if (rightBlended != null && !rightBlended.isRecycled()) {
                canvas.drawBitmap(rightBlended, (float) rightSrc.left, (float) rightSrc.top, null);
                rightBlended.recycle();
            }
            leftMask.recycle();
            rightMask.recycle();
        }
    }

    /**
     * Precomputes skin smoothing for the face rectangle: a native bilateral filter gives the
     * smooth layer and generateDetailMap the detail layer. Both are written to temp files and
     * their bitmaps freed; getSkinBitmapFromBuffer maps them back when needed.
     */
    public class SkinSmoothTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;
        public Bitmap bitmap;
        public String label;

        public SkinSmoothTask(BeautyCanvasView view, Bitmap bitmap, String prefix) {
            this.canvasView = view;
            this.bitmap = bitmap;
            this.label = prefix;
        }

        @Override
        public void onPreExecute() {
            // Marks the task active so startSmoothUpdate cancels it before starting another.
            isSmoothDetecting = true;
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println(label + " in");
            // An unset or empty face rectangle, as when detection failed, leaves the task with
            // nothing to do.
            if (canvasView.canvasRect != null &&
                    canvasView.canvasRect.width() != 0 &&
                    canvasView.canvasRect.height() != 0) {
                int faceWidth = canvasView.canvasRect.width();
                int faceHeight = canvasView.canvasRect.height();
                int faceX = canvasView.canvasRect.left;
                int faceY = canvasView.canvasRect.top;
                int[] src = new int[faceWidth * faceHeight];
                // When the bitmap is larger than the rectangle, pixels are read from the
                // rectangle's corner; otherwise the rectangle covers the whole bitmap and reading
                // starts at 0, 0.
                if (bitmap.getWidth() > faceWidth || bitmap.getHeight() > faceHeight) {
                    bitmap.getPixels(src, 0, faceWidth, faceX, faceY, faceWidth, faceHeight);
                } else {
                    bitmap.getPixels(src, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                }
                // Cancellation is checked once, before the costly native filter.
                if (!isCancelled()) {
                    System.out.println("basladi");
                    int[] dst = BeautyJNI.applyBilateralFilter(src, faceWidth, faceHeight, 3, 4);
                    System.out.println("bitti");

                    canvasView.skinSmoothBitmap = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.RGB_565);
                    canvasView.skinDetailBitmap = Bitmap.createBitmap(faceWidth, faceHeight, Bitmap.Config.RGB_565);
                    if (canvasView.skinSmoothBitmap == null || canvasView.skinSmoothBitmap.isRecycled()) {
                        return null;
                    }
                    canvasView.skinSmoothBitmap.setPixels(dst, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                    // src, as left by generateDetailMap, becomes the detail layer.
                    BeautyJNI.generateDetailMap(src, dst);
                    if (canvasView.skinDetailBitmap == null || canvasView.skinDetailBitmap.isRecycled()) {
                        return null;
                    }
                    canvasView.skinDetailBitmap.setPixels(src, 0, faceWidth, 0, 0, faceWidth, faceHeight);
                    // Each layer is mapped into a file sized rowBytes × height; for RGB_565 a
                    // 400×500 face gives 800 × 500 = 400000 bytes. A READ_WRITE map grows the
                    // freshly recreated empty file to that size.
                    try {
                        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.directory) + "dstSkin.tmp");
                        if (file.exists()) {
                            file.delete();
                            file.createNewFile();
                        }
                        RandomAccessFile randomAccess = new RandomAccessFile(file, "rw");
                        MappedByteBuffer map = randomAccess.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, canvasView.skinSmoothBitmap.getRowBytes() * faceHeight);
                        canvasView.skinSmoothBitmap.copyPixelsToBuffer(map);
                        randomAccess.close();
                        // Freed right after writing; the pixels live only in the file until they
                        // are mapped back.
                        canvasView.skinSmoothBitmap.recycle();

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
                System.out.println(label + " out");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                // Redraws only when isEditing was set while waiting for this task; the detecting
                // flag is cleared and the dialog dismissed either way.
                if (isEditing) {
                    canvasView.getSkinBitmapFromBuffer();
                    canvasView.drawBaseWithOverlay();
                    canvasView.drawFrame();
                    canvasView.invalidate();
                    isEditing = false;
                }
                isSmoothDetecting = false;
                if (smoothDialog.isShowing()) {
                    try {
                        smoothDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Face slimming: copies the face rectangle out of sourceCopy, warps it with the line pairs in
     * faceData and draws it back at the same place in resultBitmap.
     */
    public class SlimTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public SlimTask(BeautyCanvasView canvasView) {
            this.canvasView = canvasView;
        }

        @Override
        public void onPreExecute() {
            // Swaps in the slimming message; onPostExecute restores the default only when the
            // dialog is still showing.
            progressDialog.setMessage(getString(R.string.slimming));
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            Bitmap tempBitmap = Bitmap.createBitmap(canvasView.sourceCopy, canvasView.canvasRect.left, canvasView.canvasRect.top, canvasView.canvasRect.width(), canvasView.canvasRect.height());
            // The warp needs both source and target lines; see setSegments, applyMaskRegions and
            // updateHandles.
            if (canvasView.faceData.getSourceLines() == null || canvasView.faceData.getTargetLines() == null) {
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
            canvasView.drawFrame();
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

    /**
     * Lipstick: fills the lip outline with the chosen colour on the mouth mask, blends it with the
     * original lip pixels and draws it over a fresh copy of sourceCopy at effectLevel × 6 alpha,
     * so 15 gives 90. computeLipLayer must have built the paint, paths and mask first.
     */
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
            if (canvasView.featherPaint != null && canvasView.lipOutlinePath != null) {
                canvasView.featherPaint.setColor(BeautyFilters.lipColors[lipColorIndex]);
                canvasView.maskCanvas.drawPath(canvasView.lipOutlinePath, canvasView.featherPaint);
                // With the mouth switch on, the gesturePath area is cleared from the mask so it
                // stays uncoloured.
                if (isFirstLoad) {
                    canvasView.maskCanvas.drawPath(canvasView.gesturePath, canvasView.clearPaint);
                }
                int[] dstPixels = new int[canvasView.lipRect.width() * canvasView.lipRect.height()];
                canvasView.mouthBitmap.getPixels(dstPixels, 0, canvasView.lipRect.width(), 0, 0, canvasView.lipRect.width(), canvasView.lipRect.height());
                // mouthPixels holds the untouched pixels captured by computeLipLayer; the blended
                // result lands in dstPixels, which is written back into the mask.
                BeautyFilters.blendPixels(canvasView.mouthPixels, dstPixels);
                canvasView.mouthBitmap.setPixels(dstPixels, 0, canvasView.lipRect.width(), 0, 0, canvasView.lipRect.width(), canvasView.lipRect.height());

                // Starting from sourceCopy on every run makes a new colour replace the previous
                // preview instead of stacking on it.
                canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, canvasView.bitmapPaint);
                canvasView.acnePaint.setAlpha(canvasView.effectLevel * 6);
                if (canvasView.mouthBitmap != null && !canvasView.mouthBitmap.isRecycled()) {
                    canvasView.resultCanvas.drawBitmap(canvasView.mouthBitmap, canvasView.lipRect.left, canvasView.lipRect.top, canvasView.acnePaint);

                    // Zeroing the mask afterwards lets the next run paint onto a transparent
                    // bitmap.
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
            canvasView.drawFrame();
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

    /**
     * Teeth whitening: draws the mask built by buildOutlineMask over a fresh copy of sourceCopy at
     * effectLevel × 4 alpha, so 25 gives 100. blushPaint is also replaced by buildMask, so
     * whichever builder ran last owns it.
     */
    public class TeethWhitenTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView canvasView;

        public TeethWhitenTask(BeautyCanvasView canvasView) {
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

                canvasView.blushPaint.setAlpha(canvasView.effectLevel * 4);
                if (canvasView.blurMaskBitmap != null && !canvasView.blurMaskBitmap.isRecycled()) {
                    canvasView.resultCanvas.drawBitmap(canvasView.blurMaskBitmap, canvasView.maskBounds.left, canvasView.maskBounds.top, canvasView.blushPaint);

                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            canvasView.drawFrame();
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

    /**
     * Eye colour: tints the lens mask with the chosen colour, keeps only the pixels inside each
     * contour, and draws the lens centred on each iris into the result at effectLevel × 5 alpha
     * with a slight blur. computeLensBounds must have prepared lensPixels, the lens bitmaps and
     * both rects; the right side is only drawn after the left one succeeds.
     */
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

                // A clone keeps lensPixels untouched, so each colour change starts from the plain
                // mask.
                int[] tinted = canvasView.lensPixels.clone();
                BeautyFilters.blendPixels(tinted, BeautyFilters.lensColors[eyeColorIndex]);
                canvasView.blushBitmap.setPixels(tinted, 0, canvasView.blushBitmap.getWidth(), 0, 0,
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
                            // Copies the left lens rect of the committed image into the per-side
                            // bitmap at 0, 0.
                            leftEyeCanvas.drawBitmap(canvasView.sourceCopy, canvasView.leftLensRect,
                                    new Rect(0, 0, canvasView.leftLensRect.width(), canvasView.leftLensRect.height()), null);
                            if (canvasView.leftEyeTouches != null && canvasView.leftEyeTouches.size() != 0) {
                                canvasView.brushPath = BeautyFilters.buildSmoothPath(canvasView.leftEyeTouches);
                                canvasView.brushPath.offset(-canvasView.leftLensRect.left, -canvasView.leftLensRect.top);
                                // The inverse fill selects everything outside the contour, and
                                // CLEAR erases it, leaving only the pixels inside.
                                canvasView.brushPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                                Paint leftEyePaint = new Paint();
                                leftEyePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                leftEyeCanvas.drawPath(canvasView.brushPath, leftEyePaint);
                                Paint srcInPaint = new Paint();
                                srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                if (canvasView.lensBitmap != null && !canvasView.lensBitmap.isRecycled()) {
                                    if (canvasView.leftEyeCenter != null) {
                                        // SRC_IN keeps lens pixels only where contour pixels
                                        // remain. The lens square of side intensity is centred on
                                        // the iris in local coordinates: centre (300, 200),
                                        // intensity 30 and rect corner (280, 185) give (5, 0).
                                        leftEyeCanvas.drawBitmap(canvasView.lensBitmap,
                                                canvasView.leftEyeCenter.x - beautyView.intensity / 2 - canvasView.leftLensRect.left,
                                                canvasView.leftEyeCenter.y - beautyView.intensity / 2 - canvasView.leftLensRect.top,
                                                srcInPaint);
                                        // The result is reset again right before the first side is
                                        // drawn onto it.
                                        canvasView.resultCanvas.drawBitmap(canvasView.sourceCopy, 0.0f, 0.0f, null);
                                        Paint leftBlurPaint = new Paint();
                                        leftBlurPaint.setAlpha(canvasView.effectLevel * 5);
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
                                                    canvasView.edgePath = BeautyFilters.buildSmoothPath(canvasView.rightEyeTouches);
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
            canvasView.drawFrame();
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

    /**
     * Snapshot, trim and save with flag 0, so the ad is shown after saving; the trimmed bitmap
     * also stays in cachedBitmap.
     */
    public final void saveImage() {
        cachedBitmap = snapshotView(beautyView);
        cachedBitmap = cropToContent(cachedBitmap);
        new SaveImageTask(cachedBitmap, 0).execute(new File[0]);
    }

    /**
     * Finds the face and sets up the canvas view. isSupported true, as on recreation, skips the
     * native detection run; false runs it and gives up through initTasks when it reports 0. The
     * largest rectangle is kept, its landmarks copied into the view's lists, and the padded face
     * rectangle set on the view before initTasks starts the background work.
     */
    public void detectFaces(BeautyCanvasView canvasView, boolean isSupported) {

        //face detection starts---------------------------------------------------------------------
        isFaceDetecting = true;
        if (!isSupported) {
            if (BeautyJNI.detectFaces(sourceBitmap, cachePath) == 0) {
                initTasks(beautyView, false);
                return;
            }
        }
        // Rectangles arrive as groups of four ints: left, top, right, bottom.
        int[] faceRects = BeautyJNI.getFaceRect();
        faceRect = new int[4];
        int k = 0;
        int faceRectArea = 0;
        // keep the largest detected face
        for (int i = 0; i < faceRects.length / 4; i ++) {
            // E.g. (10,10,110,130) has area 12000 and (200,50,260,100) area 3000, so the first
            // wins and k is 0. With no rectangles faceRect stays all zero and k stays 0.
            int temp = (faceRects[i * 4 + 2] - faceRects[i * 4]) *
                    (faceRects[i * 4 + 3] - faceRects[i * 4 + 1]);
            if (temp > faceRectArea) {
                faceRectArea = temp;
                faceRect[0] = Math.max(0, faceRects[i * 4]); //left
                faceRect[1] = Math.max(0, faceRects[i * 4 + 1]); //top
                faceRect[2] = Math.min(faceRects[i * 4 + 2], sourceBitmap.getWidth());//right
                faceRect[3] = Math.min(faceRects[i * 4 + 3], sourceBitmap.getHeight());//bottom
                k = i;
            }
        }

        // Landmarks are requested for the winning rectangle's index.
        faceLandmarks = BeautyJNI.getFaceLandmarks(k);

        /**
         * Set face detection result to the canvasView
         */
        canvasView.faceResult = new FaceDetectionResult(faceLandmarks, faceRect);

        /**
         * Set the feature point lists to the canvasView
         */
        canvasView.leftEyeTouches.addAll(canvasView.faceResult.getNose());
        // Each view list is appended to, not replaced; the view is new in onCreate, so the lists
        // start empty.
        canvasView.rightEyeTouches.addAll(canvasView.faceResult.getEyeRegion());
        canvasView.acneStrokes.addAll(canvasView.faceResult.getRightEyebrow());
        canvasView.eyeBagStrokes.addAll(canvasView.faceResult.getChinContour());
        canvasView.blushStrokes.addAll(canvasView.faceResult.getEyeCorners());
        canvasView.mouthTouches.addAll(canvasView.faceResult.getLeftEyebrow());
        canvasView.lipStrokes.addAll(canvasView.faceResult.getLips());

        // Pads the face box by an eighth of its width on each side, half its height above and an
        // eighth below, clamped to the bitmap. Each step reads the already changed rect: box
        // (100,200,300,400) gives left 75 and top 100, then right 300 + 225/8 = 328 and bottom 400
        // + 300/8 = 437.
        canvasView.canvasRect = canvasView.faceResult.getBounds();
        canvasView.canvasRect.left = Math.max(0, canvasView.canvasRect.left - canvasView.canvasRect.width() / 8);
        canvasView.canvasRect.top = Math.max(0, canvasView.canvasRect.top - canvasView.canvasRect.height() / 2);
        canvasView.canvasRect.right = Math.max(0, Math.min(sourceBitmap.getWidth(), canvasView.canvasRect.right + canvasView.canvasRect.width() / 8));
        canvasView.canvasRect.bottom = Math.max(0, Math.min(sourceBitmap.getHeight(), canvasView.canvasRect.bottom + canvasView.canvasRect.height() / 8));

        // drawArea is the same Rect object as canvasRect, not a copy.
        canvasView.drawArea = canvasView.canvasRect;

        // eyeBagPaint adds its source onto the destination and is used by the skin and auto
        // blends; basePaint is used by the acne blend.
        canvasView.eyeBagPaint = new Paint();
        canvasView.eyeBagPaint.setFilterBitmap(true);
        canvasView.eyeBagPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));

        canvasView.basePaint = new Paint();
        canvasView.basePaint.setFilterBitmap(true);

        initTasks(beautyView, true);
    }

    /**
     * Writes a bitmap as a PNG into a folder named after the app on external storage, then asks
     * the media scanner to index it. Flag 0 shows the ad afterwards; any other value finishes the
     * activity.
     */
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
            // Its own dialog, separate from the activity's progressDialog, so other tasks cannot
            // dismiss it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(File file) {
            progressDialog.dismiss();
            // A null file means compression or writing failed; only the error toast is shown.
            if (file == null) {
                Toast.makeText(activity, R.string.save_image_lib_saving_error_message, Toast.LENGTH_SHORT).show();
                return;
            }
            // Scanning makes the new file visible to other apps; a failure is only logged.
            try {
                MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, null, new ScanCompletedListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (showAdFlag == 0) {
                getStartAppAd(BeautyActivity.this).showAd(new AdShownListener(BeautyActivity.this));

            } else {
                finish();
            }
        }

        @Override
        public File doInBackground(File... files) {

            Bitmap finalBitmap = bitmap;

            // The name is the current second, yyyyMMdd_HHmmss.png, so two saves within one second
            // write the same file.
            String root = Environment.getExternalStorageDirectory().toString() + File.separator + getResources().getString(R.string.app_name) + File.separator;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
            Date now = new Date();
            String fileName = formatter.format(now) + ".png";
            File myDir = new File(root, fileName);
            File targetDir = new File(root);
            // mkdir creates only the last folder; the storage root itself must already exist.
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }
            try (FileOutputStream out = new FileOutputStream(myDir)) {
                // PNG ignores the quality value; a false return from compress fails the save.
                if (!finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
                out.flush();
            } catch (Exception e) {
                return null;
            }
            savedPath = myDir.getAbsolutePath();
            return myDir;
        }
    }

    /**
     * Eye enlarging: redraws the result from sourceCopy and applies the point effect to each
     * contour group inside the rects built by buildRegionRects, skipping an empty rect.
     */
    public class LayerEditTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public LayerEditTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            if (!this.editView.layerRectA.isEmpty()) {
                BeautyFilters.drawPointEffect(this.editView.resultCanvas, this.editView.resultBitmap, this.editView.leftEyeTouches, this.editView.layerRectA, this.editView.effectLevel, this.editView.bitmapPaint);
            }
            if (!this.editView.layerRectB.isEmpty()) {
                BeautyFilters.drawPointEffect(this.editView.resultCanvas, this.editView.resultBitmap, this.editView.rightEyeTouches, this.editView.layerRectB, this.editView.effectLevel, this.editView.bitmapPaint);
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

    /**
     * Eye bag removal: redraws the result from sourceCopy and blends the two average-colour
     * patches built by buildStrokeMasks at cropRect and overlayBounds, passing effectLevel as the
     * alpha argument. The second patch is only drawn after the first succeeded.
     */
    public class InteractiveEditTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public InteractiveEditTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            Bitmap masked = BeautyFilters.createMaskedBitmap(this.editView.patchCanvas, this.editView.leftMaskBitmap, this.editView.leftPath, this.editView.compositePaint, this.editView.edgePaint, this.editView.effectLevel);
            if (masked != null) {
                if (!masked.isRecycled()) {
                    this.editView.resultCanvas.drawBitmap(masked, (float) this.editView.cropRect.left, (float) this.editView.cropRect.top, null);
                    masked = BeautyFilters.createMaskedBitmap(this.editView.patchCanvas, this.editView.eyeBagOverlay, this.editView.eyeBagMaskPath, this.editView.compositePaint, this.editView.edgePaint, this.editView.effectLevel);
                    if (masked != null) {
                        if (!masked.isRecycled()) {
                            this.editView.resultCanvas.drawBitmap(masked, (float) this.editView.overlayBounds.left, (float) this.editView.overlayBounds.top, null);
                            masked.recycle();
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

    /**
     * Eye brightening: redraws the result and applies the path effect in each region built by
     * buildStrokePaths at effectLevel × 2, so 25 gives 50.
     */
    public class PathDrawTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView editView;

        public PathDrawTask(BeautyCanvasView beautyCanvasView) {
            this.editView = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            this.editView.resultCanvas.drawBitmap(this.editView.sourceCopy, 0.0f, 0.0f, null);
            if (this.editView.leftRegionPath != null) {
                BeautyFilters.drawPathEffect(this.editView.resultCanvas, this.editView.patchCanvas, this.editView.sourceCopy, this.editView.leftRegionPath, this.editView.leftRegionRect, this.editView.compositePaint, this.editView.edgePaint, this.editView.bitmapPaint, this.editView.effectLevel * 2);
            }
            if (this.editView.rightRegionPath != null) {
                BeautyFilters.drawPathEffect(this.editView.resultCanvas, this.editView.patchCanvas, this.editView.sourceCopy, this.editView.rightRegionPath, this.editView.rightRegionRect, this.editView.compositePaint, this.editView.edgePaint, this.editView.bitmapPaint, this.editView.effectLevel * 2);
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

    /**
     * Blush: for each of the two masks built by buildMask, fills the style path with the chosen
     * colour through the blurred paint, blends it with the source pixels under the mask and draws
     * it over a fresh copy of sourceCopy at effectLevel × 6 alpha.
     */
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
                // Source pixels of the first mask's area, read at firstBounds so they line up with
                // the mask bitmap.
                int[] firstSourcePixels = new int[(this.editView.firstBounds.width() * this.editView.firstBounds.height())];
                this.editView.blurPaint.setColor(BeautyFilters.blushColors[BeautyActivity.this.blushSelection]);
                this.editView.firstCanvas.drawPath(this.editView.firstPath, this.editView.blurPaint);
                this.editView.sourceCopy.getPixels(firstSourcePixels, 0, this.editView.firstBounds.width(), this.editView.firstBounds.left, this.editView.firstBounds.top, this.editView.firstBounds.width(), this.editView.firstBounds.height());
                this.editView.firstMask.getPixels(this.editView.firstPixels, 0, this.editView.firstBounds.width(), 0, 0, this.editView.firstBounds.width(), this.editView.firstBounds.height());
                BeautyFilters.blendPixels(firstSourcePixels, this.editView.firstPixels);
                this.editView.firstMask.setPixels(this.editView.firstPixels, 0, this.editView.firstBounds.width(), 0, 0, this.editView.firstBounds.width(), this.editView.firstBounds.height());
                if (this.editView.firstMask != null && !this.editView.firstMask.isRecycled()) {
                    BeautyActivity.this.beautyView.resultCanvas.drawBitmap(BeautyActivity.this.beautyView.firstMask, (float) BeautyActivity.this.beautyView.firstBounds.left, (float) BeautyActivity.this.beautyView.firstBounds.top, this.editView.blushPaint);
                    // The source array, zeroed, is reused to clear the mask for the next run.
                    for (int i = 0; i < firstSourcePixels.length; i++) {
                        firstSourcePixels[i] = 0;
                    }
                    this.editView.firstMask.setPixels(firstSourcePixels, 0, this.editView.firstBounds.width(), 0, 0, this.editView.firstBounds.width(), this.editView.firstBounds.height());
                    int[] blushSourcePixels = new int[(this.editView.blushBounds.width() * this.editView.blushBounds.height())];
                    this.editView.blushCanvas.drawPath(this.editView.blushMaskPath, this.editView.blurPaint);
                    this.editView.sourceCopy.getPixels(blushSourcePixels, 0, this.editView.blushBounds.width(), this.editView.blushBounds.left, this.editView.blushBounds.top, this.editView.blushBounds.width(), this.editView.blushBounds.height());
                    this.editView.blushOverlay.getPixels(this.editView.blushPixels, 0, this.editView.blushBounds.width(), 0, 0, this.editView.blushBounds.width(), this.editView.blushBounds.height());
                    BeautyFilters.blendPixels(blushSourcePixels, this.editView.blushPixels);
                    this.editView.blushOverlay.setPixels(this.editView.blushPixels, 0, this.editView.blushBounds.width(), 0, 0, this.editView.blushBounds.width(), this.editView.blushBounds.height());
                    if (this.editView.blushOverlay != null && !this.editView.blushOverlay.isRecycled()) {
                        BeautyActivity.this.beautyView.resultCanvas.drawBitmap(BeautyActivity.this.beautyView.blushOverlay, (float) BeautyActivity.this.beautyView.blushBounds.left, (float) BeautyActivity.this.beautyView.blushBounds.top, this.editView.blushPaint);
                        for (int i2 = 0; i2 < blushSourcePixels.length; i2++) {
                            blushSourcePixels[i2] = 0;
                        }
                        this.editView.blushOverlay.setPixels(blushSourcePixels, 0, this.editView.blushBounds.width(), 0, 0, this.editView.blushBounds.width(), this.editView.blushBounds.height());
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

    /**
     * Precomputes the auto-beauty layers for the face rectangle. It runs applyRegionMask on a
     * crop, adds back 80 % of the detail, patches the two landmark regions, then runs the
     * bilateral filter and writes smooth and detail layers to dstSmth.tmp and dtlSmth.tmp for
     * getAutoBeautyBitmapFromBuffer.
     */
    public class AutoBeautyTask extends AsyncTask<Void, Void, Void> {
        public String label;
        public BeautyCanvasView view;
        public Bitmap source;

        public AutoBeautyTask(BeautyCanvasView view, Bitmap source, String prefix) {
            this.view = view;
            this.source = source;
            this.label = prefix;
        }

        @Override
        public Void doInBackground(Void... voids) {
            System.out.println(label + " in");
            // No face rectangle, or an empty one, means there is nothing to process.
            if (this.view.canvasRect == null) {
                return null;
            }
            if (this.view.canvasRect != null && (this.view.canvasRect.width() == 0 || this.view.canvasRect.height() == 0)) {
                return null;
            }
            int[] handleBlankPixels;
            int w = this.view.canvasRect.width();
            int h = this.view.canvasRect.height();
            int[] pixels = new int[(w * h)];
            // pixels holds the face crop, and orginalBlur starts as the same crop.
            this.source.getPixels(pixels, 0, w, this.view.canvasRect.left, this.view.canvasRect.top, w, h);
            Bitmap orginalBlur = Bitmap.createBitmap(w, h, this.source.getConfig());
            if (orginalBlur == null || orginalBlur.isRecycled()) {
                return null;
            }
            Canvas canvas = new Canvas(orginalBlur);
            if (this.source == null || this.source.isRecycled()) {
                return null;
            }
            canvas.drawBitmap(this.source, this.view.canvasRect, new Rect(0, 0, w, h), null);
            if (!isCancelled()) {
                BeautyFilters.applyRegionMask(orginalBlur, pixels, this.view.canvasRect, this.view.leftEyeTouches, this.view.rightEyeTouches);
                // Re-reads the crop so pixels holds the original again for the detail map.
                this.source.getPixels(pixels, 0, w, this.view.canvasRect.left, this.view.canvasRect.top, w, h);
            }
            Bitmap smoothBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Bitmap detailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            if (!isCancelled()) {
                handleBlankPixels = new int[(pixels.length)];
                int[] blurDetailPixels = new int[(handleBlankPixels.length)];
                orginalBlur.getPixels(blurDetailPixels, 0, w, 0, 0, w, h);
                // blurDetailPixels, as left by generateDetailMap, becomes the detail layer.
                BeautyJNI.generateDetailMap(blurDetailPixels, pixels);
                Bitmap blurDetailBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                blurDetailBitmap.setPixels(blurDetailPixels, 0, w, 0, 0, w, h);
                if (this.source == null || this.source.isRecycled()) {
                    return null;
                }
                canvas.drawBitmap(this.source, this.view.canvasRect, new Rect(0, 0, w, h), null);
                // Add the detail layer on top of the original face region
                Paint mPaint = new Paint();
                // Alpha 204 of 255 is 80 %; ADD sums the detail layer onto the freshly redrawn
                // original crop.
                mPaint.setAlpha(204);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                if (blurDetailBitmap == null || blurDetailBitmap.isRecycled()) {
                    return null;
                }
                canvas.drawBitmap(blurDetailBitmap, 0.0f, 0.0f, mPaint);
                // Patches the two landmark regions on the crop at alpha 15.
                drawRegionsFor(BeautyActivity.this, this.view.leftEyeTouches, this.view.rightEyeTouches, orginalBlur, this.view.canvasRect, canvas, 15);
                if (orginalBlur.getWidth() > this.view.canvasRect.width()) {
                    orginalBlur.getPixels(handleBlankPixels, 0, w, this.view.canvasRect.left, this.view.canvasRect.top, w, h);
                } else {
                    orginalBlur.getPixels(handleBlankPixels, 0, w, 0, 0, w, h);
                }
                System.out.println("basladi");
                // Bilateral filter with the same arguments as SkinSmoothTask.
                int[] resultPixels = BeautyJNI.applyBilateralFilter(handleBlankPixels, w, h, 3, 4);
                System.out.println("bitti");
                smoothBitmap.setPixels(resultPixels, 0, w, 0, 0, w, h);
                BeautyJNI.generateDetailMap(handleBlankPixels, resultPixels);
                detailBitmap.setPixels(handleBlankPixels, 0, w, 0, 0, w, h);
                blurDetailBitmap.recycle();
                orginalBlur.recycle();
            }
            if (!isCancelled()) {
                try {
                    File file = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSmth.tmp");
                    if (file.exists()) {
                        file.delete();
                        file.createNewFile();
                    }
                    RandomAccessFile smoothFile = new RandomAccessFile(file, "rw");
                    // Same memory-mapped layout as the skin files: rowBytes × height bytes of raw
                    // RGB_565 pixels.
                    MappedByteBuffer mappedByteBuffer = smoothFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, smoothBitmap.getRowBytes() * h);
                    smoothBitmap.copyPixelsToBuffer(mappedByteBuffer);
                    smoothFile.close();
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
            // Marks the task active; apply in AUTO mode waits for it, and startAutoBeauty cancels
            // it.
            autoRunning = true;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                autoRunning = false;
                // Results are only drawn when the auto dialog is showing and fxActive asks for it;
                // otherwise they stay in the files until the auto button loads them.
                if (autoBeautyDialog.isShowing() && fxActive) {
                    view.getAutoBeautyBitmapFromBuffer();
                    view.drawSecondaryLayer();
                    view.drawFrame();
                    view.invalidate();
                    fxActive = false;
                    if (!initDone) {
                        BeautyActivity.playAnimSoundFor(BeautyActivity.this);
                        initDone = true;
                    }
                }
                try {
                    autoBeautyDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Foundation: paints a coloured oval over the face mask, covers the three landmark paths and
     * four corner triangles with blurred white, blends the mask with the source crop and draws it
     * with the blurred baseBlendPaint at effectLevel × 10 alpha, so 15 gives 150.
     */
    public class OverlayTask extends AsyncTask<Void, Void, Void> {
        public BeautyCanvasView view;

        public OverlayTask(BeautyCanvasView beautyCanvasView) {
            this.view = beautyCanvasView;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Both objects are set only when initLayers found points in all three groups.
            if (this.view.baseBlendPaint == null || this.view.browPath == null) {
                return null;
            }
            this.view.resultCanvas.drawBitmap(this.view.sourceCopy, 0.0f, 0.0f, null);
            this.view.baseBlendPaint.setAlpha(this.view.effectLevel * 10);
            int w = this.view.canvasRect.width();
            int h = this.view.canvasRect.height();
            int[] pixels = new int[(w * h)];
            this.view.brightenPaint.setColor(BeautyFilters.foundationColors[baseSelection]);
            this.view.drawCanvas.drawOval(new RectF(0.0f, 0.0f, (float) w, (float) h), this.view.brightenPaint);
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.WHITE);
            maskPaint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
            this.view.drawCanvas.drawPath(this.view.leftEyePath, maskPaint);
            this.view.drawCanvas.drawPath(this.view.acnePath, maskPaint);
            this.view.drawCanvas.drawPath(this.view.blushPath, maskPaint);
            // The corner triangles get a much wider blur, a twelfth of the face width, e.g. 420 px
            // gives 35.
            maskPaint.setMaskFilter(new BlurMaskFilter((float) (this.view.canvasRect.width() / 12), BlurMaskFilter.Blur.NORMAL));
            this.view.drawCanvas.drawPath(this.view.browPath, maskPaint);
            this.view.drawCanvas.drawPath(this.view.contourPath, maskPaint);
            this.view.drawCanvas.drawPath(this.view.bottomRightPath, maskPaint);
            this.view.drawCanvas.drawPath(this.view.bottomLeftPath, maskPaint);
            this.view.sourceCopy.getPixels(pixels, 0, this.view.canvasRect.width(), this.view.canvasRect.left, this.view.canvasRect.top, this.view.canvasRect.width(), this.view.canvasRect.height());
            this.view.maskBitmap.getPixels(this.view.maskPixels, 0, this.view.canvasRect.width(), 0, 0, this.view.canvasRect.width(), this.view.canvasRect.height());
            BeautyFilters.applyMask(pixels, this.view.maskPixels, this.view.canvasRect.width(), this.view.canvasRect.height(), baseSelection == 0 ? 2 : 1);
            this.view.maskBitmap.setPixels(this.view.maskPixels, 0, this.view.canvasRect.width(), 0, 0, this.view.canvasRect.width(), this.view.canvasRect.height());
            if (this.view.maskBitmap != null) {
                if (!this.view.maskBitmap.isRecycled()) {
                    BeautyCanvasView mainView = BeautyActivity.this.beautyView;
                    mainView.resultCanvas.drawBitmap(mainView.maskBitmap, (float) mainView.canvasRect.left, (float) mainView.canvasRect.top, this.view.baseBlendPaint);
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
            this.view.drawFrame();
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

    /**
     * Precomputes the acne detail layer: runs applyRegionMask on the face crop, builds the detail
     * map and stores it in detail.tmp, then frees the bitmap. refreshBitmaps later blends it at
     * the current level.
     */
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
            if (this.view.canvasRect == null || this.view.canvasRect.width() == 0 || this.view.canvasRect.height() == 0) {
                return null;
            }
            int w = this.view.canvasRect.width();
            int h = this.view.canvasRect.height();
            int[] pixels = new int[(w * h)];
            this.source.getPixels(pixels, 0, w, this.view.canvasRect.left, this.view.canvasRect.top, w, h);
            Bitmap orginalBlur = Bitmap.createBitmap(w, h, this.source.getConfig());
            if (orginalBlur == null || orginalBlur.isRecycled()) {
                return null;
            }
            Canvas canvas = new Canvas(orginalBlur);
            if (this.source == null || this.source.isRecycled()) {
                return null;
            }
            canvas.drawBitmap(this.source, this.view.canvasRect, new Rect(0, 0, w, h), null);
            if (!isCancelled()) {
                System.out.println("Girdi");
                BeautyFilters.applyRegionMask(orginalBlur, pixels, this.view.canvasRect, this.view.leftEyeTouches, this.view.rightEyeTouches);
                this.source.getPixels(pixels, 0, w, this.view.canvasRect.left, this.view.canvasRect.top, w, h);
                System.out.println("2");
                System.out.println("cikti");
                int[] originalBlurPixels = new int[(w * h)];
                orginalBlur.getPixels(originalBlurPixels, 0, w, 0, 0, w, h);
                BeautyJNI.generateDetailMap(originalBlurPixels, pixels);
                // acneBitmap is assigned on the worker thread, which is why restoreMode only frees
                // it while acneRunning is false.
                view.acneBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                view.acneBitmap.setPixels(originalBlurPixels, 0, w, 0, 0, w, h);
                try { //Save view.detailBitmap
                    File saveFile = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "detail.tmp");
                    if (saveFile.exists()) {
                        saveFile.delete();
                        saveFile.createNewFile();
                    }
                    RandomAccessFile randFile = new RandomAccessFile(saveFile, "rw");
                    final FileChannel fc = randFile.getChannel();
                    MappedByteBuffer mappedByteBuffer = fc.map(FileChannel.MapMode.READ_WRITE, 0, view.acneBitmap.getRowBytes() * h);
                    view.acneBitmap.copyPixelsToBuffer(mappedByteBuffer);
                    view.acneBitmap.recycle();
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
                // Redraws only when a caller set detailPending while waiting; the bitmap is mapped
                // back from the file when it was freed.
                if (detailPending) {
                    if (view.acneBitmap.isRecycled())
                        view.getAcneBitmapFromBuffer();
                    view.refreshBitmaps();
                    view.drawFrame();
                    view.invalidate();
                    detailPending = false;
                }
                acneRunning = false;
                if (acneDialog.isShowing()) {
                    try {
                        acneDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Canvas that shows the edited picture and owns every per-tool buffer. Three full-size copies
     * carry the state: sourceCopy is the committed image, resultBitmap the preview of the open
     * tool, and displayBitmap that preview with the filter applied, which onDraw paints through
     * imageMatrix. Two fingers zoom, and in landmark editing one finger drags the picked marker.
     */
    public class BeautyCanvasView extends View {

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

            /**
             * Per-event factors are clamped to 0.1–5 and applied about the pinch focus. A total
             * scale below minScale is scaled back to exactly minScale: at minScale 0.5 and a
             * result of 0.45, the extra factor is about 1.11.
             */
            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float[] fArr = new float[]{scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY()};
                float max = Math.max(0.1f, Math.min(scaleGestureDetector.getScaleFactor(), 5.0f));
                BeautyCanvasView.this.imageMatrix.postScale(max, max, fArr[0], fArr[1]);
                float scale = BeautyCanvasView.this.getScale();
                // Never let the image shrink below the minimum zoom level.
                if (scale < BeautyCanvasView.this.minScale) {
                    BeautyCanvasView.this.imageMatrix.postScale(BeautyCanvasView.this.minScale / scale, BeautyCanvasView.this.minScale / scale, fArr[0], fArr[1]);
                }
                BeautyCanvasView.this.invalidate();
                return true;
            }

            public ScaleListener() {
            }
        }

        /**
         * Landmark point with a tangent, used to build smooth cubic curves. Interior tangents are
         * a third of the vector from the previous to the next point, e.g. (0,0), (30,0), (60,30)
         * give (20,10) at the middle; the ends use a one-sided difference.
         */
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

        /**
         * Float pair holding the moved handle points computed by updateHandles.
         */
        public class Coordinate {
            public float posX;
            public float posY;

            public Coordinate(float x, float y) {
                this.posX = x;
                this.posY = y;
            }
        }

        /**
         * Patch drawn at its offset over the result by refreshBitmaps, in the set's insertion
         * order.
         */
        private class BitmapEntry {
            public Bitmap bitmap;
            public int offsetX;
            public int offsetY;
        }

        /**
         * Per-tool slider levels and the landmark snapshots used by restoreMode. lipCount,
         * blurCount, counter and lastMode hold the slim, eye bag, enlarge and brighten levels,
         * eyeCount the skin level, mode the acne level, and editMode the filter index.
         */
        private class StrokeState {

            public List<LandmarkPoint> fixedStrokes;
            public boolean hasChanged;
            public boolean hasPending;
            public List<LandmarkPoint> eraseStrokes;
            public Point startPoint;
            public List<LandmarkPoint> leftPoints;
            public int mode;
            public int lipCount;
            public int blurCount;
            public int eyeCount;
            public int lastMode;
            public int counter;
            public List<LandmarkPoint> addStrokes;
            public Point lastPoint;
            public int editMode;

            /**
             * Zeroes all levels and empties the snapshot lists; the two Points keep their
             * coordinates.
             */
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

        public int activePointerId;
        public Rect mouthBounds;
        /**
         * Acne detail layer, filled by DetailTask and mapped back from detail.tmp by
         * getAcneBitmapFromBuffer.
         */
        public Bitmap acneBitmap;
        public Rect leftRegionRect;
        /**
         * Auto-beauty layers, mapped from dtlSmth.tmp and dstSmth.tmp.
         */
        public Bitmap autoDetailBitmap;
        public Rect teethBounds;
        /**
         * Skin layers, mapped from dtlSkin.tmp and dstSkin.tmp.
         */
        public Bitmap skinDetailBitmap;
        public Bitmap autoSmoothBitmap;
        public Bitmap skinSmoothBitmap;
        public Canvas overlayCanvas;
        /**
         * Acne result that apply commits; refreshBitmaps keeps it equal to the latest result.
         */
        public Bitmap overlayBitmap;
        public Bitmap eyeColorBitmap;
        public Bitmap lipBitmap;
        public Paint lipPaint;
        public Bitmap teethBitmap;
        public int[] lipPixels;
        public Canvas teethCanvas;
        public Rect lipRect;
        public Bitmap brightenBitmap;
        public Paint basePaint;
        public int[] teethPixels;
        public Rect brightenRect;
        public int pointerCount;
        /**
         * Points shown through the magnifier in onDraw; landmark editing starts it empty.
         */
        public HashSet<BrushParams> acneMarks;
        /**
         * Patches drawn over the acne result in insertion order; cleared on apply, cancel and
         * reset.
         */
        public LinkedHashSet<BitmapEntry> orderedSpots = new LinkedHashSet<>();
        public Rect baseRect;
        public BeautyHelper beautyHelper;
        /**
         * Key 0 holds the marker picked by selectLandmark, which moveLandmark then moves.
         */
        public SparseArray<BrushParams> spotsById;
        /**
         * Padded face rectangle in picture coordinates. Every precompute task and every temp file
         * size depends on it, so it must not change between writing and reading the files.
         */
        public Rect canvasRect;
        /**
         * Markers painted by onDraw and searched by selectLandmark; each landmark edit session
         * replaces it.
         */
        public HashSet<BrushParams> landmarkMarks;
        public float touchDownX;
        public float touchDownY;
        public FaceDetectionResult faceResult;
        public Path contourPath;
        /**
         * Pointer id stored on touch down and set back to 1 when the touch ends.
         */
        public int scaleStep;
        public Paint clearPaint;
        public RectF imageRect;
        public RectF viewRect;
        /**
         * Picture-to-view transform; null until fitToView runs from onSizeChanged.
         */
        public Matrix imageMatrix;
        public Coordinate startCoordinate;
        public Paint strokePaint;
        /**
         * Scratch inverse of imageMatrix, recomputed before each use.
         */
        public Matrix inverseMatrix;
        public Coordinate endCoordinate;
        public Bitmap maskBitmap;
        public Bitmap previewBitmap;
        public Path lipOutlinePath;
        public Runnable pendingAction;
        public Paint featherPaint;
        public Bitmap brushBitmap;
        public Canvas brushCanvas;
        public Paint brushPaint;
        /**
         * Current slider level, 0 to 25, that every tool task turns into alpha.
         */
        public int effectLevel;
        public Path browPath;
        /**
         * Left iris centre in picture coordinates, from the native iris search or the contour
         * rect's centre; endPoint holds the right one.
         */
        public Point leftEyeCenter;
        public Path leftEyePath;
        public Path rightEyePath;
        public Paint eyePaint;
        public Path lipPath;
        public int[] brushPixels;
        public Paint blushPaint;
        public Rect eyeBagRect;
        public Path slimPath;
        public Bitmap leftMaskBitmap;
        public Path enlargePath;
        public Path rightRegionPath;
        public Path teethPath;
        public Rect dirtyRect;
        public Path basePath;
        public Path leftRegionPath;
        public Rect eyeColorRect;
        public Rect rightRegionRect;
        public boolean dragging = false;
        public int touchMode = 0;
        public int brushSize = 20;
        public RectF scratchRect = new RectF();
        public PointF centerPoint = new PointF();
        public float[] pointBuffer = new float[2];
        /**
         * Pick radius in screen pixels for selectLandmark.
         */
        public int markerRadius = 15;
        /**
         * True while a marker is picked; cleared on each touch down and after the redraw on touch
         * up.
         */
        public boolean hasSelection = false;
        public boolean touchEnabled = true;
        /**
         * True until computeLensBounds first asks the native code for iris positions; saved in the
         * bundle.
         */
        public boolean firstDraw = true;
        /**
         * While set, onDraw shows the untouched source outside tools, or refreshes the filtered
         * copy inside one.
         */
        public boolean effectEnabled = false;
        public int zoomStep = 1;
        /**
         * Smallest zoom allowed, set to the fit scale by fitToView.
         */
        public float minScale = 0.1f;
        public int undoCount = 0;
        public int redoCount = 0;
        public float[] matrixValues = new float[9];
        public RectF boundsRect = new RectF();
        /**
         * The three copies are taken when the view is constructed, so sourceBitmap must already be
         * set.
         */
        public Bitmap resultBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap displayBitmap = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Bitmap sourceCopy = BeautyActivity.this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        public Canvas resultCanvas = new Canvas(resultBitmap);
        public Canvas sourceCanvas = new Canvas(sourceCopy);
        public Canvas displayCanvas = new Canvas(displayBitmap);
        /**
         * Pointed at mouthBitmap by computeLipLayer.
         */
        public Canvas maskCanvas = new Canvas();
        public Paint bitmapPaint = new Paint();
        public int imageWidth;
        public int imageHeight;
        public ScaleGestureDetector scaleDetector;
        public List<LandmarkPoint> acneStrokes;
        public List<LandmarkPoint> eyeBagStrokes;
        public List<LandmarkPoint> blushStrokes;
        public List<LandmarkPoint> lipStrokes;
        public boolean hasTeeth;
        public boolean hasEyeColor;
        public boolean hasBase;
        public boolean hasBlush;
        public boolean hasLip;
        public boolean hasAcne;
        public boolean hasSlim;
        public boolean hasEyeBag;
        public boolean hasEnlarge;
        public boolean hasBrighten;
        public Paint pointPaint;
        public Paint markerPaint;
        public Paint outlinePaint;
        public Canvas lipCanvas;
        public Paint eyeBagPaint;

        public Rect overlayBounds;
        public Rect maskBounds;
        public Rect cropRect;
        public int feather = 15;
        /**
         * Lens size in picture pixels, 1.5 × the left contour rect's height, e.g. 20 gives 30.
         */
        public int intensity;
        public Canvas patchCanvas = new Canvas();
        public StrokeState editState = new StrokeState();
        public Path eyeBagMaskPath;
        public Path boundsPath;
        /**
         * Line-pair warp run by SlimTask, built by initFaceData or updateHandles.
         */
        public LinePairWarp faceData;
        public Path brushPath;
        public Path outlinePath;
        public Path overlayPath;
        public Path rightPath;
        public Bitmap blurMaskBitmap;
        public Bitmap eyeBagOverlay;
        public Bitmap tempBitmap;
        public Path leftPath;
        public Paint compositePaint;
        public Paint edgePaint;
        public int activePointer = 0;
        public int brushSize2 = 20;
        public List<LandmarkPoint> leftEyeTouches;
        public List<LandmarkPoint> rightEyeTouches;
        public RectF displayRect = new RectF();
        public Bitmap backupBitmap;
        public Canvas drawCanvas;
        public Paint filterPaint;
        public int[] firstPixels;
        public Rect previewRect;
        public Rect layerRectB;
        public Rect leftEyeRect;
        public Rect layerRectA;
        public Bitmap leftLensBitmap;
        public Rect drawArea;
        public Paint acnePaint;
        public Bitmap rightLensBitmap;
        public Bitmap mouthBitmap;
        public Bitmap lensBitmap;
        public int[] mouthPixels;
        public Bitmap blushBitmap;
        public int[] lensPixels;
        public Path gesturePath;
        public Bitmap leftEyeballBitmap;
        public Paint brightenPaint;
        public Path acnePath;
        public Path blushPath;
        /**
         * Right iris centre; see leftEyeCenter.
         */
        public Point endPoint;
        public Paint baseBlendPaint;
        public int[] maskPixels;
        public int[] colorPixels;
        public Path edgePath;
        public Path bottomRightPath;
        public Rect edgeBounds;
        public Path bottomLeftPath;
        public Rect leftLensRect;
        public boolean firstEdit = false;
        public List<LandmarkPoint> mouthTouches;
        public Rect magnifierSourceBounds;
        /**
         * Half the side of the magnifier squares, set from the screen width when landmark editing
         * starts.
         */
        public int magnifierRadius;
        public RectF magnifierSourceRect;
        public RectF magnifierViewRect;
        public Coordinate brushMode;
        public Paint paint;
        public Coordinate lastMode;
        public Bitmap beautyBitmap;
        public Path drawPath;
        public Bitmap blushOverlay;
        public Canvas blushCanvas;
        public Bitmap firstMask;
        public Path blushMaskPath;
        public Canvas firstCanvas;
        public int[] blushPixels;
        public Path firstPath;
        public Rect blushBounds;
        public Rect rightMagnifierRect;
        public Rect firstBounds;
        public Paint blurPaint;
        public Rect leftMagnifierRect;
        public int pointerId = 0;
        /**
         * Remembers which corner the magnifier uses; saved in the bundle.
         */
        public TouchState touchState = new TouchState();
        public Paint magnifierPaint = new Paint();

        /**
         * Creates paints and empty landmark lists; detectFaces fills the lists right after
         * construction, and imageMatrix stays null until the view is sized.
         */
        public BeautyCanvasView(Context context) {
            super(context);
            this.bitmapPaint.setFilterBitmap(true);
            this.imageWidth = BeautyActivity.this.sourceBitmap.getWidth();
            this.imageHeight = BeautyActivity.this.sourceBitmap.getHeight();
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            this.compositePaint = new Paint();
            this.edgePaint = new Paint();
            this.leftEyeTouches = new ArrayList<>();
            this.rightEyeTouches = new ArrayList<>();
            this.acneStrokes = new ArrayList<>();
            this.eyeBagStrokes = new ArrayList<>();
            this.blushStrokes = new ArrayList<>();
            this.mouthTouches = new ArrayList<>();
            this.lipStrokes = new ArrayList<>();
            this.hasTeeth = false;
            this.hasEyeColor = false;
            this.hasBase = false;
            this.hasBlush = false;
            this.hasLip = false;
            this.hasAcne = false;
            this.hasSlim = false;
            this.hasEyeBag = false;
            this.hasEnlarge = false;
            this.hasBrighten = false;
            this.pointPaint = new Paint();
            this.pointPaint.setColor(Color.WHITE);
            this.pointPaint.setStrokeWidth(3.0f);
            this.pointPaint.setStyle(Paint.Style.FILL);
            this.pointPaint.setAntiAlias(true);
            this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.markerPaint.setColor(2147450704);
            this.markerPaint.setStyle(Paint.Style.FILL);
            this.outlinePaint = new Paint();
            this.outlinePaint.setAntiAlias(true);
            this.outlinePaint.setStyle(Paint.Style.STROKE);
            this.outlinePaint.setStrokeWidth(1.0f);
            this.outlinePaint.setColor(Color.BLACK);
        }

        /**
         * Maps dtlSkin.tmp and dstSkin.tmp back into the skin bitmaps, recreating a freed bitmap
         * only when its file has data. The mapped length must equal what SkinSmoothTask wrote,
         * which holds while canvasRect is unchanged. Any exception is caught and printed.
         */
        public void getSkinBitmapFromBuffer() {
            try {
                File dtlSkin = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dtlSkin.tmp");
                if (dtlSkin.length() != 0 && (this.skinDetailBitmap == null || this.skinDetailBitmap.isRecycled())) {
                    this.skinDetailBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
                }
                try (RandomAccessFile detailFile = new RandomAccessFile(dtlSkin, "rw")) {
                    this.skinDetailBitmap.copyPixelsFromBuffer(detailFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.skinDetailBitmap.getRowBytes() * this.canvasRect.height())));
                }
                dtlSkin = new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSkin.tmp");
                if (dtlSkin.length() != 0 && (this.skinSmoothBitmap == null || this.skinSmoothBitmap.isRecycled())) {
                    this.skinSmoothBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(dtlSkin, "rw");
                FileChannel channel = randomAccessFile.getChannel();
                try {
                    this.skinSmoothBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.skinSmoothBitmap.getRowBytes() * this.canvasRect.height())));
                } finally {
                    channel.close();
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Always allocates fresh auto bitmaps, then maps the files written by AutoBeautyTask into
         * them.
         */
        public void getAutoBeautyBitmapFromBuffer() {
            this.autoDetailBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            this.autoSmoothBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            try {
                try (RandomAccessFile detailFile = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dtlSmth.tmp"), "rw")) {
                    this.autoDetailBitmap.copyPixelsFromBuffer(detailFile.getChannel().map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.autoDetailBitmap.getRowBytes() * this.canvasRect.height())));
                }
                RandomAccessFile randomAccessFile = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "dstSmth.tmp"), "rw");
                FileChannel channel = randomAccessFile.getChannel();
                try {
                    this.autoSmoothBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.autoSmoothBitmap.getRowBytes() * this.canvasRect.height())));
                } finally {
                    channel.close();
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Allocates a fresh acne bitmap and maps detail.tmp into it.
         */
        public void getAcneBitmapFromBuffer() {
            this.acneBitmap = Bitmap.createBitmap(this.canvasRect.width(), this.canvasRect.height(), Bitmap.Config.RGB_565);
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(new File(Environment.getExternalStorageDirectory() + BeautyActivity.this.getString(com.melsaro.metal.BeautyPlus.R.string.directory) + "detail.tmp"), "rw");
                FileChannel channel = randomAccessFile.getChannel();
                try {
                    this.acneBitmap.copyPixelsFromBuffer(channel.map(FileChannel.MapMode.READ_WRITE, 0, (long) (this.acneBitmap.getRowBytes() * this.canvasRect.height())));
                } finally {
                    channel.close();
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the picture centre through imageMatrix; the returned PointF is reused by every
         * call, so callers must copy it if they keep it.
         */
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

        /**
         * Scale from matrix entries 0 and 3, the x scale and y skew, so it stays correct after
         * rotation: a 90° turn at scale 2 has 0 and 2 there and gives 2. A non-positive result
         * falls back to 1.
         */
        public float getScale() {
            this.imageMatrix.getValues(this.matrixValues);
            float sqrt = (float) Math.sqrt((double) ((this.matrixValues[0] * this.matrixValues[0]) + (this.matrixValues[3] * this.matrixValues[3])));
            if (sqrt <= 0.0f) {
                return 1.0f;
            }
            return sqrt;
        }

        /**
         * Teeth mask: a curve through the lipStrokes points bounds a region whose source pixels
         * are copied into blurMaskBitmap under a blurred white fill, for TeethWhitenTask to
         * overlay. Needs at least two points, since the first tangent reads the second.
         */
        public void buildOutlineMask() {
            if (this.lipStrokes != null && this.lipStrokes.size() != 0) {
                Path path = BeautyFilters.buildSmoothPath(this.lipStrokes);
                ControlPoint[] ctrls = new ControlPoint[this.lipStrokes.size()];
                for (int i = 0; i < this.lipStrokes.size(); i++) {
                    ControlPoint currentCtrl = ctrls[i] = new ControlPoint();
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
                        currentCtrl.tangentX = (currentCtrl.extentX - prevCtrl.extentX) / 3.0f;
                        currentCtrl.tangentY = (currentCtrl.extentY - prevCtrl.extentY) / 3.0f;
                    } else {
                        ControlPoint nextCtrl = new ControlPoint();
                        ControlPoint prevCtrl = new ControlPoint();
                        nextCtrl.extentX = this.lipStrokes.get(i + 1).getPoint().x;
                        nextCtrl.extentY = this.lipStrokes.get(i + 1).getPoint().y;
                        prevCtrl.extentX = this.lipStrokes.get(i - 1).getPoint().x;
                        prevCtrl.extentY = this.lipStrokes.get(i - 1).getPoint().y;
                        currentCtrl.tangentX = (nextCtrl.extentX - prevCtrl.extentX) / 3.0f;
                        currentCtrl.tangentY = (nextCtrl.extentY - prevCtrl.extentY) / 3.0f;
                    }
                }
                int first = 1;
                for (int i = 0; i < this.lipStrokes.size(); i++) {
                    ControlPoint currentCtrl = ctrls[i];
                    if (first != 0) {
                        path.moveTo(currentCtrl.extentX, currentCtrl.extentY);
                        first = 0;
                    } else {
                        ControlPoint prevPoint = ctrls[i - 1];
                        path.cubicTo(prevPoint.extentX + prevPoint.tangentX, prevPoint.extentY + prevPoint.tangentY, currentCtrl.extentX - currentCtrl.tangentX, currentCtrl.extentY - currentCtrl.tangentY, currentCtrl.extentX, currentCtrl.extentY);
                    }
                }
                // Bounds get a margin of 2, and the path is shifted into the mask bitmap's
                // coordinates.
                this.maskBounds = BeautyFilters.computeBounds(path, this.sourceCopy, 2);
                path.offset((float) (-this.maskBounds.left), (float) (-this.maskBounds.top));
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fillPaint.setColor(Color.WHITE);
                fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                fillPaint.setMaskFilter(new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
                // An empty area skips the mask, leaving hasTeeth as it was.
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
                        // maskPixels, as left by copyMaskedPixels, is written back as the mask
                        // bitmap.
                        BeautyFilters.copyMaskedPixels(bmpPixels, maskPixels);
                        this.blurMaskBitmap.setPixels(maskPixels, 0, this.maskBounds.width(), 0, 0, this.maskBounds.width(), this.maskBounds.height());
                        this.hasTeeth = true;
                    }
                }
            }
        }

        /**
         * Eye bag patches: for each contour group a smooth path, its bounds and a patch bitmap
         * filled with the region's average colour, later blended by InteractiveEditTask. The paths
         * end in patch-local coordinates.
         */
        public void buildStrokeMasks() {
            this.hasEyeBag = true;
            this.edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                this.leftPath = BeautyFilters.buildSmoothPath(LandmarkPoint.resample(this.leftEyeTouches, 2, 20));
                this.cropRect = BeautyFilters.computeBounds(this.leftPath, this.sourceCopy);
                if (this.rightEyeTouches != null && this.rightEyeTouches.size() != 0) {
                    this.eyeBagMaskPath = BeautyFilters.buildSmoothPath(LandmarkPoint.resample(this.rightEyeTouches, 2, 20));
                    this.overlayBounds = BeautyFilters.computeBounds(this.eyeBagMaskPath, this.sourceCopy);
                    this.compositePaint.setColor(BeautyFilters.getAverageColor(this.sourceCopy, this.cropRect));
                    this.leftMaskBitmap = Bitmap.createBitmap(this.cropRect.width(), this.cropRect.height(), Bitmap.Config.ARGB_8888);
                    BeautyFilters.fillPatch(this.patchCanvas, this.leftPath, this.cropRect, this.sourceCopy, this.leftMaskBitmap, this.compositePaint);
                    this.compositePaint.setColor(BeautyFilters.getAverageColor(this.sourceCopy, this.overlayBounds));
                    this.eyeBagOverlay = Bitmap.createBitmap(this.overlayBounds.width(), this.overlayBounds.height(), Bitmap.Config.ARGB_8888);
                    BeautyFilters.fillPatch(this.patchCanvas, this.eyeBagMaskPath, this.overlayBounds, this.sourceCopy, this.eyeBagOverlay, this.compositePaint);
                    this.leftPath.offset((float) (-this.cropRect.left), (float) (-this.cropRect.top));
                    this.eyeBagMaskPath.offset((float) (-this.overlayBounds.left), (float) (-this.overlayBounds.top));
                }
            }
        }

        /**
         * Creates the slim warp and sets its source lines, then its target lines; updateHandles
         * adds the four handle lines later.
         */
        public void initFaceData() {
            this.hasSlim = true;
            this.faceData = new LinePairWarp();
            setSegments(this.faceData);
            applyMaskRegions(this.faceData);
        }

        /**
         * Applies a view transform: 1 refits, 3 and 2 rotate by -90 and +90 degrees about the
         * image centre, 4 and 5 mirror horizontally and vertically. Rotations and flips stack on
         * the current matrix.
         */
        public void setScaleMatrix(int mode) {
            PointF center = getCenterOfImage();
            if (mode == 0) {
                this.imageMatrix.reset();
                float scale = Math.min(BeautyActivity.this.animOffset / this.imageWidth, BeautyActivity.this.actionIndex / this.imageHeight);
                float translateX = ((float) this.undoCount) + (((float) BeautyActivity.this.animOffset) - (((float) this.imageWidth) * scale)) / 2.0f;
                float translateY = ((float) this.redoCount) + (((float) BeautyActivity.this.actionIndex) - (((float) this.imageHeight) * scale)) / 2.0f;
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

        /**
         * After a gesture, moves the image back into place. On each axis, an image larger than the
         * view is pushed so no gap shows at an edge, and a smaller one is centred: a 1080 px view
         * with an 800 px image at left 50 gets dx = (1080 - 800) / 2 - 50 = 90. The shift is
         * animated through startDrag.
         */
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

        /**
         * Acne redraw: the result starts from backupBitmap, gets the acne detail blended at
         * effectLevel and every spot patch on top, and is then copied back into backupBitmap and
         * overlayBitmap, so the next refresh starts from it and apply commits it. Both copies are
         * made from sourceCopy when missing.
         */
        public final void refreshBitmaps() {
            if (this.backupBitmap == null || this.backupBitmap.isRecycled()) {
                this.backupBitmap = BeautyActivity.this.beautyView.sourceCopy.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (this.overlayBitmap == null || this.overlayBitmap.isRecycled()) {
                this.overlayBitmap = this.sourceCopy.copy(Bitmap.Config.ARGB_8888, true);
            }
            if (this.backupBitmap != null && !this.backupBitmap.isRecycled()) {
                this.resultCanvas.drawBitmap(this.backupBitmap, 0.0f, 0.0f, this.bitmapPaint);
                BeautyFilters.drawMaskedBlend(this.resultCanvas, this.sourceCopy, this.acneBitmap, this.canvasRect, this.effectLevel, this.basePaint);
                for (BitmapEntry entry : this.orderedSpots) {
                    this.resultCanvas.drawBitmap(entry.bitmap, (float) entry.offsetX, (float) entry.offsetY, null);
                }
                if (this.backupBitmap != null && !this.backupBitmap.isRecycled()) {
                    new Canvas(this.backupBitmap).drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
                    if (this.overlayBitmap != null && !this.overlayBitmap.isRecycled()) {
                        new Canvas(this.overlayBitmap).drawBitmap(this.resultBitmap, 0.0f, 0.0f, null);
                    }
                }
            }
        }

        /**
         * Skin preview: the result is reset to sourceCopy, and the skin layers are blended only
         * for a non-zero level.
         */
        public final void drawBaseWithOverlay() {
            this.resultCanvas.drawBitmap(this.sourceCopy, 0.0f, 0.0f, this.bitmapPaint);
            if (this.effectLevel != 0) {
                BeautyFilters.drawMaskedBlend(this.resultCanvas, this.skinSmoothBitmap, this.skinDetailBitmap, this.canvasRect, this.effectLevel, this.eyeBagPaint);
            }
        }

        /**
         * Auto preview: the result is reset and the auto layers blended at the current level.
         */
        public final void drawSecondaryLayer() {
            this.resultCanvas.drawBitmap(this.sourceCopy, 0.0f, 0.0f, this.bitmapPaint);
            BeautyFilters.drawMaskedBlend(this.resultCanvas, this.autoSmoothBitmap, this.autoDetailBitmap, this.canvasRect, this.effectLevel, this.eyeBagPaint);
        }

        /**
         * Static bridge to fitToView, used after apply and cancel.
         */
        public static void resizeEditView(BeautyCanvasView iv, int newWidth, int newHeight) {
            iv.fitToView(newWidth, newHeight);
        }

        /**
         * Stores the new size in the activity's animOffset and actionIndex and refits, which
         * resets zoom, rotation and flips.
         */
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            BeautyActivity.this.animOffset = w;
            BeautyActivity.this.actionIndex = h;
            fitToView(w, h);
        }

        /**
         * Paints displayBitmap through imageMatrix, then any landmark markers and magnifiers.
         * While effectEnabled is set it paints the untouched sourceBitmap instead when no tool is
         * open or the fragment reports the original, and otherwise first refreshes displayBitmap
         * from sourceCopy with the filter.
         */
        @Override
        public void onDraw(Canvas canvas) {
            if (this.effectEnabled) {
                if (!BeautyActivity.this.currentEditMode.equals(EditMode.APPLY) && !BeautyActivity.this.currentEditMode.equals(EditMode.CANCEL) && !BeautyActivity.this.currentEditMode.equals(EditMode.NONE)) {
                    if (BeautyActivity.this.effectFragment.getFilterSettings().isOriginal()) {
                        canvas.drawBitmap(BeautyActivity.this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
                        return;
                    }
                    this.displayCanvas.drawBitmap(this.sourceCopy, 0.0f, 0.0f, null);
                    EffectFragment.applyEffect(this.editState.editMode, this.displayBitmap);
                } else {
                    canvas.drawBitmap(BeautyActivity.this.sourceBitmap, this.imageMatrix, this.bitmapPaint);
                    return;
                }
            }
            canvas.drawBitmap(this.displayBitmap, this.imageMatrix, this.bitmapPaint);
            if (this.landmarkMarks != null) {
                for (BrushParams mark : this.landmarkMarks) {
                    float[] position = new float[]{(float) mark.startX, (float) mark.startY};
                    BeautyActivity.this.beautyView.imageMatrix.mapPoints(position);
                    this.pointPaint.setColor(mark.color);
                    // Iris markers get a translucent disc of half intensity and a dot of a tenth;
                    // ring points a filled circle with a black outline. mapRadius turns picture
                    // radii into screen radii.
                    if (mark.endX == -1) {
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) (this.intensity / 2)), this.markerPaint);
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) (this.intensity / 10)), this.pointPaint);
                    } else {
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) mark.radius), this.pointPaint);
                        canvas.drawCircle(position[0], position[1], this.imageMatrix.mapRadius((float) mark.radius), this.outlinePaint);
                    }
                }
            }
            if (this.acneMarks != null) {
                for (BrushParams mark : this.acneMarks) {
                    drawMagnifier(canvas, mark.centerX, mark.centerY);
                }
            }
        }

        /**
         * Feeds every event to the pinch detector and handles landmark picking and dragging;
         * nothing happens until inverseMatrix exists. It always returns true, so the rest of the
         * gesture keeps arriving.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (this.inverseMatrix != null) {
                this.scaleDetector.onTouchEvent(ev);
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        this.hasSelection = false;
                        this.touchDownX = ev.getX();
                        this.touchDownY = ev.getY();
                        this.scaleStep = ev.getPointerId(0);
                        // Touch down in landmark editing picks the nearest marker.
                        if (BeautyActivity.this.currentEditMode.equals(EditMode.LANDMARK)) {
                            selectLandmark(this.touchDownX, this.touchDownY);
                        }
                        // In ACNE and LANDMARK modes touch down continues into the touch-up code
                        // and clamps the image at once.
                        if (!BeautyActivity.this.currentEditMode.equals(EditMode.ACNE) && !BeautyActivity.this.currentEditMode.equals(EditMode.LANDMARK)) {
                            break;
                        }
                        // falls through
                    case MotionEvent.ACTION_UP:
                        // A picked marker is redrawn into the result only on a real touch up, not
                        // on the fall-through from touch down.
                        if (this.hasSelection && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            this.hasSelection = false;
                            redrawLandmarks();
                        }
                        clampTranslation();
                        this.scaleStep = 1;
                        if (!BeautyActivity.this.currentEditMode.equals(EditMode.ACNE) && BeautyActivity.this.currentEditMode.equals(EditMode.LANDMARK)) {
                            break;
                        }
                        ev.getPointerCount();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only single-finger moves drag the marker, so a pinch does not move it.
                        if (this.hasSelection && ev.getPointerCount() == 1) {
                            moveLandmark(ev.getX(), ev.getY());
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        this.scaleStep = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (ev.getPointerCount() < 2) {
                            clampTranslation();
                            this.scaleStep = 1;
                            if (!BeautyActivity.this.currentEditMode.equals(EditMode.ACNE)) {
                                BeautyActivity.this.currentEditMode.equals(EditMode.LANDMARK);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        if (ev.getPointerId(1) != this.scaleStep) {
                            BeautyActivity.this.currentEditMode.equals(EditMode.ACNE);
                        }
                        break;
                    default:
                        return true;
                }
            }
            return true;
        }

        /**
         * Converts a view point to picture coordinates: at scale 0.5 with translation (40, 100),
         * view (140, 200) maps to (200, 200). inverseMatrix is recomputed on each call.
         */
        public final float[] mapToPicture(float x, float y) {
            float[] point = new float[]{x, y};
            this.imageMatrix.invert(this.inverseMatrix);
            this.inverseMatrix.mapPoints(point);
            return point;
        }

        // Picks the landmark mark nearest the touch, within markerRadius on screen.
        public final void selectLandmark(float x, float y) {
            float[] point = mapToPicture(x, y);
            // The 15 px screen radius becomes picture units, e.g. 30 at scale 0.5. Each closer
            // marker narrows the limit, so the nearest wins; with equal distances the later marker
            // in the set wins.
            float nearest = this.inverseMatrix.mapRadius((float) this.markerRadius);
            for (BrushParams mark : this.landmarkMarks) {
                float distance = (float) Math.hypot(mark.startX - point[0], mark.startY - point[1]);
                if (distance <= nearest) {
                    nearest = distance;
                    this.spotsById.put(0, mark);
                    this.hasSelection = true;
                }
            }
        }

        // Moves the picked mark and the landmark it stands for: an iris centre (endX -1) or a ring point by its index.
        public final void moveLandmark(float x, float y) {
            float[] point = mapToPicture(x, y);
            BrushParams mark = this.spotsById.get(0);
            // An iris marker moves the left centre if it sits at the marker's old spot, otherwise
            // the right one.
            if (mark.endX == -1) {
                Point centre = this.leftEyeCenter != null && this.leftEyeCenter.equals(mark.startX, mark.startY) ? this.leftEyeCenter : this.endPoint;
                centre.set((int) point[0], (int) point[1]);
            } else {
                // Ring markers replace the list entry with the same index and old integer
                // position, in any of the three contour lists.
                for (List<LandmarkPoint> points : Arrays.asList(this.leftEyeTouches, this.rightEyeTouches, this.lipStrokes)) {
                    for (int i = 0; points != null && i < points.size(); i++) {
                        PointF p = points.get(i).getPoint();
                        if (points.get(i).getIndex() == mark.endX && (int) p.x == mark.startX && (int) p.y == mark.startY) {
                            points.set(i, new LandmarkPoint(new PointF((int) point[0], (int) point[1]), mark.endX));
                        }
                    }
                }
            }
            // The marker takes the new position too, so the next move still matches its list
            // entry.
            mark.startX = mark.centerX = (int) point[0];
            mark.startY = mark.centerY = (int) point[1];
            invalidate();
        }

        // Redraws the mode's result from the moved points, as its slider does.
        public final void redrawLandmarks() {
            // Only eye colour and teeth are redrawn; markers moved for the lip tool are not
            // redrawn here.
            if (BeautyActivity.this.previousMode.equals(EditMode.EYECOLOR)) {
                computeLensBounds();
                new MakeupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (BeautyActivity.this.previousMode.equals(EditMode.TEETH)) {
                buildOutlineMask();
                new TeethWhitenTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * Restarts acne precompute on sourceCopy, cancelling with interruption a run still in
         * progress. The two restart helpers below follow the same pattern, the auto one on the
         * serial executor.
         */
        public final void startAcneUpdate() {
            if (BeautyActivity.this.acneRunning) {
                BeautyActivity.this.acneTask.cancel(true);
            }
            BeautyActivity.this.acneTask = new DetailTask(BeautyActivity.this.beautyView, this.sourceCopy, "update acne");
            BeautyActivity.this.acneTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        public final void startSmoothUpdate() {
            if (BeautyActivity.this.isSmoothDetecting) {
                BeautyActivity.this.smoothTask.cancel(true);
            }
            BeautyActivity.this.smoothTask = new SkinSmoothTask(BeautyActivity.this.beautyView, this.sourceCopy, "update smooth");
            BeautyActivity.this.smoothTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }

        public final void startAutoBeauty() {
            if (BeautyActivity.this.autoRunning) {
                BeautyActivity.this.autoBeautyTask.cancel(true);
            }
            BeautyActivity.this.autoBeautyTask = new AutoBeautyTask(BeautyActivity.this.beautyView, this.sourceCopy, "update auto beauty");
            BeautyActivity.this.autoBeautyTask.execute(new Void[0]);
        }

        /**
         * Foundation layers: a mask bitmap the size of drawArea with its canvas, a baseBlendPaint
         * blurred by a sixth of the width (420 px gives 70), and paths for the three landmark
         * groups and four corner triangles in mask coordinates. The paths and hasBase are only set
         * when all three groups have points.
         */
        public void initLayers() {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            // An empty drawArea returns after the old mask was freed.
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
                    baseBlendPaint = new Paint();
                    baseBlendPaint.setMaskFilter(
                            new BlurMaskFilter(drawArea.width() / 6, BlurMaskFilter.Blur.NORMAL));
                    if (maskPixels == null) {
                        maskPixels = new int[(drawArea.width() * drawArea.height())];
                    }
                    brightenPaint = new Paint();
                    if (leftEyeTouches == null || leftEyeTouches.size() == 0) {
                        return;
                    }
                    leftEyePath = BeautyFilters.buildSmoothPath(leftEyeTouches);

                    if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                        acnePath = BeautyFilters.buildSmoothPath(rightEyeTouches);

                        if (mouthTouches != null && mouthTouches.size() != 0) {
                            blushPath = BeautyFilters.buildSmoothPath(mouthTouches);
                            browPath = new Path();
                            // Corner triangles: top left reaches a third of the width and half the
                            // height, top right starts at 0.66 of the width, and the bottom ones
                            // run from the middle of the bottom edge up to half the height.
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
                            // Landmark paths are shifted into drawArea's coordinates; the
                            // triangles were built in them already.
                            leftEyePath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            acnePath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            blushPath.offset((float) (-drawArea.left), (float) (-drawArea.top));
                            this.hasBase = true;
                        }
                    }
                }
            }
        }

        /**
         * Eye brightening regions: each contour group becomes a smooth path, its bounds with a
         * margin of 5, and a path shifted into those bounds, for PathDrawTask. compositePaint
         * becomes a white fill and edgePaint uses SRC_IN.
         */
        public void buildStrokePaths() {

            this.hasBrighten = true;
            this.edgePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.compositePaint.setColor(Color.WHITE);
            this.compositePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.compositePaint.setAntiAlias(true);
            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                this.leftRegionPath = BeautyFilters.buildSmoothPath(
                        LandmarkPoint.resample(this.leftEyeTouches, 2, 20));
                this.leftRegionRect = BeautyFilters.computeBounds(this.leftRegionPath, sourceCopy, 5);
                this.leftRegionPath.offset((float) (-this.leftRegionRect.left),
                        (float) (-this.leftRegionRect.top));
                if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                    this.rightRegionPath = BeautyFilters.buildSmoothPath(
                            LandmarkPoint.resample(this.rightEyeTouches, 2, 20));
                    this.rightRegionRect = BeautyFilters.computeBounds(this.rightRegionPath, sourceCopy, 5);
                    this.rightRegionPath.offset((float) (-this.rightRegionRect.left),
                            (float) (-this.rightRegionRect.top));
                    return;
                }

            }
        }

        /**
         * Enlarge rects combine each contour group with acneStrokes, bounded by sourceBitmap, for
         * LayerEditTask.
         */
        public void buildRegionRects() {
            this.layerRectA = BeautyFilters.computeStrokeBounds(this.leftEyeTouches, acneStrokes,
                    sourceBitmap);
            this.layerRectB = BeautyFilters.computeStrokeBounds(this.rightEyeTouches, acneStrokes,
                    sourceBitmap);
            this.hasEnlarge = true;
        }

        /**
         * Eye colour setup. Finds each contour's bounds, places the iris centres, sizes the lens
         * from the left contour's height, and makes each lens rect the union of the contour bounds
         * and the lens square around the iris. It then loads and scales the lens mask and lens
         * images and allocates the per-side bitmaps for MakeupTask. Nothing happens unless both
         * groups have points.
         */
        public void computeLensBounds() {

            if (this.leftEyeTouches != null && this.leftEyeTouches.size() != 0) {
                if (rightEyeTouches != null && rightEyeTouches.size() != 0) {
                    this.brushPath = BeautyFilters.buildSmoothPath(this.leftEyeTouches);
                    this.edgePath = BeautyFilters.buildSmoothPath(this.rightEyeTouches);
                    this.leftEyeRect = BeautyFilters.computeBounds(this.brushPath, sourceCopy);
                    this.previewRect = BeautyFilters.computeBounds(this.edgePath, sourceCopy);
                    BeautyCanvasView canvasView = beautyView;
                    // The native iris search runs only on the first call; the positions it returns
                    // are offsets inside each contour rect.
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
                    // Without a stored centre, as after a restore, the contour rect's centre is
                    // used.
                    if (this.leftEyeCenter == null && this.leftEyeRect != null) {
                        this.leftEyeCenter = new Point(this.leftEyeRect.centerX(), this.leftEyeRect.centerY());
                    }
                    // Union of the contour rect and the lens square: rect (280,190,330,210),
                    // centre (300,200) and intensity 30 give the square (285,185,315,215) and the
                    // lens rect (280,185,330,215).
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
                    // A mutable decode lets the scaled copies be read and drawn into.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inMutable = true;
                    if (this.blushBitmap != null && !this.blushBitmap.isRecycled()) {
                        this.blushBitmap.recycle();
                    }
                    this.blushBitmap = BitmapFactory.decodeResource(appContext.getResources(),
                            R.drawable.beauty_lens_mask, opts);
                    this.blushBitmap =
                            Bitmap.createScaledBitmap(this.blushBitmap, this.intensity, this.intensity, false);

                    // The scaled mask's pixels are cached for MakeupTask to tint.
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
                    this.hasEyeColor = true;
                    return;
                }

            }
        }

        /**
         * Lipstick setup: builds the outline path from mouthTouches, extended by a curve through
         * the same points, and the clear path from lipStrokes, bounds them with a margin of 5 and
         * shifts both into those bounds. It then captures the original pixels there and creates
         * the mouth mask bitmap and its canvas. Needs at least two mouth points.
         */
        public void computeLipLayer() {
            if (this.mouthTouches != null && this.mouthTouches.size() != 0) {

                this.lipOutlinePath = BeautyFilters.buildSmoothPath(this.mouthTouches);
                if (lipStrokes != null && lipStrokes.size() != 0) {
                    this.gesturePath = BeautyFilters.buildSmoothPath(lipStrokes);

                    // Tangent estimates for each point, used by the curves below
                    ControlPoint[] ctrls = new ControlPoint[this.mouthTouches.size()];
                    for (int i = 0; i < this.mouthTouches.size();
                         i++) {
                        ControlPoint currentCtrl = ctrls[i] = new ControlPoint();
                        currentCtrl.extentX = this.mouthTouches.get(i).getPoint().x;
                        currentCtrl.extentY = this.mouthTouches.get(i).getPoint().y;
                        if (i == 0) {
                            ControlPoint nextCtrl = new ControlPoint();
                            nextCtrl.extentX = this.mouthTouches.get(i + 1).getPoint().x;
                            nextCtrl.extentY = this.mouthTouches.get(i + 1).getPoint().y;
                            currentCtrl.tangentX =
                                    (nextCtrl.extentX - currentCtrl.extentX) / 3.0f;
                            currentCtrl.tangentY =
                                    (nextCtrl.extentY - currentCtrl.extentY) / 3.0f;
                        } else if (i != this.mouthTouches.size() - 1) {
                            ControlPoint nextCtrl = new ControlPoint();
                            ControlPoint prevCtrl = new ControlPoint();
                            nextCtrl.extentX = this.mouthTouches.get(i + 1).getPoint().x;
                            nextCtrl.extentY = this.mouthTouches.get(i + 1).getPoint().y;
                            prevCtrl.extentX = this.mouthTouches.get(i - 1).getPoint().x;
                            prevCtrl.extentY = this.mouthTouches.get(i - 1).getPoint().y;
                            currentCtrl.tangentX =
                                    (nextCtrl.extentX - prevCtrl.extentX) / 3.0f;
                            currentCtrl.tangentY =
                                    (nextCtrl.extentY - prevCtrl.extentY) / 3.0f;
                        } else {
                            ControlPoint prevCtrl = new ControlPoint();
                            prevCtrl.extentX = this.mouthTouches.get(i - 1).getPoint().x;
                            prevCtrl.extentY = this.mouthTouches.get(i - 1).getPoint().y;
                            currentCtrl.tangentX =
                                    (currentCtrl.extentX - prevCtrl.extentX) / 3.0f;
                            currentCtrl.tangentY =
                                    (currentCtrl.extentY - prevCtrl.extentY) / 3.0f;
                        }
                    }
                    boolean first = true;
                    for (int i2 = 0; i2 < this.mouthTouches.size();
                         i2++) {

                        ControlPoint currentCtrl = ctrls[i2];
                        if (first) {
                            this.lipOutlinePath.moveTo(currentCtrl.extentX, currentCtrl.extentY);
                            first = false;
                        } else {

                            ControlPoint prevPoint = ctrls[i2 - 1];
                            this.lipOutlinePath.cubicTo(prevPoint.extentX + prevPoint.tangentX,
                                    prevPoint.extentY + prevPoint.tangentY,
                                    currentCtrl.extentX - currentCtrl.tangentX,
                                    currentCtrl.extentY - currentCtrl.tangentY, currentCtrl.extentX,
                                    currentCtrl.extentY);
                        }
                    }

                    this.lipRect = BeautyFilters.computeBounds(this.lipOutlinePath, sourceCopy, 5);

                    this.lipOutlinePath.offset((float) (-this.lipRect.left),
                            (float) (-this.lipRect.top));
                    this.gesturePath.offset((float) (-this.lipRect.left),
                            (float) (-this.lipRect.top));
                    // A feather blur of 5 softens the filled edge; the clear paint erases with a
                    // smaller blur of 2.
                    this.featherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    this.featherPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.featherPaint.setMaskFilter(
                            new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL));
                    this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    this.clearPaint.setColor(Color.TRANSPARENT);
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

        /**
         * Publishes the result by copying resultBitmap into displayBitmap and applying the
         * selected filter. If the fragment's effect is still running, it asks the fragment to
         * refresh later instead.
         */
        public final void drawFrame() {
            if (effectFragment.getEffectState().isRunning()) {
                effectFragment.scheduleRefresh();
                return;
            }
            displayCanvas.drawBitmap(resultBitmap, 0.0f, 0.0f, null);
            EffectFragment.applyEffect(effectIndex, displayBitmap);
        }

        /**
         * Fits the picture in the view and centres it: a 2000×3000 image in a 1080×1500 view
         * scales by min(0.54, 0.5) = 0.5 and shifts x by 40. New matrices replace any zoom,
         * rotation or flip, and the fit scale becomes the pinch minimum. Zero or negative sizes
         * are ignored.
         */
        public final void fitToView(int canvasWidth, int canvasHeight) {
            if (canvasWidth > 0 && canvasHeight > 0) {
                float drawableWidth = (float) sourceBitmap.getWidth();
                float drawableHeight = (float) sourceBitmap.getHeight();
                float maxWidth = (float) canvasWidth;
                float maxHeight = (float) canvasHeight;
                float scale = Math.min(maxWidth / drawableWidth, maxHeight / drawableHeight);
                this.minScale = scale;
                this.imageMatrix = new Matrix();
                this.inverseMatrix = new Matrix();
                Matrix imageMatrix = this.imageMatrix;
                imageMatrix.reset();
                imageMatrix.postScale(scale, scale);
                imageMatrix.postTranslate((maxWidth - drawableWidth * scale) / 2.0f,
                        (maxHeight - drawableHeight * scale) / 2.0f);
                invalidate();
            }

        }

        /**
         * Target lines for slimming in drawArea coordinates: slots 1–4 follow eyeBagStrokes points
         * 1–5, slot 6 is the left edge, 8–11 follow blushStrokes points 1–5 and 13 is the right
         * edge. Slots 0, 5, 7 and 12 stay null here for updateHandles to fill. Needs at least six
         * points per group.
         */
        public final void applyMaskRegions(LinePairWarp filterManager) {

            if (eyeBagStrokes != null && eyeBagStrokes.size() != 0 && blushStrokes != null &&
                    blushStrokes.size() != 0) {
                LinePairWarp.Line[] parts = new LinePairWarp.Line[14];
                parts[1] = new LinePairWarp.Line(
                        ((int) eyeBagStrokes.get(1).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(1).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(2).getPoint().y) - this.drawArea.top);
                parts[2] = new LinePairWarp.Line(
                        ((int) eyeBagStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(2).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(3).getPoint().y) - this.drawArea.top);
                parts[3] = new LinePairWarp.Line(
                        ((int) eyeBagStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(3).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(4).getPoint().y) - this.drawArea.top);
                parts[4] = new LinePairWarp.Line(
                        ((int) eyeBagStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(4).getPoint().y) - this.drawArea.top,
                        ((int) eyeBagStrokes.get(5).getPoint().x) - this.drawArea.left,
                        ((int) eyeBagStrokes.get(5).getPoint().y) - this.drawArea.top);
                parts[6] = new LinePairWarp.Line(0, 0, 0, this.drawArea.height());
                parts[8] = new LinePairWarp.Line(
                        ((int) blushStrokes.get(1).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(1).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(2).getPoint().y) - this.drawArea.top);
                parts[9] = new LinePairWarp.Line(
                        ((int) blushStrokes.get(2).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(2).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(3).getPoint().y) - this.drawArea.top);
                parts[10] = new LinePairWarp.Line(
                        ((int) blushStrokes.get(3).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(3).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(4).getPoint().y) - this.drawArea.top);
                parts[11] = new LinePairWarp.Line(
                        ((int) blushStrokes.get(4).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(4).getPoint().y) - this.drawArea.top,
                        ((int) blushStrokes.get(5).getPoint().x) - this.drawArea.left,
                        ((int) blushStrokes.get(5).getPoint().y) - this.drawArea.top);

                parts[13] = new LinePairWarp.Line(this.drawArea.width(), 0,
                        this.drawArea.width(), this.drawArea.height());

                filterManager.setTargetLines(parts);

            }
        }


        /**
         * Cancels a pending drag animation and posts a new one for the given offset.
         */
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
            // The blur radius is a twelfth of the face width, e.g. 240 gives 20, or 50 without a
            // detection result.
            int factor;
            if (faceResult != null) {
                factor = faceResult.getBounds().width() / 12;
            } else {
                factor = 50;
            }

            if (null == eyeBagStrokes || eyeBagStrokes.size() == 0) {
                return;
            }

            if (null == blushStrokes || blushStrokes.size() == 0) {
                return;
            }

            List<LandmarkPoint> eyePts = new ArrayList<>();
            eyePts.addAll(eyeBagStrokes);

            List<LandmarkPoint> bluhPts = new ArrayList<>();
            bluhPts.addAll(blushStrokes);

            if (eyePts.size() == 0 && faceResult != null && faceResult.getChinContour().size() != 0) {
                eyePts.addAll(faceResult.getChinContour());
            }

            // The style picks the points: 1 drops the first and last, 2 the first, and 3 and 4
            // keep all.
            if (eyePts.size() == 0) {
                firstPath = new Path();
            } else if (type == 3 || type == 4) {
                firstPath = BeautyFilters.buildSmoothPath(eyePts);
            } else if (type == 2) {
                eyePts.remove(0);
                firstPath = BeautyFilters.buildSmoothPath(eyePts);
            } else if (type == 1) {
                eyePts.remove(0);
                eyePts.remove(eyePts.size() - 1);
                firstPath = BeautyFilters.buildSmoothPath(eyePts);
            }

            // The blur radius doubles as the bounds margin, so the blur is not cut off at the mask
            // edge.
            firstBounds = BeautyFilters.computeBounds(firstPath, sourceCopy, factor);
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
                // Each style shrinks the path about a pivot between its points: style 1 by 0.65 ×
                // 0.5 about the midpoint of points 0 and 2 at point 0's height, the others by 0.45
                // horizontally and 0.55 or 0.65 vertically.
                if (eyePts.size() != 0) {
                    if (type == 4) {
                        matrix.setScale(0.45f, 0.65f,
                                eyePts.get(1).getPoint().x + (eyePts.get(3).getPoint().x - eyePts.get(1).getPoint().x) / 8 - (float) firstBounds.left,
                                eyePts.get(3).getPoint().y + (eyePts.get(1).getPoint().y - eyePts.get(3).getPoint().y) / 4 - (float) firstBounds.top);
                    } else if (type == 2) {
                        matrix.setScale(0.45f, 0.55f,
                                eyePts.get(1).getPoint().x + (eyePts.get(3).getPoint().x - eyePts.get(1).getPoint().x) / 4 - (float) firstBounds.left,
                                eyePts.get(3).getPoint().y + (eyePts.get(1).getPoint().y - eyePts.get(3).getPoint().y) / 2 - (float) firstBounds.top);
                    } else if (type == 1) {
                        matrix.setScale(0.65f, 0.5f,
                                eyePts.get(0).getPoint().x + (eyePts.get(2).getPoint().x - eyePts.get(0).getPoint().x) / 2 - (float) firstBounds.left, eyePts.get(0).getPoint().y - (float) firstBounds.top);
                    } else if (type == 3) {
                        matrix.setScale(0.45f, 0.55f,
                                eyePts.get(1).getPoint().x + (eyePts.get(4).getPoint().x - eyePts.get(1).getPoint().x) / 3 - (float) firstBounds.left, eyePts.get(1).getPoint().y - (float) firstBounds.top);
                    }
                }
                firstPath.transform(matrix);
                blushPaint = new Paint();

                firstPixels = new int[firstBounds.width() * firstBounds.height()];

                // The second group gets the same trimming, scale factors and pivot formulas,
                // computed from its own points.
                if (bluhPts.size() == 0 && faceResult != null && faceResult.getEyeCorners().size() != 0) {
                    bluhPts.addAll(faceResult.getEyeCorners());
                }

                if (bluhPts.size() == 0) {
                    blushMaskPath = new Path();
                } else if (type == 3 || type == 4) {
                    blushMaskPath = BeautyFilters.buildSmoothPath(bluhPts);
                } else if (type == 2) {
                    bluhPts.remove(0);
                    blushMaskPath = BeautyFilters.buildSmoothPath(bluhPts);
                } else if (type == 1) {
                    bluhPts.remove(0);
                    bluhPts.remove(bluhPts.size() - 1);
                    blushMaskPath = BeautyFilters.buildSmoothPath(bluhPts);
                }

                blushBounds = BeautyFilters.computeBounds(blushMaskPath, sourceCopy, factor);
                blushMaskPath.offset(-blushBounds.left, -blushBounds.top);
                blushOverlay = Bitmap.createBitmap(blushBounds.width(), blushBounds.height(), Bitmap.Config.ARGB_8888);
                if (blushOverlay != null && !blushOverlay.isRecycled()) {
                    blushCanvas = new Canvas(blushOverlay);

                    Matrix blushMatrix = new Matrix();
                    if (bluhPts.size() != 0) {
                        if (type == 4) {
                            blushMatrix.setScale(0.45f, 0.65f,
                                    bluhPts.get(1).getPoint().x - (bluhPts.get(1).getPoint().x - bluhPts.get(3).getPoint().x) / 8 - (float) blushBounds.left,
                                    bluhPts.get(3).getPoint().y + (bluhPts.get(1).getPoint().y - bluhPts.get(3).getPoint().y) / 4 - (float) blushBounds.top);
                        } else if (type == 2) {
                            blushMatrix.setScale(0.45f, 0.55f,
                                    bluhPts.get(1).getPoint().x - (bluhPts.get(1).getPoint().x - bluhPts.get(3).getPoint().x) / 4 - (float) blushBounds.left,
                                    bluhPts.get(3).getPoint().y + (bluhPts.get(1).getPoint().y - bluhPts.get(3).getPoint().y) / 2 - (float) blushBounds.top);
                        } else if (type == 1) {
                            blushMatrix.setScale(0.65f, 0.5f,
                                    bluhPts.get(0).getPoint().x - (bluhPts.get(0).getPoint().x - bluhPts.get(2).getPoint().x) / 2 - (float) blushBounds.left, bluhPts.get(0).getPoint().y - (float) blushBounds.top);
                        } else if (type == 3) {
                            blushMatrix.setScale(0.45f, 0.55f,
                                    bluhPts.get(1).getPoint().x - (bluhPts.get(1).getPoint().x - bluhPts.get(4).getPoint().x) / 3 - (float) blushBounds.left, bluhPts.get(1).getPoint().y - (float) blushBounds.top);
                        }
                    }

                    blushMaskPath.transform(blushMatrix);

                    blushPixels = new int[blushBounds.width() * blushBounds.height()];
                    hasBlush = true;
                }
            }
        }

        /* Outlines of both point groups plus the left and right borders of the canvas */
        public final void setSegments(LinePairWarp segs) {
            // Fourteen source lines in canvasRect coordinates: slots 0–5 close eyeBagStrokes' six
            // points into a loop, slot 6 is the left edge, 7–12 close blushStrokes and 13 is the
            // right edge. Slot numbers must match applyMaskRegions and updateHandles. Needs at
            // least six points per group.
            if (eyeBagStrokes != null && eyeBagStrokes.size() != 0) {
                if (blushStrokes != null && blushStrokes.size() != 0) {
                    segs.setSourceLines(new LinePairWarp.Line[]{
                            new LinePairWarp.Line((int) eyeBagStrokes.get(0).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(0).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(1).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(1).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) eyeBagStrokes.get(1).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(1).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(2).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(2).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) eyeBagStrokes.get(2).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(2).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(3).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(3).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) eyeBagStrokes.get(3).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(3).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(4).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(4).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) eyeBagStrokes.get(4).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(4).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(5).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) eyeBagStrokes.get(5).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - canvasRect.top,
                                    (int) eyeBagStrokes.get(0).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(0).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line(0, 0, 0, canvasRect.height()),
                            new LinePairWarp.Line((int) blushStrokes.get(0).getPoint().x - canvasRect.left, (int) blushStrokes.get(0).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(1).getPoint().x - canvasRect.left, (int) blushStrokes.get(1).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) blushStrokes.get(1).getPoint().x - canvasRect.left, (int) blushStrokes.get(1).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(2).getPoint().x - canvasRect.left, (int) blushStrokes.get(2).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) blushStrokes.get(2).getPoint().x - canvasRect.left, (int) blushStrokes.get(2).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(3).getPoint().x - canvasRect.left, (int) blushStrokes.get(3).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) blushStrokes.get(3).getPoint().x - canvasRect.left, (int) blushStrokes.get(3).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(4).getPoint().x - canvasRect.left, (int) blushStrokes.get(4).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) blushStrokes.get(4).getPoint().x - canvasRect.left, (int) blushStrokes.get(4).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(5).getPoint().x - canvasRect.left, (int) blushStrokes.get(5).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line((int) blushStrokes.get(5).getPoint().x - canvasRect.left, (int) blushStrokes.get(5).getPoint().y - canvasRect.top,
                                    (int) blushStrokes.get(0).getPoint().x - canvasRect.left, (int) blushStrokes.get(0).getPoint().y - canvasRect.top),
                            new LinePairWarp.Line(canvasRect.width(), 0, canvasRect.width(), canvasRect.height())});
                }
            }
        }

        /* Moves the first points of both groups towards each other by the given percentage */
        public void updateHandles(LinePairWarp segs, int posY) {
            // Each group's point 0 moves toward the other's by 4/30 × posY / 100 of the gap, about
            // 13 % at posY 100: with x 100 and 250, posY 50 moves the first to 110 and the second
            // to 240.
            float sx = eyeBagStrokes.get(0).getPoint().x - (float) canvasRect.left;
            float sy = eyeBagStrokes.get(0).getPoint().y - (float) canvasRect.top;
            float ex = blushStrokes.get(0).getPoint().x - (float) canvasRect.left;
            float ey = blushStrokes.get(0).getPoint().y - (float) canvasRect.top;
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

            // The new lines join the moved points to their neighbours and replace target slots 0,
            // 5, 7 and 12, the edges that touched each group's point 0.
            LinePairWarp.Line topline = new LinePairWarp.Line((int) brushMode.posX, (int) brushMode.posY, (int) eyeBagStrokes.get(1).getPoint().x - canvasRect.left
                    , (int) eyeBagStrokes.get(1).getPoint().y - canvasRect.top);
            LinePairWarp.Line rightline = new LinePairWarp.Line((int) eyeBagStrokes.get(5).getPoint().x - canvasRect.left, (int) eyeBagStrokes.get(5).getPoint().y - canvasRect.top
                    , (int) brushMode.posX, (int) brushMode.posY);
            LinePairWarp.Line otherTopLine = new LinePairWarp.Line((int) lastMode.posX, (int) lastMode.posY, (int) blushStrokes.get(1).getPoint().x - canvasRect.left
                    , (int) blushStrokes.get(1).getPoint().y - canvasRect.top);
            LinePairWarp.Line otherBottomLine = new LinePairWarp.Line((int) blushStrokes.get(5).getPoint().x - canvasRect.left, (int) blushStrokes.get(5).getPoint().y - canvasRect.top
                    , (int) lastMode.posX, (int) lastMode.posY);

            // Creates or completes the warp first, so the four slots exist to be replaced.
            if (segs == null) {
                segs = faceData = new LinePairWarp();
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

            // The view square of side twice the radius is centred on the point but clamped at 0:
            // radius 180 at (100, 400) gives (0, 220) to (360, 580).
            int left = x >= magnifierRadius ? x - magnifierRadius : 0;
            int top = y >= magnifierRadius ? y - magnifierRadius : 0;
            magnifierViewRect.left = left;
            magnifierViewRect.top = top;
            magnifierViewRect.right = magnifierRadius * 2 + left;
            magnifierViewRect.bottom = magnifierRadius * 2 + top;

            // Map the area around the touch point back into bitmap coordinates
            imageMatrix.invert(inverseMatrix);
            inverseMatrix.mapRect(magnifierSourceRect, magnifierViewRect);

            // Each clamp below shifts the mapped rect back inside the bitmap while keeping its
            // size; a left edge at -20 moves both edges right by 20.
            float sourceLeft = magnifierSourceRect.left;
            if (sourceLeft < 0.0f) {
                magnifierSourceRect.right -= sourceLeft;
                magnifierSourceRect.left = 0.0f;
            }
            if (magnifierSourceRect.top < 0.0f) {
                // faceBounds is set to this same rect, so the write through it moves the bottom
                // down by the overshoot.
                BeautyActivity.setFaceBounds(BeautyActivity.this, magnifierSourceRect);
                RectF shared = BeautyActivity.getFaceBounds(BeautyActivity.this);
                shared.bottom -= magnifierSourceRect.top;
                magnifierSourceRect.top = 0.0f;
            }
            if (magnifierSourceRect.right > sourceBitmap.getWidth()) {
                BeautyActivity.setFaceBounds(BeautyActivity.this, magnifierSourceRect);
                BeautyActivity.getFaceBounds(BeautyActivity.this).left -= magnifierSourceRect.right - sourceBitmap.getWidth();
                magnifierSourceRect.right = sourceBitmap.getWidth();
            }
            if (magnifierSourceRect.bottom > sourceBitmap.getHeight()) {
                BeautyActivity.setFaceBounds(BeautyActivity.this, magnifierSourceRect);
                BeautyActivity.getFaceBounds(BeautyActivity.this).top -= magnifierSourceRect.bottom - sourceBitmap.getHeight();
                magnifierSourceRect.bottom = sourceBitmap.getHeight();
            }
            // Rounded source bounds are drawn from the result into the chosen corner square.
            magnifierSourceRect.round(magnifierSourceBounds);
            if (touchState.showLeft) {
                canvas.drawBitmap(resultBitmap, magnifierSourceBounds, leftMagnifierRect, magnifierPaint);
            } else {
                canvas.drawBitmap(resultBitmap, magnifierSourceBounds, rightMagnifierRect, magnifierPaint);
            }
        }

        /**
         * Touch bookkeeping; the two flags pick the magnifier corner and survive recreation
         * through the bundle.
         */
        private class TouchState {
            public List<LandmarkPoint> strokePoints = new ArrayList<>();
            public boolean showLeft = false;
            public boolean showRight = false;
            public List<LandmarkPoint> pendingPoints = new ArrayList<>();
            public Point startPoint = new Point();
            public List<LandmarkPoint> undoPoints = new ArrayList<>();
            public int stepCount = 0;
            public int moveCount = 0;
            public int offsetX = 0;
            public int offsetY = 0;
            public int deltaX = 0;
            public int deltaY = 0;
            public List<LandmarkPoint> redoPoints = new ArrayList<>();
            public Point lastPoint = new Point();
            public int pointerCount = 0;

            public TouchState() {
            }

            /**
             * Zeroes the counters, clears both flags and empties the point lists.
             */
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
