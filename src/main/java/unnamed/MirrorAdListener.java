/*
 * Continues with code 101 once the ad closes or fails to show, so the next step runs either way.
 * Display and click events are ignored.
 */
package unnamed;

import com.melsaro.metal.BeautyPlus.activity.MainActivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class MirrorAdListener implements AdDisplayListener {
    public final MainActivity activity;

    public MirrorAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad arg) {
        activity.continueAfterAd(101);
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
        // Makes the same call as adHidden, so an ad that never appears still continues.
        activity.continueAfterAd(101);
    }
}
