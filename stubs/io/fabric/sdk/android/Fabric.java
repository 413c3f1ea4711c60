/*
 * Stand-in for Fabric (not served): starts no service and writes the kits it gets to the Android
 * log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit " + kit.getClass().getName() + " for " + context.getPackageName());
        }
    }
}
