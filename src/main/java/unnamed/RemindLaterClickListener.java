/*
 * Postpones the rating prompt. It turns off the in-memory flag, stores isRated as false and
 * dialog_count as 1, then cancels the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.ShareActivity;

public class RemindLaterClickListener implements View.OnClickListener {
    public final ShareActivity activity;
    public final Dialog dialog;

    public RemindLaterClickListener(ShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AppConfig.rateDialogEnabled = false;
        AppConfig.saveBoolean(activity, "isRated", false);
        AppConfig.putInt(activity, "dialog_count", 1);
        dialog.cancel();
    }
}
