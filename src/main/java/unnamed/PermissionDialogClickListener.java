/*
 * Positive button of the storage-permission explanation dialog: asks for the permission with the
 * request code of the pick that needed it, so a grant resumes that pick.
 */
package unnamed;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

public class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int requestCode;

    public PermissionDialogClickListener(BaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity.permissionActivity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
