/*
 * Lets the user change the editor's look and behaviour on a live preview. Number pickers and
 * dialogs write into the shared EditorSettings object, and each visual change is pushed to the
 * sample LinedEditText through applySettings. The settings are persisted through SettingsManager
 * when the user leaves with the back key or up button, and the line color is also saved the moment
 * it is picked. A reset saves the defaults and recreates the screen. A banner ad is loaded only
 * when the network is available.
 */
package com.telvimex.notepad.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvimex.notepad.MainApplication;
import com.telvimex.notepad.R;
import com.telvimex.notepad.SettingsManager;
import com.telvimex.notepad.model.EditorSettings;
import com.telvimex.notepad.model.FontItem;
import com.telvimex.notepad.view.LinedEditText;

import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ActivitySettings extends AppCompatActivity {

	/**
	 * The settings instance being edited; every handler writes into it, and it reaches storage
	 * through SettingsManager.save on exit and after a line color pick.
	 */
	EditorSettings settings;
	LinedEditText editor;
	private AdView adView;
	/**
	 * The font picker's index is used directly as a position in this list, so it must hold at
	 * least as many entries as R.array.typeface.
	 */
	private ArrayList<FontItem> typefaces;

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Persists everything edited on this screen when it is left; the up button also ends up
        // here.
        SettingsManager.save(settings, false);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setTitle(R.string.category_item_settings);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_actionbar));
		}

		// The banner is only kept when ads can be loaded
		try {
			findViewById(R.id.notepad_settings_banner).setVisibility(View.VISIBLE);
			if (MainApplication.isNetworkAvailable())
				loadBannerAd();
			else
				findViewById(R.id.notepad_settings_banner).setVisibility(View.GONE);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		// Loaded before applySettings runs below, because that method indexes this list by the
		// saved font position.
		typefaces = SettingsManager.getTypefaces(this);

		settings = SettingsManager.getSettings();
		editor = (LinedEditText) findViewById(R.id.txtExampleTextStyle);
		applySettings();
		
		final NumberPicker picTextStyle = (NumberPicker) findViewById(R.id.numberPickerTextStyle);
		String[] textStyle = getResources().getStringArray(R.array.textStyle);
		picTextStyle.setMinValue(0);
		picTextStyle.setMaxValue(textStyle.length - 1);
		picTextStyle.setDisplayedValues(textStyle);
		picTextStyle.setWrapSelectorWheel(true);
		// Text style is stored as the picker index in string form and later passed straight to
		// setTypeface as the style flag, so the array order must follow the Typeface style values.
		picTextStyle.setValue(Integer.parseInt(settings.textStyle));
		picTextStyle.setOnValueChangedListener((picker, oldVal, newVal) -> onTextStyleChanged(picker, oldVal, newVal));
		
		final NumberPicker picFont = (NumberPicker) findViewById(R.id.numberPickerFont);
		String[] sTypeFace = getResources().getStringArray(R.array.typeface);
		picFont.setMinValue(0);
		picFont.setMaxValue(sTypeFace.length - 1);
		picFont.setDisplayedValues(sTypeFace);
		picFont.setWrapSelectorWheel(true);
		picFont.setValue(Integer.parseInt(settings.font));
		picFont.setOnValueChangedListener((picker, oldVal, newVal) -> onFontChanged(picker, oldVal, newVal));
		
		final NumberPicker picTextSize = (NumberPicker) findViewById(R.id.numberPickerTextSize);
		final String[] textSize = getResources().getStringArray(R.array.textSize);
		picTextSize.setMinValue(0);
		picTextSize.setMaxValue(textSize.length - 1);
		picTextSize.setDisplayedValues(textSize);
		// Unlike the other pickers, the size wheel does not wrap, so it stops at the smallest and
		// largest entries.
		picTextSize.setWrapSelectorWheel(false);
		// The size is stored as the displayed text itself rather than as an index, so its position
		// has to be looked up; indexOf gives -1 when the saved value is not one of the entries.
		picTextSize.setValue(Arrays.asList(textSize).indexOf(settings.textSize));
		// The array is captured so the handler can map the new index back to its text; for
		// example, index 2 becomes the third entry.
		picTextSize.setOnValueChangedListener((picker, oldVal, newVal) -> onTextSizeChanged(textSize, picker, oldVal, newVal));
		
		findViewById(R.id.lnr_settings_background_color).setOnClickListener(view -> onBackgroundColorClick(view));
		findViewById(R.id.lnr_settings_text_color).setOnClickListener(view -> onTextColorClick(view));
		findViewById(R.id.lnr_settings_text_line_color).setOnClickListener(view -> onLineColorClick(view));
		findViewById(R.id.lnr_settings_cursor_location).setOnClickListener(view -> onCursorLocationClick(view));
		findViewById(R.id.lnr_settings_default_settings).setOnClickListener(view -> onResetSettingsClick(view));
	}
	
	/**
	 * Called only when the network is available, so adView stays null otherwise, and the lifecycle
	 * methods check for that.
	 */
	public void loadBannerAd() {
		adView = (AdView)this.findViewById(R.id.notepad_settings_banner);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        adView.loadAd(adRequest);
	}
	
	private void onResetSettingsClick(View view) {
		showResetConfirmation();
	}

	private void onTextSizeChanged(final String[] textSize, NumberPicker picker, int oldVal, int newVal) {
		settings.textSize = textSize[newVal];
		applySettings();
	}

	private void onFontChanged(NumberPicker picker, int oldVal, int newVal) {
		settings.font = newVal + "";
		applySettings();
	}

	private void onTextStyleChanged(NumberPicker picker, int oldVal, int newVal) {
		settings.textStyle = newVal + "";
		applySettings();
	}

	/**
	 * Size, font and style are kept as strings and parsed here: the font string picks an entry of
	 * typefaces, and the style string becomes the setTypeface style flag. Line color is not set
	 * here because LinedEditText reads it itself when drawing.
	 */
	private void applySettings() {
		editor.setBackgroundColor(settings.backgroundColor);
		editor.setTextColor(settings.textColor);
		editor.setTextSize(Integer.parseInt(settings.textSize));
		int position = Integer.parseInt(settings.font);
		FontItem fontItem = typefaces.get(position);
		// A null entry leaves the previous typeface and style in place.
		if (fontItem != null)
			editor.setTypeface(fontItem.typeface, Integer.parseInt(settings.textStyle));
	}


	@Override
	public void onDestroy() {
		// adView is null when no ad was loaded.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	private void onBackgroundColorClick(View view) {
		showBackgroundColorPicker();
	}

	private void onTextColorClick(View view) {
		showTextColorPicker();
	}

	private void onLineColorClick(View view) {
		showLineColorPicker();
	}

	private void onCursorLocationClick(View view) {
		showCursorLocationDialog();
	}


    private void showBackgroundColorPicker() {
        // The dialog opens on the current color; cancel leaves the settings untouched, and OK
        // applies the new color to the preview at once.
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, settings.backgroundColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
						}

						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							settings.backgroundColor = color;
							applySettings();
						}
					});
        colorPickerDialog.show();
    }

	private void showTextColorPicker() {
		AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, settings.textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				settings.textColor = color;
				applySettings();
			}
		});
		colorPickerDialog.show();
	}

	private void showLineColorPicker() {
		AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, settings.lineColor, true, new AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(AmbilWarnaDialog dialog) {
			}

			@Override
			public void onOk(AmbilWarnaDialog dialog, int color) {
				settings.lineColor = color;
				// LinedEditText.onDraw takes the line color from SettingsManager.getSettings()
				// rather than from this activity, so the color is saved before the preview is
				// redrawn.
				SettingsManager.save(settings, false);
				applySettings();
				// applySettings does not touch the ruled lines, so a redraw is requested to paint
				// them in the new color.
				editor.postInvalidate();
			}
		});
		colorPickerDialog.show();
	}

	private void showCursorLocationDialog() {
		String[] items = getResources().getStringArray(R.array.array_cursor_location);
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		builderSingle.setTitle(R.string.cursor_location);
		builderSingle.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
		// The stored cursor location index preselects the matching item.
		builderSingle.setSingleChoiceItems(items, settings.cursorLocation, (dialog, which) -> onCursorLocationSelected(dialog, which));
		builderSingle.create().show();
	}

	private void onCursorLocationSelected(DialogInterface dialog, int which) {
		// The value is only stored in settings; nothing in the preview depends on it, and it is
		// saved with the rest on exit.
		settings.cursorLocation = which;
		dialog.dismiss();
	}

	private void showResetConfirmation() {
		android.support.v7.app.AlertDialog.Builder ad = new android.support.v7.app.AlertDialog.Builder(this);
		ad.setTitle(getString(R.string.warning));
		ad.setMessage(getString(R.string.will_back_to_the_default_settings));
		// Only the positive button resets; the negative one does nothing beyond closing the
		// dialog.
		ad.setPositiveButton(getString(R.string.yes), (dialog, which) -> resetAndRestart(dialog, which)).setNegativeButton(getString(R.string.no), (dialog, which) -> ignoreDialog(dialog, which));
		ad.show();
	}

	private static void ignoreDialog(DialogInterface dialog, int which) {
	}

	private void resetAndRestart(DialogInterface dialog, int which) {
		// Restore the default settings and reload this screen
		SettingsManager.save(null, true);
		finish();
		// The restarted instance reads the settings afresh in onCreate, so the pickers and preview
		// show the defaults.
		startActivity(getIntent());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up arrow is handled, and it goes through onBackPressed so the settings are
		// saved just as with the back key.
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return false;
	}


	/**
	 * Used by the cancel button of the cursor location dialog.
	 */
	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
