/*
 * Opens a yes/no confirmation before deleting one saved creation. The adapter, URI and position
 * captured at construction are read back by ConfirmDeleteListener, which performs the delete on
 * yes. One listener instance serves both buttons and tells them apart by the button value.
 */
package unnamed;

import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class DeleteClickListener implements View.OnClickListener {
  public final CreationActivity.ImageAdapter owner;
  public final Uri uri;
  public final int position;

  public DeleteClickListener(CreationActivity.ImageAdapter owner, Uri uri, int position) {
    this.owner = owner;
    this.uri = uri;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    ConfirmDeleteListener confirmDeleteListener = new ConfirmDeleteListener(DeleteClickListener.this);
    AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
    builder.setMessage("Are you sure to delete?").setPositiveButton("Yes",confirmDeleteListener).setNegativeButton("No", confirmDeleteListener).show();
  }
}
