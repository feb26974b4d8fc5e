/*
 * Click listener that switches the creation activity to mode 3.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class Mode3ClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public Mode3ClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(3);
    }
}
