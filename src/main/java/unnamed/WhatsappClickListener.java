/*
 * The WhatsApp button of the share screen: sends the saved picture with shareTo(1).
 */
package unnamed;

import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class WhatsappClickListener implements View.OnClickListener {
    public final ShareActivity activity;

    public WhatsappClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareTo(1);
    }
}
