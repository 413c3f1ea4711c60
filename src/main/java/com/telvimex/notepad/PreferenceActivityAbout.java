/*
 * Shows the About screen built from the about preference XML, fills the version entry with the
 * installed versionName, and sends clicks on five entries to actions. onCreate looks each entry up
 * by key and registers this activity as its click listener. onPreferenceClick matches the clicked
 * Preference by reference against those stored fields and calls share, email, rate, more or
 * paypal, each of which launches an outside activity through an Intent. The package name read in
 * onCreate is shared with rate and share to build store links.
 */
package com.telvimex.notepad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

public class PreferenceActivityAbout extends SherlockPreferenceActivity implements Preference.OnPreferenceClickListener
{
	/**
	 * Sole entry of the EXTRA_EMAIL array in email(), since that extra takes a String array rather
	 * than one address.
	 */
	public String	DEVELOPER_EMAIL	= "feedback@notepad.example";
	/**
	 * Used by more() as the pub: query in the market link and as the id parameter in the web
	 * fallback.
	 */
	public String	DEVELOPER_NAME	= "ExamplePublisher";

	private Preference	prefEmail;
	private Preference	prefRate;
	private Preference	prefMore;
	private Preference	prefShare;
	private Preference	prefPaypal;
	private Preference	prefVersion;
	/**
	 * PACKAGE_NAME is set just before getPackageInfo; if that call throws, VERSION stays null.
	 */
	public String		VERSION;
	public String		PACKAGE_NAME;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		setTitle(R.string.about);
		// The preferences must be inflated from R.xml.about before the findPreference lookups
		// below, or those lookups return null.
		addPreferencesFromResource(R.xml.about);

		// All listener wiring sits inside this try, so if getPackageInfo throws
		// NameNotFoundException, none of the five entries gets a listener and only the stack trace
		// is printed.
		try
		{
			PACKAGE_NAME = this.getPackageName();
			// Flags 0 asks only for the basic PackageInfo; a versionName of "1.2" gives the
			// summary "Version 1.2".
			VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

			prefVersion = getPreferenceManager().findPreference("version");
			prefVersion.setSummary("Version " + VERSION);

			prefRate = getPreferenceScreen().findPreference("rate");
			prefRate.setOnPreferenceClickListener(this);

			prefShare = getPreferenceScreen().findPreference("share");
			prefShare.setOnPreferenceClickListener(this);

			prefMore = getPreferenceScreen().findPreference("moreapps");
			prefMore.setOnPreferenceClickListener(this);

			prefEmail = getPreferenceScreen().findPreference("feedback");
			prefEmail.setOnPreferenceClickListener(this);

			prefPaypal = getPreferenceScreen().findPreference("paypal");
			prefPaypal.setOnPreferenceClickListener(this);

		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}		
		

	}



	@Override
	protected void onResume()
	{
		super.onResume();
		interstitialEffect();
	}

	private void email()
	{
		String app_name = getResources().getString(R.string.app_name);
		String str_email_feedback = getResources().getString(R.string.email_feedback);
		String str_email_via = getResources().getString(R.string.email_via);
		final String subject = app_name + " " + str_email_feedback;
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);

		// message/rfc822 narrows the chooser to apps that handle mail; the subject is the app
		// name, a space, then the feedback string.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {DEVELOPER_EMAIL});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		try
		{
			// If no app can take the intent, the catch shows a short toast instead of failing.
			startActivity(Intent.createChooser(emailIntent, str_email_via));
		} catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show();
		}
	}

	private void more()
	{
		try
		{
			// The market: scheme is tried first and only resolves when a store app is installed;
			// otherwise the catch opens the same publisher search as an https Google Play page.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DEVELOPER_NAME)));
		} catch (ActivityNotFoundException ex)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + DEVELOPER_NAME)));
		}
	}

	private void rate()
	{
		try
		{
			// Same two-step launch as more(), but for this app's own details page, keyed by the
			// package name read in onCreate.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
		} catch (ActivityNotFoundException ex)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
		}
	}
	private void paypal()
	{
		String paypalAdress = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paypalAdress)));
	}
	

	private void share()
	{
		String str_uriApp = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
		String app_name = getResources().getString(R.string.app_name);
		// share_text is a format string whose first two arguments are the app name and the https
		// store link; the signature string is appended after three newlines.
		String str_share_text = String.format(getResources().getString(R.string.share_text), app_name, str_uriApp);
		str_share_text = str_share_text + "\n\n\n" + getString(R.string.appSignature);
		String str_share_via = getResources().getString(R.string.share_via);
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, str_share_text);
		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent, str_share_via));
	}

	@Override
	public boolean onPreferenceClick(Preference pref)
	{

		// Compares by reference against the fields saved in onCreate; an unmatched preference does
		// nothing, and true is returned in every case, so the click counts as handled.
		if (pref == prefShare)
		{
			share();
		} else if (pref == prefEmail)
		{
			email();
		} else if (pref == prefRate)
		{
			rate();
		} else if (pref == prefMore)
		{
			more();
		} else if (pref == prefPaypal)
			{
				paypal();
			}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
			// The action-bar home button closes this screen; every other item goes to the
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
		
			// Called from onResume, this sets from_middle and to_middle as the enter and exit
			// animations for the pending window transition.
			overridePendingTransition(R.animator.from_middle, R.animator.to_middle);
	}
}
