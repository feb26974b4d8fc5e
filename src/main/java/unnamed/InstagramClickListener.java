/*
 * The Instagram button of the share screen: sends the saved picture with shareTo(2).
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class InstagramClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public InstagramClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo(2);
    }
}
