/*
 * Stand-in for com.startapp.android.publish.adsCommon.Ad of the StartApp ad SDK (not available
 * here): the ad object handed to AdDisplayListener callbacks. It carries nothing.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
