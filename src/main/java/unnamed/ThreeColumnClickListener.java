/*
 * Click listener that shows the creation activity's grid in three columns.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class ThreeColumnClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public ThreeColumnClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(3);
    }
}
