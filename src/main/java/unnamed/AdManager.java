/*
 * Holds the image paths of a BaseActivity (the current input photo and the last result) and takes
 * images arriving as intents (EDIT/SEND, picker results): the image is resolved to a file, becomes
 * currentPath, and the listener is told. The no-argument manager behind AdHelper answers the ad
 * queries: the StartApp app id, whether it is still usable, and whether a package is enabled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.melsaro.metal.BeautyPlus.R;

import java.io.FileOutputStream;
import java.io.InputStream;

public class AdManager {
    public BaseActivity activity;
    public ImageAvailableListener listener;
    public String currentPath;
    public String resultPath;
    public boolean destroyed = false;

    public AdManager() {
    }

    public AdManager(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(ImageAvailableListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the image of an intent (its data Uri or its EXTRA_STREAM). A file Uri is used in
     * place; other content is copied into the activity's tempPhotoFile. Unreadable content shows
     * the loading error.
     */
    public void handleIntent(Intent intent) {
        if (intent == null || activity == null || destroyed) return;
        Uri uri = intent.getData();
        if (uri == null) uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            currentPath = uri.getPath();
        } else {
            try {
                try (InputStream in = activity.getContentResolver().openInputStream(uri);
                     FileOutputStream out = new FileOutputStream(activity.tempPhotoFile)) {
                    BaseActivity.copyStream(in, out);
                }
                currentPath = activity.tempPhotoFile.getAbsolutePath();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.save_image_lib_loading_error_message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (listener != null) listener.onImageAvailable();
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        activity = null;
    }

    /** The StartApp app id given to StartAppSDK.init. */
    public String getAdId() {
        return "YOUR_STARTAPP_APP_ID";
    }

    public boolean isReady() {
        return !destroyed;
    }

    /** True when packageName is installed and enabled on this device. */
    public boolean isEnabled(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
