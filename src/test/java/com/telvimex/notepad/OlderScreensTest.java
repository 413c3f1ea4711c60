/*
 * Robolectric tests of the older screens: the note editor, the options preference screen and the
 * about screen, which share the notes database and the default preferences with the newer code.
 * The helpers drive each screen as a user would. menu builds the editor's own menu and picks an
 * item by title, answer clicks a dialog button and tap clicks a preference row. Each helper idles
 * the main looper, so posted work finishes before the asserts.
 */
package com.telvimex.notepad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;

import com.telvimex.notepad.activity.ActivityMain;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // selectedNoteContract is static and outlives each test's activities; clearing it makes
        // every startEditor open a new, empty note unless a test sets it.
        ActivityNoteEdit.selectedNoteContract = null;
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityNoteEdit startEditor() {
        return Robolectric.buildActivity(ActivityNoteEdit.class).setup().get();
    }

    private static EditText body(Activity editor) {
        return editor.findViewById(R.id.body);
    }

    /** Selects the editor's menu item with the given title, from the menu it makes itself. */
    private static void menu(ActivityNoteEdit editor, String title) {
        // A fresh RoboMenu filled by onCreateOptionsMenu, so items are chosen exactly as the
        // editor defines them, without a real action bar.
        Menu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Titles are matched as literal strings; a renamed item makes the helper select
            // nothing, and the later asserts then fail.
            if (menu.getItem(i).getTitle().equals(title)) {
                editor.onOptionsItemSelected(menu.getItem(i));
            }
        }
    }

    private static void answer(int button) {
        // Acts only on the latest dialog; the idle then runs whatever the click posted to the main
        // thread.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(PreferenceActivity screen, int position) {
        ListView list = screen.getListView();
        // performItemClick with a null view and the position as id stands for tapping the row at
        // that index of the preference list.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Note> notes() {
        // Opens a new connection on each call, so the notes read are exactly what the screens
        // wrote to notes.db.
        NoteDatabase database = new NoteDatabase(RuntimeEnvironment.getApplication());
        database.open();
        return database.getNotes("");
    }

    @Test
    public void editorSavesNotesThatTheLauncherListsAndUpdatesTheSelectedOne() {
        ActivityNoteEdit editor = startEditor();
        body(editor).setText("  ");
        menu(editor, "Save");
        assertEquals(editor.getString(R.string.please_write_notes), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        body(editor).setText("old note");
        menu(editor, "Save");
        assertTrue(editor.isFinishing());
        // The launcher built after the save loads its list on resume, so the single saved note
        // shows as one row.
        ListView list = Robolectric.buildActivity(ActivityMain.class).setup().get().findViewById(R.id.listViewNotes);
        assertEquals(1, list.getAdapter().getCount());

        NoteContract selected = new NoteContract();
        // Selects the stored note by its real id, so the next save must update that row instead of
        // adding one; the count of 1 and the unchanged id prove it.
        selected.Id = notes().get(0).id;
        selected.Body = "old note";
        ActivityNoteEdit.selectedNoteContract = selected;
        editor = startEditor();
        assertEquals("old note", body(editor).getText().toString());
        body(editor).setText("edited");
        menu(editor, "Save");
        // Saving an edited note clears the static selection, so a later editor opens empty.
        assertNull(ActivityNoteEdit.selectedNoteContract);
        assertEquals(1, notes().size());
        assertEquals(selected.Id, notes().get(0).id);
        assertEquals("edited", notes().get(0).body);
    }

    @Test
    public void editorCleanAndBackAskAndTheMenuKeyOpensOptions() {
        ActivityNoteEdit editor = startEditor();
        body(editor).setText("text");
        menu(editor, "Clean");
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("text", body(editor).getText().toString());
        menu(editor, "Clean");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", body(editor).getText().toString());

        // Back with unsaved text opens a dialog instead of finishing. The negative answer closes
        // the editor without writing, so the database stays empty.
        body(editor).setText("changed");
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertTrue(notes().isEmpty());

        // onKeyDown must return true for the menu key, and the next started activity shows that it
        // opened the options screen.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(PreferenceActivityOptions.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorAppliesThePreferencesAndShowsThePlaceholderOffline() {
        // Same keys SettingsManager uses: font "0" is the first position, the asset DroidSans.ttf,
        // and style "1" is the bold entry.
        preferences.edit().putInt("prefBackgroundColorPicker", Color.BLUE).putInt("prefTextColorPicker", Color.WHITE)
                .putString("prefTextSize", "24").putString("prefTypeface", "0").putString("prefTextStyle", "1").commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the editor shows the local
        // reklam drawable in place of a banner.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityNoteEdit editor = startEditor();
        EditText body = body(editor);
        assertEquals(Color.BLUE, ((ColorDrawable) body.getBackground()).getColor());
        assertEquals(Color.WHITE, body.getCurrentTextColor());
        // The size "24" is applied in scaled pixels, so the expected pixel size is 24 times the
        // display's scaledDensity.
        assertEquals(24 * editor.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01);
        assertEquals("DroidSans.ttf", shadowOf(body.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());
        assertEquals(R.drawable.reklam, shadowOf(editor.findViewById(R.id.linearLayout_secret_note_note_edit_banner).getBackground()).getCreatedFromResId());
    }

    @Test
    public void optionsResetAsksThenWritesTheDefaultsAndReopens() {
        // Two keys hold non-default values so a reset shows; row 0 of the options screen is the
        // reset entry.
        preferences.edit().putString("prefTypeface", "4").putInt("prefTextLineColorPicker", Color.RED).commit();
        PreferenceActivityOptions options = Robolectric.buildActivity(PreferenceActivityOptions.class).setup().get();
        tap(options, 0);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("4", preferences.getString("prefTypeface", null));

        tap(options, 0);
        // After the positive answer each key is back at its resource default, and the screen
        // finishes and starts itself again so its rows show the new values.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(options.getString(R.string.prefTypeface_defaultValue), preferences.getString("prefTypeface", null));
        assertEquals(options.getColor(R.color.default_textlinecolor_addnote), preferences.getInt("prefTextLineColorPicker", 0));
        assertEquals(options.getString(R.string.prefTextSize_defaultValue), preferences.getString("prefTextSize", null));
        assertTrue(options.isFinishing());
        assertEquals(PreferenceActivityOptions.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionSharesAndOpensItsLinks() {
        PreferenceActivityAbout about = Robolectric.buildActivity(PreferenceActivityAbout.class).setup().get();
        assertEquals("Version 1.0", about.getPreferenceScreen().findPreference("version").getSummary());

        // Rows by position: 1 rates, 2 shares, 3 lists the developer's apps, 4 sends email and 5
        // opens a web page. Share and email start through a chooser, so the real intent is read
        // from EXTRA_INTENT.
        tap(about, 2);
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(about.getString(R.string.share_text, about.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=com.telvimex.notepad")
                + "\n\n\n" + about.getString(R.string.appSignature), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(about, 4);
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{about.DEVELOPER_EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(about.getString(R.string.app_name) + " " + about.getString(R.string.email_feedback), email.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(about, 1);
        assertEquals(Uri.parse("market://details?id=com.telvimex.notepad"), shadowOf(about).getNextStartedActivity().getData());
        tap(about, 3);
        assertEquals(Uri.parse("market://search?q=pub:" + about.DEVELOPER_NAME), shadowOf(about).getNextStartedActivity().getData());
        tap(about, 5);
        assertEquals("https", shadowOf(about).getNextStartedActivity().getData().getScheme());

        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutFallsBackToTheWebAndWarnsWithoutAMailApp() {
        PreferenceActivityAbout about = Robolectric.buildActivity(PreferenceActivityAbout.class).setup().get();
        // checkActivities makes starting an intent that nothing resolves fail. The market link
        // then has no handler, and only the registered browser can take the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.telvimex.notepad");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        tap(about, 1);
        // The rate row falls back to the web address when the market intent cannot start.
        assertEquals(web, shadowOf(about).getNextStartedActivity().getData());

        tap(about, 4);
        // With no mail app registered, the email row shows a toast instead of starting anything.
        assertEquals(about.getString(R.string.there_are_no_email_clients_installed), ShadowToast.getTextOfLatestToast());
    }
}
