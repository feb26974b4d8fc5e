/*
 * Stand-in for com.startapp.android.publish.adsCommon.StartAppSDK of the StartApp ad SDK (not
 * available here). init changes nothing: no ads are ever loaded.
 */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
