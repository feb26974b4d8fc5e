/*
 * Click listener that switches the creation activity to mode 2.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class Mode2ClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public Mode2ClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(2);
    }
}
