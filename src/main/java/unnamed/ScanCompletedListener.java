/*
 * Media scanner completion listener for a saved editor image; onScanCompleted needs to do nothing.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.elvalia.beautylib.BeautyActivity;

public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    public ScanCompletedListener(BeautyActivity.SaveImageTask task) {
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {

    }
}
