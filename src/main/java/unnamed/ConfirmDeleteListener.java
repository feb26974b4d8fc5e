/*
 * Handles both buttons of the delete confirmation. Yes deletes the item recorded in the
 * DeleteClickListener, using its URI as a string and its list position, and closes the dialog. No
 * only closes it.
 */
package unnamed;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  public final DeleteClickListener holder;

  public ConfirmDeleteListener(DeleteClickListener holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any other button value matches no case and leaves the dialog open.
    switch (which){
      case DialogInterface.BUTTON_POSITIVE:
        //Yes button clicked
        holder.owner.deleteCreation(String.valueOf(holder.uri), holder.position);
        dialog.dismiss();
        break;

      case DialogInterface.BUTTON_NEGATIVE:
        //No button clicked
        dialog.dismiss();
        break;
    }
  }
}
