/*
 * After a saved image's ad: opens the share screen for a result once the ad is hidden or was not
 * displayed, so the share step runs either way (the editor finishes on result code 11). Display
 * and click events are ignored.
 */
package unnamed;

import android.content.Intent;

import com.elvalia.beautylib.BeautyActivity;
import com.melsaro.metal.BeautyPlus.activity.ShareActivity;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class AdShownListener implements AdDisplayListener {
    public final BeautyActivity activity;

    public AdShownListener(BeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad arg) {
        activity.startActivityForResult(new Intent(activity, ShareActivity.class), 11);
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
        adHidden(arg);
    }
}
