/*
 * The share screen's Back button: the same as the system back, back to the editor.
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class BackClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public BackClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
