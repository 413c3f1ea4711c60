/*
 * The launcher screen: lists the notes that are not hidden, newest first, and opens the editor,
 * the settings and the backups. The list is loaded again on every resume, so a note saved in the
 * editor or restored from a backup shows on return. The row controls are bound by android:onClick
 * and find their note through the NoteContract in the view's tag.
 */
package com.telvimex.notepad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.telvimex.notepad.MainApplication;
import com.telvimex.notepad.NoteContract;
import com.telvimex.notepad.R;
import com.telvimex.notepad.TwoLineArrayAdapter;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

import java.util.ArrayList;

public class ActivityMain extends AppCompatActivity {

    private NoteDatabase noteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        noteDatabase = new NoteDatabase(this);
        noteDatabase.open();
    }

    @Override
    public void onDestroy() {
        noteDatabase.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadNotes();
    }

    private void loadNotes() {
        ArrayList<NoteContract> noteContracts = new ArrayList<NoteContract>();
        for (Note note : noteDatabase.getNotes("")) {
            // Status 0 marks a hidden note.
            if (note.status != 0) {
                NoteContract noteContract = new NoteContract();
                noteContract.Id = note.id;
                noteContract.Body = note.body;
                noteContract.Title = note.body.split("\n", 2)[0];
                noteContract.mDate = MainApplication.formatDateTime(note.date);
                noteContract.mDateMillis = note.date;
                noteContracts.add(noteContract);
            }
        }
        ((ListView) findViewById(R.id.listViewNotes)).setAdapter(new TwoLineArrayAdapter(this, R.layout.note_line_item, noteContracts));
    }

    /** The stored note behind a row control. */
    private Note storedNote(View view) {
        long id = ((NoteContract) view.getTag()).Id;
        for (Note note : noteDatabase.getNotes("")) {
            if (note.id == id) {
                return note;
            }
        }
        return null;
    }

    public void openOnClickHandler(View view) {
        ActivityNoteEdit.editingNote = storedNote(view);
        startActivity(new Intent(this, ActivityNoteEdit.class));
    }

    public void shareOnClickHandler(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, ((NoteContract) view.getTag()).Body);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)));
    }

    public void trashOnClickHandler(View view) {
        Note note = storedNote(view);
        note.status = 0;
        noteDatabase.updateNote(note);
        loadNotes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_new_note) {
            ActivityNoteEdit.editingNote = null;
            startActivity(new Intent(this, ActivityNoteEdit.class));
        } else if (itemId == R.id.menu_settings) {
            startActivity(new Intent(this, ActivitySettings.class));
        } else if (itemId == R.id.menu_backup_restore) {
            startActivity(new Intent(this, ActivityBackupRestore.class));
        } else {
            return false;
        }
        return true;
    }
}
