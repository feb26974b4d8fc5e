/*
 * The share screen's Home button: finishes with result code 11, on which the editor finishes too,
 * so the home screen shows.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class HomeClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public HomeClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(11);
        activity.finish();
    }
}
