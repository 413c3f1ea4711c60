/*
 * Stand-in for ActionBarSherlock's ActionBar (the library's resources can't be linked beside
 * appcompat-v7): passes each call on to the platform action bar of the activity.
 */
package com.actionbarsherlock.app;

import android.graphics.drawable.Drawable;

public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        actionBar.setBackgroundDrawable(drawable);
    }
}
