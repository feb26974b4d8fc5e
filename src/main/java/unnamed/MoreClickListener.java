/*
 * The More button of the share screen: sends the saved picture to any app with shareTo(6).
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class MoreClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public MoreClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo(6);
    }
}
