/*
 * Click listener that hands the creation activity to the static CreationActivity.startCreation
 * whenever its view is tapped.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class CreationClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public CreationClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CreationActivity.startCreation(activity);
    }
}
