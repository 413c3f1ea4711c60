/*
 * Stand-in for ActionBarSherlock's SherlockPreferenceActivity: a platform PreferenceActivity whose
 * action bar and menu items reach the Sherlock-typed methods of its subclasses.
 */
package com.actionbarsherlock.app;

import android.preference.PreferenceActivity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockPreferenceActivity extends PreferenceActivity {

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    @Override
    public final boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
