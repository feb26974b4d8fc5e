/*
 * Reacts to a new lip-colour selection by storing the index, building the mouth layer once, and
 * running the lip-colour task.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvalia.beautylib.BeautyActivity;

public class LipColorSelectionListener implements ColorCircleAdapter.SelectionListener {
    public final BeautyActivity activity;

    public LipColorSelectionListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        activity.lipColorIndex = index;
        // Nothing happens while face detection is running.
        if (!activity.isFaceDetecting && !activity.beautyView.hasLip) {
            activity.beautyView.computeLipLayer();
        }
        if (!activity.isFaceDetecting && activity.beautyView.hasLip) {
            activity.new LipColorTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
