/*
 * Click listener that shows the creation activity's grid in one column.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class OneColumnClickListener implements View.OnClickListener {
    public final CreationActivity activity;

    public OneColumnClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setMode(1);
    }
}
