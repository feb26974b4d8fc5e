/*
 * Negative button of the editor's exit dialog: closes the dialog and stays in the editor.
 */
package unnamed;

import android.content.DialogInterface;

import com.elvalia.beautylib.BeautyActivity;

public class SaveCancelListener implements DialogInterface.OnClickListener {
    public SaveCancelListener(BeautyActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
