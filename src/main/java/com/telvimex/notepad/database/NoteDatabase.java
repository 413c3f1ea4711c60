package com.telvimex.notepad.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvimex.notepad.model.Note;

import java.util.ArrayList;

/**
 * The notes table. Every screen, old and new, stores its notes here; open must be called before
 * any other method.
 */
public class NoteDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "notes";

    private SQLiteDatabase database;

    public NoteDatabase(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, body TEXT,"
                + " date INTEGER, status INTEGER, priority INTEGER, color INTEGER, category INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getWritableDatabase();
    }

    /**
     * Inserts the note as a new row; SQLite chooses the id, since a restored note may carry an id
     * that is taken.
     */
    public void addNote(Note note) {
        database.insertOrThrow(TABLE, null, values(note));
    }

    /** Writes every field of the note into the row with its id. */
    public void updateNote(Note note) {
        database.update(TABLE, values(note), "id = ?", new String[]{String.valueOf(note.id)});
    }

    /** Every note whose body contains filter, whatever its status, newest first. */
    public ArrayList<Note> getNotes(String filter) {
        ArrayList<Note> notes = new ArrayList<>();
        Cursor cursor = database.query(TABLE, null, "instr(body, ?) > 0", new String[]{filter}, null, null, "date DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                Note note = new Note();
                note.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                note.body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
                note.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
                note.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                note.priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
                note.color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
                note.category = cursor.getInt(cursor.getColumnIndexOrThrow("category"));
                notes.add(note);
            }
        } finally {
            cursor.close();
        }
        return notes;
    }

    private static ContentValues values(Note note) {
        ContentValues values = new ContentValues();
        values.put("body", note.body);
        values.put("date", note.date);
        values.put("status", note.status);
        values.put("priority", note.priority);
        values.put("color", note.color);
        values.put("category", note.category);
        return values;
    }
}
