/*
 * Handles the save-confirmation dialog: the positive button saves the current creation and
 * finishes it, the negative button only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final CreationActivity activity;

    public ConfirmDialogListener(CreationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                // The file index is passed as its decimal text, for example 3 becomes "3"; saving
                // runs before closePreview.
                activity.imageAdapter.save(String.valueOf(activity.fileIndex), activity.fileTitle);
                activity.closePreview();
                dialogInterface.dismiss();
                break;

            // Any other button, such as neutral, falls through the switch and leaves the dialog
            // open.
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
        }
    }
}
