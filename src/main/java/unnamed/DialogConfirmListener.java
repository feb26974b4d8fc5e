/*
 * Handles the discard-confirmation dialog: the positive button discards the creation and closes
 * the dialog, the negative button only closes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final CreationActivity activity;

    public DialogConfirmListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.discard();
                dialogInterface.dismiss();
                break;

            // Other buttons are ignored and the dialog stays open.
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
        }
    }
}
