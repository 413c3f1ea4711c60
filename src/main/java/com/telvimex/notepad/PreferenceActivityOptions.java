/*
 * Shows the options screen from the options preference XML and adds a reset entry. After a yes/no
 * dialog, that entry writes fixed defaults for six note display settings into the default
 * SharedPreferences. onCreate opens the preferences and one Editor, which the dialog's yes handler
 * reuses. That handler commits, then finishes and restarts this activity with its own Intent, so
 * the preference views show the new values.
 */
package com.telvimex.notepad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

@SuppressLint("CommitPrefEdits")
public class PreferenceActivityOptions extends SherlockPreferenceActivity implements Preference.OnPreferenceClickListener
{
	private Preference prefDefault_settings;
	SharedPreferences preferences;
	/**
	 * A single Editor kept for the activity's lifetime; changes on it reach storage only when
	 * commit() runs in the reset handler.
	 */
	SharedPreferences.Editor editor;

	
	

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		setTitle(R.string.options);
		addPreferencesFromResource(R.xml.options);
		// This must follow addPreferencesFromResource, and the key default_settings must exist in
		// R.xml.options, or this lookup returns null.
		prefDefault_settings = getPreferenceScreen().findPreference("default_settings");
		prefDefault_settings.setOnPreferenceClickListener(this);
		
		

	}

	@Override
	public boolean onPreferenceClick(Preference pref)
	{
		if (pref == prefDefault_settings)
		{
			// Get the alert dialog to confirm the settings to default
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(getString(R.string.warning));
			alertDialog.setMessage(getString(R.string.will_back_to_the_default_settings));
			alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Colors are resolved from resources to int values and stored as ints, while
					// style, typeface and size are stored as strings; any key not listed here
					// keeps its current value.
					editor.putInt("prefBackgroundColorPicker", getResources().getColor(R.color.default_background_addnote));
					editor.putInt("prefTextColorPicker", getResources().getColor(R.color.default_textcolor_addnote));
					editor.putInt("prefTextLineColorPicker", getResources().getColor(R.color.default_textlinecolor_addnote));
					editor.putString("prefTextStyle", getString(R.string.prefTextStyle_defaultValue));
					editor.putString("prefTypeface", getString(R.string.prefTypeface_defaultValue));
					editor.putString("prefTextSize", getString(R.string.prefTextSize_defaultValue));
					
					// commit() writes synchronously before the restart below, so the new activity
					// reads the reset values.
					editor.commit();

					//Re-load the options/settings page with the default values
					finish();
					// Calling finish() and then startActivity(getIntent()) replaces this screen
					// with a fresh copy built from the same Intent, so the preference widgets
					// reload from storage.
					startActivity(getIntent());
				}
			}).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
			{
				// Choosing no only dismisses the dialog and leaves the stored preferences
				// unchanged.
				public void onClick(DialogInterface dialog, int which)
				{
					//When no click, do nothing
				}
			});
			alertDialog.show();
		}

		// Returns true for every click, including clicks on entries other than the reset one.
		return true;
	}

	
	@Override
	protected void onResume()
	{
		super.onResume();
		interstitialEffect();
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{

		boolean handled;
		switch (item.getItemId())
		{
			// The action-bar home button closes this screen; other items fall through to the
			// superclass.
			case android.R.id.home:
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}
	
	/* For interstitial animation effect */
	public void interstitialEffect() {
		
		// Runs on every onResume, applying the middle-out animations to the pending transition.
		overridePendingTransition(R.animator.from_middle, R.animator.to_middle);
	}
}
