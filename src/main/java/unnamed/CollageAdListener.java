/*
 * Requests storage permission once the ad closes or fails to show. Display and click events are
 * ignored.
 */
package unnamed;

import com.melsaro.metal.BeautyPlus.activity.MainActivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class CollageAdListener implements AdDisplayListener {
    public final MainActivity activity;

    public CollageAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad arg) {
        activity.requestStoragePermission();
    }

    @Override
    public void adDisplayed(Ad arg) {
        // do nothing
    }

    @Override
    public void adClicked(Ad arg) {
        // do nothing
    }

    @Override
    public void adNotDisplayed(Ad arg) {
        // Makes the same call as adHidden, so an ad that never appears still leads to the
        // permission request.
        activity.requestStoragePermission();
    }
}
