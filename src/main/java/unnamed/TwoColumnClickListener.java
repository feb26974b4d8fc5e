/*
 * Click listener that shows the creation activity's grid in two columns.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class TwoColumnClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public TwoColumnClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(2);
    }
}
