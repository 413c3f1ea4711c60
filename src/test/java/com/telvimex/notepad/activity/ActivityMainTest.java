/*
 * Robolectric test that drives the note list screen end to end. It saves two notes through the
 * editor and resumes the list screen so that it shows them. It then checks the order of the rows
 * and the title and date each one shows, and opens, shares and trashes notes from their rows.
 * ActivityMain, ActivityNoteEdit and the test share two things: the app's note database, and the
 * static ActivityNoteEdit.editingNote, which carries the clicked note to the editor.
 */
package com.telvimex.notepad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvimex.notepad.MainApplication;
import com.telvimex.notepad.R;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /** Opens a new note from the launcher's menu, types the text and saves it. */
    private void saveNewNote(ActivityMain main, String text) {
        // Robolectric records started intents but does not launch them, so the intent is read back
        // and replayed into a new editor controller.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_new_note));
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityNoteEdit editor = Robolectric.buildActivity(ActivityNoteEdit.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.body)).setText(text);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        // isFinishing shows that the save was accepted; blank text would leave the editor open.
        assertTrue(editor.isFinishing());
    }

    /**
     * Each call builds a new row from the adapter with no view to reuse, so the row reflects the
     * adapter's data at that moment.
     */
    private View row(ActivityMain main, int position) {
        ListView list = main.findViewById(R.id.listViewNotes);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsSavedNotesOpensOneAndHidesOneWithTrash() {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        saveNewNote(main, "first\nmore");
        saveNewNote(main, "second");
        // The test relies on this pause and resume to bring both saved notes into the list.
        controller.pause().resume();

        ListView list = main.findViewById(R.id.listViewNotes);
        assertEquals(2, list.getAdapter().getCount());
        // The rows and getNotes("") come in the same order, newest first, so index 0 is "second"
        // and index 1 is "first".
        ArrayList<Note> notes = stored(main);
        View newest = row(main, 0);
        assertEquals("second", ((TextView) newest.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(MainApplication.formatDateTime(notes.get(0).date), ((TextView) newest.findViewById(R.id.textViewDate)).getText().toString());
        // The body "first\nmore" shows as the title "first", so only its first line appears.
        assertEquals("first", ((TextView) row(main, 1).findViewById(R.id.textViewTitle)).getText().toString());

        // The clicked note reaches the editor through the static editingNote, not through the
        // intent, so its id and body are checked there.
        row(main, 1).findViewById(R.id.linearLayoutNoteTitle).performClick();
        assertEquals(ActivityNoteEdit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(notes.get(1).id, ActivityNoteEdit.editingNote.id);
        assertEquals("first\nmore", ActivityNoteEdit.editingNote.body);

        // Sharing wraps a text/plain ACTION_SEND intent in a chooser, so the inner intent is read
        // from EXTRA_INTENT.
        row(main, 1).findViewById(R.id.imageView_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("first\nmore", share.getStringExtra(Intent.EXTRA_TEXT));

        // Trashing does not delete the row: the note drops out of the list, but getNotes("") still
        // returns it, with status 0.
        row(main, 0).findViewById(R.id.imageView_trash).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, stored(main).get(0).status);
    }

    private static ArrayList<Note> stored(ActivityMain main) {
        // Opens a second handle on the same database; the filter "" returns every note, including
        // trashed ones.
        NoteDatabase database = new NoteDatabase(main);
        database.open();
        return database.getNotes("");
    }
}
