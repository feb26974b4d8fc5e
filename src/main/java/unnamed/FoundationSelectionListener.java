/*
 * Reacts to a new foundation selection by storing the index and either setting up layers or
 * running the foundation task.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvalia.beautylib.BeautyActivity;

public class FoundationSelectionListener implements ColorCircleAdapter.SelectionListener {
    public final BeautyActivity activity;

    public FoundationSelectionListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        applySelection(index);
    }

    public final void applySelection(int index) {
        activity.baseSelection = index;
        // Nothing happens while face detection is running.
        if (!activity.isFaceDetecting && !activity.beautyView.hasBase) {
            activity.beautyView.initLayers();
        }

        // hasBase is read again after initLayers, so the task starts in the same call only if
        // the flag is now true.
        if (!activity.isFaceDetecting && activity.beautyView.hasBase) {
            activity.new OverlayTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
