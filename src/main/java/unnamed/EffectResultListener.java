/*
 * Draws each bitmap the effect fragment delivers onto one of the view's two canvases at the
 * origin, chosen by effectEnabled, then asks for a redraw.
 */
package unnamed;

import android.graphics.Bitmap;

import com.elvalia.beautylib.BeautyActivity;
import com.elvalia.lyrebirdlibrary.EffectFragment;

public class EffectResultListener implements EffectFragment.OnBitmapReadyListener {
    public final BeautyActivity activity;

    public EffectResultListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        if (activity.beautyView.effectEnabled) {
            activity.beautyView.resultCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        } else {
            activity.beautyView.displayCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        }
        // postInvalidate works from any thread, so this callback need not run on the UI thread.
        activity.beautyView.postInvalidate();
    }
}
