/*
 * Stand-in for Crashlytics (not served): a crash-reporting service is not rebuilt here, so what it
 * gets is written to the Android log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user " + identifier);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
