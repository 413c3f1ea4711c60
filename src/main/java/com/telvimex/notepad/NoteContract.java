package com.telvimex.notepad;

/**
 * A note as the older screens and the note list show it: Title is the first line of Body, mDate
 * the formatted mDateMillis.
 */
public class NoteContract {

	public long Id;
	public String Title;
	public String Body;
	public String mDate;
	public long mDateMillis;
}
