/*
 * Robolectric tests for the editor settings screen. Its pickers load the stored values and change
 * the preview text at once, but the choices reach SettingsManager only on back or up. Leaving
 * through destroy keeps the stored settings. The colour dialogs apply their choice to the preview
 * on OK, except the line colour, which is saved at once. Resetting to defaults asks for
 * confirmation, stores the defaults and starts a new settings screen.
 */
package com.telvimex.notepad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.telvimex.notepad.R;
import com.telvimex.notepad.SettingsManager;
import com.telvimex.notepad.model.EditorSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    private static ActivitySettings start() {
        // The screen starts with whatever SettingsManager currently holds.
        return Robolectric.buildActivity(ActivitySettings.class).setup().get();
    }

    private static EditText preview(ActivitySettings settings) {
        return settings.findViewById(R.id.txtExampleTextStyle);
    }

    private static int background(View view) {
        // Assumes the view's background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Turns a picker to newValue as a user's scroll does. */
    private static void turn(ActivitySettings settings, int pickerId, int newValue) {
        NumberPicker picker = settings.findViewById(pickerId);
        int oldValue = picker.getValue();
        // setValue does not notify the listener, so the test calls the recorded listener itself
        // with the old and new values, as a scroll would.
        picker.setValue(newValue);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, oldValue, newValue);
    }

    /** Opens a colour row's dialog, touches the bottom left of the colour square (black) and answers. */
    private static void pickBlack(ActivitySettings settings, int rowId, int button) {
        settings.findViewById(rowId).performClick();
        // Idling shows the dialog, so the colour square can be found in it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // The arguments are down time, event time, ACTION_DOWN, x 0, y at the square's height, and
        // meta state 0.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, square.getHeight(), 0));
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickersStartAtTheSavedValuesChangeThePreviewAndBackSavesThem() {
        EditorSettings saved = SettingsManager.getSettings();
        // Style "2" and font "3" show as picker values 2 and 3. Size "14" shows as picker value 1,
        // so the size picker holds an index; index 4 stands for 20.
        saved.textStyle = "2";
        saved.font = "3";
        saved.textSize = "14";
        SettingsManager.save(saved, false);
        ActivitySettings settings = start();
        assertEquals(2, ((NumberPicker) settings.findViewById(R.id.numberPickerTextStyle)).getValue());
        assertEquals(3, ((NumberPicker) settings.findViewById(R.id.numberPickerFont)).getValue());
        assertEquals(1, ((NumberPicker) settings.findViewById(R.id.numberPickerTextSize)).getValue());

        // Typeface.BOLD is passed as the style value and later stored as "1".
        turn(settings, R.id.numberPickerTextStyle, Typeface.BOLD);
        turn(settings, R.id.numberPickerFont, 4);
        turn(settings, R.id.numberPickerTextSize, 4);
        EditText preview = preview(settings);
        assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), preview.getTypeface());
        assertEquals(20 * settings.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        // The preview changes at once, but the stored size stays "14" until back is pressed.
        assertEquals("14", SettingsManager.getSettings().textSize);

        settings.onBackPressed();
        EditorSettings stored = SettingsManager.getSettings();
        assertEquals("1", stored.textStyle);
        assertEquals("4", stored.font);
        assertEquals("20", stored.textSize);
    }

    @Test
    public void colourDialogsApplyOnOkAndTheLineColourIsSavedAtOnce() {
        ActivitySettings settings = start();
        int background = SettingsManager.getSettings().backgroundColor;
        // The negative button leaves the preview background as it was.
        pickBlack(settings, R.id.lnr_settings_background_color, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(background, background(preview(settings)));

        pickBlack(settings, R.id.lnr_settings_background_color, AlertDialog.BUTTON_POSITIVE);
        pickBlack(settings, R.id.lnr_settings_text_color, AlertDialog.BUTTON_POSITIVE);
        // OK applies black to the preview's background and text, but the stored background is
        // unchanged until leaving.
        assertEquals(Color.BLACK, background(preview(settings)));
        assertEquals(Color.BLACK, preview(settings).getCurrentTextColor());
        assertEquals(background, SettingsManager.getSettings().backgroundColor);

        // The line colour is stored as soon as OK is pressed.
        pickBlack(settings, R.id.lnr_settings_text_line_color, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.BLACK, SettingsManager.getSettings().lineColor);
    }

    @Test
    public void cursorLocationIsChosenInADialogAndKeptForTheUpArrow() {
        ActivitySettings settings = start();
        settings.findViewById(R.id.lnr_settings_cursor_location).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog opens with the stored location checked. Choosing Finish does not store it; up
        // (home) stores it and finishes.
        assertEquals(SettingsManager.CursorPosition.Start.getValue(), dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(SettingsManager.CursorPosition.Finish.getValue());
        assertEquals(SettingsManager.CursorPosition.Start.getValue(), SettingsManager.getSettings().cursorLocation);

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
        assertEquals(SettingsManager.CursorPosition.Finish.getValue(), SettingsManager.getSettings().cursorLocation);
    }

    @Test
    public void leavingOtherwiseKeepsTheSavedSettings() {
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        // Font is turned to 0 and the screen is destroyed without back or up, so the stored font
        // stays "1".
        turn(controller.get(), R.id.numberPickerFont, 0);
        controller.pause().stop().destroy();
        assertEquals("1", SettingsManager.getSettings().font);
    }

    @Test
    public void resetAsksThenStoresTheDefaultsAndReopens() {
        EditorSettings saved = SettingsManager.getSettings();
        saved.font = "4";
        saved.backgroundColor = Color.GREEN;
        SettingsManager.save(saved, false);
        ActivitySettings settings = start();
        settings.findViewById(R.id.lnr_settings_default_settings).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", SettingsManager.getSettings().font);

        settings.findViewById(R.id.lnr_settings_default_settings).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        Intent reopened = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivitySettings.class.getName(), reopened.getComponent().getClassName());
        ActivitySettings again = Robolectric.buildActivity(ActivitySettings.class, reopened).setup().get();
        assertEquals(1, ((NumberPicker) again.findViewById(R.id.numberPickerFont)).getValue());
        assertEquals(again.getColor(R.color.default_background_addnote), background(preview(again)));
    }
}
