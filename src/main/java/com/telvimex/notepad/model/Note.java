package com.telvimex.notepad.model;

/**
 * One stored note. Id 0 marks a note not yet saved; status 0 hides it, and a new note is visible.
 */
public class Note {

    public long id;
    public String body;
    /** Epoch milliseconds of the last save. */
    public long date;
    public int status = 1;
    public int priority;
    public int color;
    public int category;
}
