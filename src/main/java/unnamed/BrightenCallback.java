/*
 * Reacts to a new eye-bag level by storing the index and either setting up layers or running the
 * eye-bag task.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvalia.beautylib.BeautyActivity;

public class BrightenCallback implements ColorCircleAdapter.SelectionListener {
    public final BeautyActivity activity;

    public BrightenCallback(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        applyLevel(index);
    }

    public final void applyLevel(int index) {
        activity.baseSelection = index;
        // Nothing happens while face detection is running.
        if (!activity.isFaceDetecting && !activity.beautyView.hasEyeBag) {
            activity.beautyView.initLayers();
        }

        // hasEyeBag is read again after initLayers, so the task starts in the same call only if
        // the flag is now true.
        if (!activity.isFaceDetecting && activity.beautyView.hasEyeBag) {
            activity.new OverlayTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
