/*
 * Keeps one shared record of whether external storage may be written. Each getInstance call reads
 * that state again from the system. requestPermission asks with request code 1, and the activity
 * must pass the results to onRequestPermissionsResult for granted to change before the next
 * getInstance.
 */
package com.telvimex.notepad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Tracks whether the storage write permission that backups need is held.
 */
public class PermissionHelper {

	private static final int REQUEST_CODE = 1;
	private static PermissionHelper instance;

	public boolean granted;

	/** The one helper, with granted read again from the system. */
	public static PermissionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PermissionHelper();
		}
		instance.granted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		return instance;
	}

	public void requestPermission(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
	}

	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		// Stops at the shorter array, so arrays of different lengths never throw; results for
		// other permissions leave granted unchanged, and a repeated entry lets its last result
		// win.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
				granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
		}
	}
}
