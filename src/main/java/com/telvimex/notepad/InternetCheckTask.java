package com.telvimex.notepad;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Checks off the UI thread whether a network is available.
 */
public class InternetCheckTask extends AsyncTask<Context, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Context... contexts) {
		return MainApplication.isNetworkAvailable();
	}
}
