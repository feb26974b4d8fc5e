/*
 * Reacts to a new eye-colour selection by storing the index, computing the lens bounds once, and
 * running the eye-colour (lens) task.
 */
package unnamed;

import android.os.AsyncTask;

import com.elvalia.beautylib.BeautyActivity;

public class EyeColorSelectionListener implements ColorCircleAdapter.SelectionListener {
    public final BeautyActivity activity;

    public EyeColorSelectionListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        activity.eyeColorIndex = index;
        // Nothing happens while face detection is running.
        if (!activity.isFaceDetecting && !activity.beautyView.hasEyeColor) {
            activity.beautyView.computeLensBounds();
        }
        if (!activity.isFaceDetecting && activity.beautyView.hasEyeColor) {
            activity.new MakeupTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }
}
