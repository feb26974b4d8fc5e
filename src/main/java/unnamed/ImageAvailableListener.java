/*
 * Told by AdManager when an image intent has given it a new current path; sends that photo to the
 * crop step (request 4), whose result ends in onImageReady.
 */
package unnamed;

import android.content.Intent;

import com.melsaro.metal.BeautyPlus.activity.CropActivity;

public class ImageAvailableListener {
    public final BaseActivity activity;

    public ImageAvailableListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onImageAvailable() {
        CropHolder.cropPath = activity.adManager.currentPath;
        activity.startActivityForResult(new Intent(activity, CropActivity.class).putExtra("image-path", CropHolder.cropPath), 4);
    }
}
