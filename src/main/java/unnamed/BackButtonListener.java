/*
 * Click listener that forwards any tap on its view to the creation activity's onBackPressed, so
 * the button behaves like the system back key.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class BackButtonListener implements View.OnClickListener {
    public final CreationActivity activity;

    public BackButtonListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
