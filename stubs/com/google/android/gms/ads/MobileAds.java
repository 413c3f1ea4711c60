/*
 * Stand-in for Google Mobile Ads' MobileAds (not served): an ad service is not rebuilt here, so
 * it only keeps the settings it is given and calls no network.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String applicationId;
    static boolean appMuted;
    static float appVolume = 1.0f;

    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }
}
