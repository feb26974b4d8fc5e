/*
 * Drives the photo-retouching screen from its seek bars. While the thumb moves, it records the
 * value and live-resizes the landmark intensity. It keeps the landmark-mode value apart from the
 * value shared by all other modes. When the thumb is released, it branches on the activity's
 * current mode. If no face was detected, it shows a centered failure toast. Otherwise it passes
 * the recorded progress to the canvas view as effectLevel, builds that mode's data once when the
 * view's flag is false, and starts the mode's background work.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.SeekBar;
import android.widget.Toast;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;

public class BeautyHelper implements SeekBar.OnSeekBarChangeListener {
  public final BeautyActivity activity;
  /**
   * Holds the last value for every mode except LANDMARK. The release handler reads this field, not
   * the bar, for brush radius and brush size.
   */
  public int progress;
  /**
   * Kept separate so landmark changes do not overwrite the value the other modes use.
   */
  public int landmarkProgress;

  public BeautyHelper(BeautyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The value is stored before the switch below, which reads landmarkProgress to compute the
    // intensity.
    if (activity.currentEditMode.equals(BeautyActivity.EditMode.LANDMARK)) {
      this.landmarkProgress = progress;
    } else {
      this.progress = progress;
    }
    switch (activity.currentEditMode) {
      case LANDMARK:
        // Scales the left eye rectangle's height by 1 + progress/25 using float division. For
        // example, height 40 and progress 50 give 40 × 3 = 120, while progress 0 leaves the height
        // unchanged.
        activity.beautyView.intensity = (int) (activity.beautyView.leftEyeRect.height() * (1.0f + landmarkProgress / 25f));
        // Redraws while dragging so the new intensity shows at once; other modes act only on
        // release.
        activity.beautyView.invalidate();
        break;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

    // detection still running: reset the bars and show the loading dialog
    if (activity.isFaceDetecting && activity.faceDetected) {
      activity.intensitySeekBar.setProgress(0);
      activity.mainBar.setProgress(0);
      activity.colorSeekBar.setProgress(0);
      activity.loadingDialog.show();
      return;
    }

    // A mode with no case here does nothing on release.
    switch (activity.currentEditMode) {
      case LANDMARK:
        if (activity.faceDetected) {
          // Sets the same intensity that onProgressChanged computes, so the view matches the final
          // bar value.
          activity.beautyView.intensity = (int) (activity.beautyView.leftEyeRect.height() * (1.0f + landmarkProgress / 25f));
          // If the previous mode was eye colour, this also recomputes the lens bounds and reruns
          // the eye-colour task. Any other previous mode only gets the new intensity.
          if (activity.previousMode.equals(BeautyActivity.EditMode.EYECOLOR)) {
            activity.beautyView.computeLensBounds();
            activity.new MakeupTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          // Halving the toast's default offsets moves it toward the exact center. Every mode's
          // failure branch repeats this same toast.
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }

        break;
      case BASE:
        if (activity.faceDetected) {
          // Uses the shared progress field, not landmarkProgress.
          activity.beautyView.effectLevel = progress;
          // The setup guarded by a flag runs only while that flag is false. Each task starts on
          // AsyncTask.THREAD_POOL_EXECUTOR, so tasks from repeated releases can run in parallel.
          if (!activity.beautyView.hasBase) {
            activity.beautyView.initLayers();
          }
          activity.new OverlayTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case LIP:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasLip) {
            activity.beautyView.computeLipLayer();
          }
          activity.new LipColorTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case BLUSH:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasBlush) {
            activity.beautyView.buildMask(1);
          }
          activity.new BlushBlendTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case EYECOLOR:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasEyeColor) {
            activity.beautyView.computeLensBounds();
          }
          activity.new MakeupTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case ACNE:
        // manual mode: the bar only sets the brush size
        if (activity.beautyView.touchEnabled) {
          // progress/2 is integer division done before the add. For example, progress 41 with
          // minScale 2 gives (10 + 20) / 2 = 15, and the detection-based path below is skipped.
          activity.beautyView.brushSize = (int) ((10 + progress / 2) / activity.beautyView.minScale);
          return;
        }
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          // While a run is marked as in progress, only the pending flag and the dialog are set,
          // and no new thread starts.
          if (activity.acneRunning) {
            activity.detailPending = true;
            activity.acneDialog.show();
            return;
          }
          Bitmap acneBmp = activity.beautyView.acneBitmap;
          // The buffer is reloaded when it is missing or recycled, so a freed bitmap is never
          // handed to the steps below.
          if (acneBmp == null || acneBmp.isRecycled()) {
            activity.beautyView.getAcneBitmapFromBuffer();
          }

          activity.acneDialog.show();
          // The runnable receives this helper. After start, the align and finish steps run on the
          // calling thread at the same time as that thread.
          new Thread(new DelayedUiTask(this)).start();

          activity.beautyView.refreshBitmaps();
          activity.beautyView.drawFrame();
          activity.beautyView.invalidate();
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case AUTO:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          // Same guard as ACNE: when a run is already marked active, only the flag and the dialog
          // are set.
          if (activity.autoRunning) {
            activity.fxActive = true;
            activity.autoBeautyDialog.show();
            return;
          }
          // Unlike ACNE, the buffer is loaded on every release, not only when it is missing.
          activity.beautyView.getAutoBeautyBitmapFromBuffer();

          activity.autoBeautyDialog.show();
          new Thread(new DelayedUiTask(this, activity.autoBeautyDialog)).start();

          // Both branches run the same detail and finish steps.
          if (!activity.useSecondary) {
            activity.beautyView.drawSecondaryLayer();
            activity.beautyView.drawFrame();
            activity.beautyView.invalidate();
          } else {
            activity.beautyView.drawSecondaryLayer();
            activity.beautyView.drawFrame();
            activity.beautyView.invalidate();
          }
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;

      case SKIN:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          // Same guard pattern as ACNE, keyed on isSmoothDetecting and setting isEditing.
          if (activity.isSmoothDetecting) {
            activity.isEditing = true;
            activity.smoothDialog.show();
            return;
          }
          activity.beautyView.getSkinBitmapFromBuffer();

          activity.smoothDialog.show();
          new Thread(new DelayedUiTask(this, activity.smoothDialog)).start();

          // The refine step takes the place of the align or detail step that the other threaded
          // modes use.
          activity.beautyView.drawBaseWithOverlay();
          activity.beautyView.drawFrame();
          activity.beautyView.invalidate();
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case BRIGHTEN:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasBrighten) {
            activity.beautyView.buildStrokePaths();
          }
          activity.new PathDrawTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case TEETH:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasTeeth) {
            activity.beautyView.buildOutlineMask();
          }
          activity.new TeethWhitenTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case FILTER:
        // Filter mode takes no action on release.
        break;

      case EYEBAG:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasEyeBag) {
            activity.beautyView.buildStrokeMasks();
          }
          activity.new InteractiveEditTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case SLIM:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasSlim) {
            activity.beautyView.initFaceData();
          }
          // Handles move only for a nonzero value when both parts of faceData exist. Progress 0
          // skips the handle update but still starts the task.
          if (progress != 0 && activity.beautyView.faceData.getSourceLines() != null && activity.beautyView.faceData.getTargetLines() != null) {
            activity.beautyView.updateHandles(activity.beautyView.faceData, progress);
          }
          activity.new SlimTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
      case ENLARGE:
        if (activity.faceDetected) {
          activity.beautyView.effectLevel = progress;
          if (!activity.beautyView.hasEnlarge) {
            activity.beautyView.buildRegionRects();
          }
          activity.new LayerEditTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
          Toast toast = Toast.makeText(activity.appContext, R.string.detectFailed, Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
        }
        break;
    }
  }
}
