/*
 * Reads and writes the editor settings as seven entries in the application's default
 * SharedPreferences, taking any missing entry from the colour and string resources. getSettings
 * starts from the defaults and lets each stored value replace one. save writes all seven keys
 * together, from the defaults when resetting. getTypefaces and getUserId supply the font list and
 * a per-install id from the same store. Every call goes through MainApplication.getInstance, so
 * the application must exist first.
 */
package com.telvimex.notepad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.telvimex.notepad.model.EditorSettings;
import com.telvimex.notepad.model.FontItem;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Keeps the editor settings in the default preferences, under the keys the older screens read and
 * write, so both versions show the same settings.
 */
public class SettingsManager {

	/**
	 * Start is 0 and Finish is 1; EditorSettings.cursorLocation keeps this int, not the enum.
	 */
	public enum CursorPosition {
		Start(0), Finish(1);

		private final int value;

		CursorPosition(int value) {
			this.value = value;
		}

		/** The item's position in R.array.array_cursor_location. */
		public int getValue() {
			return value;
		}
	}

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance());
	}

	/**
	 * Builds a new object from the resources on each call, so a caller may change what it gets
	 * back.
	 */
	private static EditorSettings defaults() {
		Resources resources = MainApplication.getInstance().getResources();
		EditorSettings settings = new EditorSettings();
		settings.backgroundColor = resources.getColor(R.color.default_background_addnote);
		settings.textColor = resources.getColor(R.color.default_textcolor_addnote);
		settings.lineColor = resources.getColor(R.color.default_textlinecolor_addnote);
		settings.textStyle = resources.getString(R.string.prefTextStyle_defaultValue);
		settings.font = resources.getString(R.string.prefTypeface_defaultValue);
		settings.textSize = resources.getString(R.string.prefTextSize_defaultValue);
		settings.cursorLocation = CursorPosition.Start.getValue();
		return settings;
	}

	/** The saved settings, each one missing taking its default. */
	public static EditorSettings getSettings() {
		SharedPreferences preferences = preferences();
		// Starting from the defaults makes each get below fall back when its key is absent; with
		// no prefTextSize stored, the size stays R.string.prefTextSize_defaultValue.
		EditorSettings settings = defaults();
		settings.backgroundColor = preferences.getInt("prefBackgroundColorPicker", settings.backgroundColor);
		settings.textColor = preferences.getInt("prefTextColorPicker", settings.textColor);
		settings.lineColor = preferences.getInt("prefTextLineColorPicker", settings.lineColor);
		settings.textStyle = preferences.getString("prefTextStyle", settings.textStyle);
		settings.font = preferences.getString("prefTypeface", settings.font);
		settings.textSize = preferences.getString("prefTextSize", settings.textSize);
		settings.cursorLocation = preferences.getInt("prefCursorLocation", settings.cursorLocation);
		return settings;
	}

	/** Stores the settings, or the defaults when reset is true. */
	public static void save(EditorSettings settings, boolean reset) {
		if (reset) {
			// Only the local reference is replaced, so the caller's object is untouched, and every
			// key is overwritten with its default.
			settings = defaults();
		}
		// One editor and a single commit store all seven keys together, and commit blocks until
		// they are written.
		preferences().edit()
				.putInt("prefBackgroundColorPicker", settings.backgroundColor)
				.putInt("prefTextColorPicker", settings.textColor)
				.putInt("prefTextLineColorPicker", settings.lineColor)
				.putString("prefTextStyle", settings.textStyle)
				.putString("prefTypeface", settings.font)
				.putString("prefTextSize", settings.textSize)
				.putInt("prefCursorLocation", settings.cursorLocation)
				.commit();
	}

	/** One font per entry of R.array.typeface, in the same order. */
	public static ArrayList<FontItem> getTypefaces(Context context) {
		ArrayList<FontItem> fonts = new ArrayList<FontItem>();
		// Loads the asset font again on every call. A stored font position indexes this order,
		// with "0" meaning DroidSans.ttf, so inserting or reordering entries changes what saved
		// values mean.
		fonts.add(new FontItem(Typeface.createFromAsset(context.getAssets(), "DroidSans.ttf")));
		fonts.add(new FontItem(Typeface.DEFAULT));
		fonts.add(new FontItem(Typeface.SANS_SERIF));
		fonts.add(new FontItem(Typeface.SERIF));
		fonts.add(new FontItem(Typeface.MONOSPACE));
		return fonts;
	}

	/** An id made once per install and kept. */
	public static String getUserId() {
		SharedPreferences preferences = preferences();
		String userId = preferences.getString("userId", null);
		// The first call makes a random UUID and commits it, so later calls return the same
		// string.
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			preferences.edit().putString("userId", userId).commit();
		}
		return userId;
	}
}
