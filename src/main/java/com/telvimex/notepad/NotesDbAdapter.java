package com.telvimex.notepad;

import android.content.Context;

import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

/**
 * The older screens' access to the notes, kept in the same table through NoteDatabase.
 */
public class NotesDbAdapter {

	private final NoteDatabase noteDatabase;

	public NotesDbAdapter(Context context) {
		noteDatabase = new NoteDatabase(context);
	}

	public void open() {
		noteDatabase.open();
	}

	public void close() {
		noteDatabase.close();
	}

	public void createNote(NoteContract noteContract) {
		Note note = new Note();
		note.body = noteContract.Body;
		note.date = noteContract.mDateMillis;
		noteDatabase.addNote(note);
	}

	/** Replaces the body and date of the stored note with the same id; its other fields stay. */
	public void updateNote(NoteContract noteContract) {
		for (Note note : noteDatabase.getNotes("")) {
			if (note.id == noteContract.Id) {
				note.body = noteContract.Body;
				note.date = noteContract.mDateMillis;
				noteDatabase.updateNote(note);
			}
		}
	}
}
