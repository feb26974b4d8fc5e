/*
 * Reacts to a new blush selection by storing the index and either building the blush mask or
 * running the blush task.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvalia.beautylib.BeautyActivity;

public class BlushSelectionListener implements ColorCircleAdapter.SelectionListener {
    public final BeautyActivity activity;

    public BlushSelectionListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        applySelection(index);
    }

    public final void applySelection(int index) {
        activity.blushSelection = index;
        // Nothing happens while face detection is running.
        if (!activity.isFaceDetecting && !activity.beautyView.hasBlush) {
            activity.beautyView.buildMask(1);
        }

        // hasBlush is read again after buildMask, so the task runs in the same call only if the
        // flag is true by then.
        if (!activity.isFaceDetecting && activity.beautyView.hasBlush) {
            activity.new BlushBlendTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
