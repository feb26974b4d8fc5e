/*
 * Stand-in for com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener of the StartApp
 * ad SDK (not available here): the callbacks of StartAppAd.showAd.
 */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
