/*
 * Hands the crop step's input and output between activities: BaseActivity publishes the photo
 * path before starting CropActivity, and CropActivity leaves the cropped bitmap here (null when the
 * crop was cancelled). The editor reads its photo from bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public final class CropHolder {
    public static Bitmap bitmap;
    public static String cropPath;
}
