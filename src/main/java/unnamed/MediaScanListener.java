/*
 * Media scanner completion listener tied to a creation activity; onScanCompleted returns without
 * using the path or URI.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.melsaro.metal.BeautyPlus.activity.CreationActivity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final CreationActivity activity;

    public MediaScanListener(CreationActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}
