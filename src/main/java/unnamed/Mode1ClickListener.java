/*
 * Click listener that switches the creation activity to mode 1.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class Mode1ClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public Mode1ClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(1);
    }
}
