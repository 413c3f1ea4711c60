/*
 * Creates or edits one note. A caller sets the static editingNote before starting the activity, or
 * onCreate builds one with id -1 from shared plain text. originalNote copies its body and id so
 * onBackPressed can tell whether anything changed. saveNote updates the existing row or inserts a
 * new one, then closes the screen. onResume applies the editor settings each time the screen comes
 * back, so changes made in ActivitySettings show at once.
 */
package com.telvimex.notepad.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telvimex.notepad.MainApplication;
import com.telvimex.notepad.R;
import com.telvimex.notepad.SettingsManager;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.EditorSettings;
import com.telvimex.notepad.model.FontItem;
import com.telvimex.notepad.model.Note;
import com.telvimex.notepad.view.LinedEditText;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import java.util.ArrayList;

public class ActivityNoteEdit extends AppCompatActivity {

    /**
     * Static, so it outlives this activity. Null or id -1 means saveNote inserts a new note; it is
     * cleared after an update.
     */
    public static Note editingNote;
    /**
     * Holds the body and id as they were when the screen opened, for comparison with the current
     * text on back.
     */
    public Note originalNote;
    LinearLayout rootLayout;
    private LinedEditText bodyEditText;
    private NoteDatabase noteDatabase;
    private AdView adView;
    private ArrayList<FontItem> fonts;

    private void onDiscardClick(DialogInterface dialog, int i) {
        finish();
    }

    private void onSaveClick(DialogInterface dialog, int i) {
        saveNote();
    }

    /**
     * Does nothing; the dialog closes on its own and the text is kept.
     */
    private static void onKeepClick(DialogInterface dialog, int i) {

    }

    /**
     * Clears only the editor text; nothing is written to the database until the note is saved.
     */
    private void onClearConfirm(DialogInterface dialog, int i) {
        bodyEditText.setText("");
    }

    public void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }
        // Setting the window's soft input state keeps the keyboard from reopening when the window
        // regains focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void loadBanner() {
        adView = (AdView) findViewById(R.id.notepad_note_edit_banner);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        adView.loadAd(adRequest);
    }

    public void saveNote() {
        Note note = new Note();
        // The text is trimmed, so a body of only spaces counts as empty, and the screen stays open
        // with a toast.
        note.body = bodyEditText.getText().toString().trim();
        note.date = MainApplication.getCurrentTime();
        if (note.body.equals("")) {
            Toast.makeText(this, getString(R.string.please_write_notes), Toast.LENGTH_SHORT).show();
            return;
        }

        // Updating editingNote in place keeps its other fields and replaces only body and date; a
        // new note gets just body and date.
        if (editingNote != null && editingNote.id != -1) {
            note.id = editingNote.id;
            editingNote.body = note.body;
            editingNote.date = note.date;
            noteDatabase.updateNote(editingNote);
            editingNote = null;
        } else {
            noteDatabase.addNote(note);
        }

        // The screen closes only after a save; the empty-body path has already returned.
        finish();
    }

    @Override
    public void onBackPressed() {

        Note currentNote = new Note();
        currentNote.body = bodyEditText.getText().toString().trim();

        // Closes without asking only when the note already existed and its text is unchanged;
        // shared text (id -1) always prompts. The current text is trimmed but the original isn't,
        // so a stored body "abc " compares unequal to "abc" and still prompts.
        if (originalNote.body.equals(currentNote.body) && originalNote.id != -1) {
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.warning));
            builder.setMessage(this.getString(R.string.do_you_want_to_save_the_changes_made));
            // Yes saves, which also closes the screen unless the text is empty; No closes without
            // saving.
            builder.setPositiveButton(this.getString(R.string.yes), (dialog, i) -> onSaveClick(dialog, i))
                    .setNegativeButton(this.getString(R.string.no), (dialog, i) -> onDiscardClick(dialog, i));
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_edit);
        this.setTitle(R.string.new_note);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_actionbar));
        }

        this.noteDatabase = new NoteDatabase(this);
        noteDatabase.open();

        bodyEditText = (LinedEditText) findViewById(R.id.body);
        rootLayout = (LinearLayout) findViewById(R.id.linearLayoutAll);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Shared plain text must set editingNote before originalNote is copied below, so that it
        // counts as the starting text.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedNote = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedNote != null) {
                    editingNote = new Note();
                    editingNote.id = -1;
                    editingNote.body = sharedNote;
                }
            }
        }
        originalNote = new Note();

        if (editingNote != null) {
            // Hides the keyboard when opening existing or shared text; a blank new note keeps the
            // default behaviour.
            this.hideKeyboard();
            originalNote.body = editingNote.body;
            originalNote.id = editingNote.id;
            if (originalNote.body != null) {
                bodyEditText.setText(originalNote.body);
            }
        } else {
            originalNote.body = "";
        }
        try {

            findViewById(R.id.notepad_note_edit_banner).setVisibility(View.VISIBLE);
            if (MainApplication.isNetworkAvailable()) {
                this.loadBanner();
            } else {
                findViewById(R.id.notepad_note_edit_banner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // fonts is loaded here because onResume, which always follows onCreate, indexes it.
        fonts = SettingsManager.getTypefaces(this);
        EditorSettings editorSettings = SettingsManager.getSettings();
        String text = bodyEditText.getText().toString();
        // Finish puts the cursor after the last character and Start puts it at the beginning; any
        // other value leaves the default selection.
        if (editorSettings.cursorLocation == SettingsManager.CursorPosition.Finish.getValue()) {
            bodyEditText.setSelection(text.length());
        } else if (editorSettings.cursorLocation == SettingsManager.CursorPosition.Start.getValue()) {
            bodyEditText.setSelection(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MaterialMenuInflater.with(this, getMenuInflater()).setDefaultColor(Color.WHITE).inflate(R.menu.menu_note_edit, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (this.adView != null)
            this.adView.destroy();
        noteDatabase.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_save) {
            this.saveNote();
            return true;
        }
        if (itemId == R.id.menu_content_clear) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.warning));
            builder.setMessage(this.getString(R.string.all_data_will_be_cleared_are_you_sure));
            builder.setPositiveButton(this.getString(R.string.yes), (dialog, which) -> onClearConfirm(dialog, which))
                    .setNegativeButton(this.getString(R.string.no), ActivityNoteEdit::onKeepClick);
            builder.show();
            return true;
        }

        // Changes made in settings are applied by onResume when this screen returns.
        if (itemId == R.id.menu_new_note_settings) {

            Intent intent = new Intent(getApplicationContext(), ActivitySettings.class);
            startActivity(intent);

            return true;
        }

        // The up arrow goes through onBackPressed, so unsaved changes still prompt.
        if (itemId != android.R.id.home) {
            return false;
        }

        this.onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        if (this.adView != null)
            this.adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null)
            this.adView.resume();
        EditorSettings editorSettings = SettingsManager.getSettings();
        // Editor settings keep numbers as strings. A non-numeric value makes Integer.parseInt
        // throw, and an index outside fonts makes get throw.
        int fontIndex = Integer.parseInt(editorSettings.font);
        FontItem item = fonts.get(fontIndex);

        rootLayout.setBackgroundColor(editorSettings.backgroundColor);
        bodyEditText.setBackgroundColor(editorSettings.backgroundColor);
        bodyEditText.setTextColor(editorSettings.textColor);
        bodyEditText.setTextSize(Integer.parseInt(editorSettings.textSize));
        // A null entry in fonts leaves the current typeface in place.
        if (item != null) {
            bodyEditText.setTypeface(item.typeface, Integer.parseInt(editorSettings.textStyle));
        }
    }
}
