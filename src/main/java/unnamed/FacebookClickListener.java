/*
 * The Facebook button of the share screen: sends the saved picture with shareTo(3).
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class FacebookClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public FacebookClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo(3);
    }
}
