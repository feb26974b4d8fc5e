/*
 * Responds to the mouth switch. It sets the label to the open or closed text and sets the shared
 * isFirstLoad flag to match the switch. Then, unless face detection is still running, it builds
 * the mouth path if the view has no lip yet and starts a LipColorTask on the thread pool.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.CompoundButton;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.R;

public class MouthSwitchListener implements CompoundButton.OnCheckedChangeListener {
	public final BeautyActivity activity;

	public MouthSwitchListener(BeautyActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the switch from the activity rather than the isChecked argument. The two branches
        // differ only in the label text and the flag value.
        if (activity.mouthSwitch.isChecked()) {
            activity.labelText.setText(R.string.mouth_open);
            activity.isFirstLoad = true;
            if (!activity.isFaceDetecting) {
                if (!activity.beautyView.hasLip) {
                    activity.beautyView.computeLipLayer();
                }

                activity.new LipColorTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            activity.labelText.setText(R.string.mouth_closed);
            activity.isFirstLoad = false;
            if (!activity.isFaceDetecting) {
                if (!activity.beautyView.hasLip) {
                    activity.beautyView.computeLipLayer();
                }

                activity.new LipColorTask(activity.beautyView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }
}
