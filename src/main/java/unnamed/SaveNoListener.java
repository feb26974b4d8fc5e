/*
 * Neutral button of the editor's exit dialog: leaves the editor without saving.
 */
package unnamed;

import android.content.DialogInterface;

import com.elvalia.beautylib.BeautyActivity;

public class SaveNoListener implements DialogInterface.OnClickListener {
    public final BeautyActivity activity;

    public SaveNoListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
