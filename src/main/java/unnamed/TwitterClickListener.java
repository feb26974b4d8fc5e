/*
 * The Twitter button of the share screen: sends the saved picture with shareTo(7).
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class TwitterClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public TwitterClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo(7);
    }
}
