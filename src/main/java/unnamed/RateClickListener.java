/*
 * The rating dialog's Rate button: records isRated as true, opens the app's store page and closes
 * the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class RateClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RateClickListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppConfig.saveBoolean(activity, "isRated", true);
        ShareUtil.rateApp(activity);
        dialog.dismiss();
    }
}
