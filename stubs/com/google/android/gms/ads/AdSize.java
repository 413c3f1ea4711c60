/*
 * Stand-in for Google Mobile Ads' AdSize (not served): a banner size with no ad behind it.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
