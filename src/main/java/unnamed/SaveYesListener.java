/*
 * Positive button of the editor's exit dialog: saves the picture, then the editor finishes.
 */
package unnamed;

import android.content.DialogInterface;

import com.elvalia.beautylib.BeautyActivity;

public class SaveYesListener implements DialogInterface.OnClickListener {
    public final BeautyActivity activity;

    public SaveYesListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BeautyActivity.saveBitmapFor(activity);
    }
}
