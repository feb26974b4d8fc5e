/*
 * Stand-in for com.startapp.android.publish.adsCommon.StartAppAd of the StartApp ad SDK (not
 * available here). It never displays an ad: showAd reports adNotDisplayed to its listener at once,
 * so the code that follows an ad still runs. The lifecycle calls change nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (listener != null) listener.adNotDisplayed(new Ad());
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onBackPressed() {
    }
}
