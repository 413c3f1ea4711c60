/*
 * Robolectric tests for the note editor. They cover saving new and existing notes, opening shared
 * text, the clear dialog, back and up with unsaved changes, and applying editor settings. The
 * static ActivityNoteEdit.editingNote decides whether the editor opens a stored note or starts a
 * new one: it is set before start and cleared by a successful save. Settings are written through
 * SettingsManager and read by the editor when it starts or resumes. The database handle opened in
 * setUp is used to create notes and to check what the editor stored.
 */
package com.telvimex.notepad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import com.telvimex.notepad.R;
import com.telvimex.notepad.SettingsManager;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.EditorSettings;
import com.telvimex.notepad.model.Note;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityNoteEditTest {

    /**
     * Handle on the same database that the editor writes to, used both to prepare notes and to
     * check the results.
     */
    private NoteDatabase database;

    @Before
    public void setUp() {
        // As on a phone: in touch mode no view takes focus, which would move the cursor.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // editingNote is static, so it is reset here to keep a note from an earlier test from
        // being opened as an existing one.
        ActivityNoteEdit.editingNote = null;
        database = new NoteDatabase(RuntimeEnvironment.getApplication());
        database.open();
    }

    private ActivityController<ActivityNoteEdit> start(Intent intent) {
        // The intent is null for an ordinary start, or a share intent when testing shared text.
        return Robolectric.buildActivity(ActivityNoteEdit.class, intent).setup();
    }

    private static EditText body(ActivityNoteEdit editor) {
        return editor.findViewById(R.id.body);
    }

    private static void menu(ActivityNoteEdit editor, int id) {
        editor.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /** Answers the dialog that is showing with its positive or negative button. */
    private static void answer(int button) {
        // Clicking a dialog button runs its handler through a message on the main looper. Idling
        // the looper makes the result visible to the next assertion.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Note storeNote(String body) {
        // Date 1000 and colour 5 give fixed values that later checks can compare against. The note
        // is read back so that it carries the id the database gave it. Each test calls this before
        // any other note exists, so index 0 is this note.
        Note note = new Note();
        note.body = body;
        note.date = 1000;
        note.color = 5;
        database.addNote(note);
        return database.getNotes("").get(0);
    }

    @Test
    public void newNoteIsSavedAndBlankTextIsRefused() {
        // With editingNote null and no intent, the editor starts a new note.
        ActivityNoteEdit editor = start(null).get();
        // Text of only spaces is refused with a toast. The editor stays open and nothing is
        // stored.
        body(editor).setText("   ");
        menu(editor, R.id.menu_save);
        assertEquals(editor.getString(R.string.please_write_notes), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(database.getNotes("").isEmpty());

        // The text is trimmed before it is stored, so " a note " becomes "a note". Status 1 marks
        // a note that the list shows.
        body(editor).setText(" a note ");
        menu(editor, R.id.menu_save);
        assertTrue(editor.isFinishing());
        List<Note> notes = database.getNotes("");
        assertEquals(1, notes.size());
        assertEquals("a note", notes.get(0).body);
        assertEquals(1, notes.get(0).status);
    }

    @Test
    public void existingNoteShowsAndIsUpdatedInPlace() {
        Note stored = storeNote("old text");
        // Setting editingNote before start makes the editor load that note, and the keyboard stays
        // hidden for it.
        ActivityNoteEdit.editingNote = stored;
        ActivityNoteEdit editor = start(null).get();
        assertEquals("old text", body(editor).getText().toString());
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
                editor.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        // The save updates the same row: the id and colour 5 are kept, the date moves past 1000,
        // and editingNote is cleared.
        body(editor).setText("new text");
        menu(editor, R.id.menu_save);
        assertTrue(editor.isFinishing());
        assertNull(ActivityNoteEdit.editingNote);
        List<Note> notes = database.getNotes("");
        assertEquals(1, notes.size());
        assertEquals(stored.id, notes.get(0).id);
        assertEquals("new text", notes.get(0).body);
        assertTrue(notes.get(0).date > 1000);
        assertEquals(5, notes.get(0).color);
    }

    @Test
    public void sharedTextOpensAndIsSavedAsANewNote() {
        // A note is stored first, so a count of 2 proves the shared text was added as a new note.
        // The filter "shared" finds only that note.
        storeNote("other");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared");
        ActivityNoteEdit editor = start(share).get();
        assertEquals("shared", body(editor).getText().toString());
        menu(editor, R.id.menu_save);
        assertEquals(2, database.getNotes("").size());
        assertEquals(1, database.getNotes("shared").size());
    }

    @Test
    public void clearAsksAndEmptiesOnlyTheEditor() {
        ActivityNoteEdit editor = start(null).get();
        body(editor).setText("text");
        // Clearing asks first. The negative button keeps the text; the positive one empties the
        // editor only, leaving it open with nothing stored.
        menu(editor, R.id.menu_content_clear);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("text", body(editor).getText().toString());

        menu(editor, R.id.menu_content_clear);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("", body(editor).getText().toString());
        assertFalse(editor.isFinishing());
        assertTrue(database.getNotes("").isEmpty());
    }

    @Test
    public void backClosesUnchangedNotesAndAsksForChangedOnes() {
        ActivityNoteEdit.editingNote = storeNote("kept");
        ActivityNoteEdit editor = start(null).get();
        // Back on an unchanged note closes the editor at once, without a dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(ShadowAlertDialog.getLatestDialog());

        // editingNote is read again before each start so that it holds the body currently stored.
        ActivityNoteEdit.editingNote = database.getNotes("").get(0);
        editor = start(null).get();
        body(editor).setText("changed");
        // Up (home) on changed text asks first. The negative button closes without saving, so the
        // body stays "kept".
        menu(editor, android.R.id.home);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertEquals("kept", database.getNotes("").get(0).body);

        ActivityNoteEdit.editingNote = database.getNotes("").get(0);
        editor = start(null).get();
        body(editor).setText(" ");
        editor.onBackPressed();
        // Agreeing to save blank text is still refused. The editor stays open, so the same editor
        // is used again below.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(editor.getString(R.string.please_write_notes), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        body(editor).setText("saved");
        editor.onBackPressed();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals("saved", database.getNotes("").get(0).body);
    }

    @Test
    public void settingsOpenAndTheSavedOnesApplyOnReturn() {
        // With the settings in place at the start, the cursor opens at position 0.
        ActivityNoteEdit.editingNote = storeNote("some text");
        ActivityController<ActivityNoteEdit> controller = start(null);
        ActivityNoteEdit editor = controller.get();
        assertEquals(0, body(editor).getSelectionStart());
        menu(editor, R.id.menu_new_note_settings);
        // The settings screen is not run here. The test writes settings directly with
        // SettingsManager.save and relies on the resume to apply them.
        assertEquals(ActivitySettings.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        EditorSettings settings = SettingsManager.getSettings();
        settings.backgroundColor = Color.BLUE;
        settings.textColor = Color.YELLOW;
        // Values are stored as strings. Size "24" becomes 24 × scaledDensity pixels, and font "4"
        // gives monospace, as the typeface check below shows.
        settings.textSize = "24";
        settings.font = "4";
        settings.textStyle = String.valueOf(Typeface.BOLD);
        settings.cursorLocation = SettingsManager.CursorPosition.Finish.getValue();
        SettingsManager.save(settings, false);
        // On resume the background colour goes to both the body and the outer layout.
        controller.pause().resume();

        EditText body = body(editor);
        assertEquals(Color.BLUE, ((ColorDrawable) body.getBackground()).getColor());
        assertEquals(Color.BLUE, ((ColorDrawable) editor.findViewById(R.id.linearLayoutAll).getBackground()).getColor());
        assertEquals(Color.YELLOW, body.getCurrentTextColor());
        assertEquals(24 * editor.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01);
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());
        assertEquals(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD), body.getTypeface());

        ActivityNoteEdit.editingNote = database.getNotes("").get(0);
        // Cursor location Finish applies when the editor next starts, putting the selection at 9,
        // the length of "some text".
        assertEquals("some text".length(), body(start(null).get()).getSelectionStart());
    }

    @Test
    public void linesAreDrawnInTheSavedLineColour() {
        // The line colour is saved before the editor starts. A Canvas subclass records the paint
        // colour of each drawLine call. The list must not be empty, or the loop below would prove
        // nothing.
        EditorSettings settings = SettingsManager.getSettings();
        settings.lineColor = Color.RED;
        SettingsManager.save(settings, false);
        List<Integer> lineColours = new ArrayList<>();
        body(start(null).get()).draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                lineColours.add(paint.getColor());
            }
        });
        assertFalse(lineColours.isEmpty());
        for (int colour : lineColours) {
            assertEquals(Color.RED, colour);
        }
    }
}
