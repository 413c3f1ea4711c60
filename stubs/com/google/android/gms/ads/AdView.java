/*
 * Stand-in for Google Mobile Ads' AdView (not served): a plain View for layouts and code that
 * shows no ad and calls no network; it keeps its size, unit and last request.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    AdSize adSize;
    String adUnitId;
    AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
