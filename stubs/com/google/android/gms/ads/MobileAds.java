/*
 * Stand-in for Google Mobile Ads' MobileAds (not served): an ad service is not rebuilt here, so
 * it starts nothing and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
