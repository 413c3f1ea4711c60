/*
 * Binds a list of NoteContract objects to rows inflated from a given layout, showing each note's
 * Title and mDate. getView reuses a recycled row when the list passes one in, and keeps the row's
 * child views in a NoteHolder stored as the row's tag. As a result, findViewById runs only when a
 * row is first inflated. Each bind also tags the share, trash and title views with that row's
 * note, so code reading those tags gets the matching note.
 */
package com.telvimex.notepad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TwoLineArrayAdapter extends ArrayAdapter<NoteContract>
{
	Context context;
	int layoutResourceId;
	ArrayList<NoteContract> noteContractList = new ArrayList<NoteContract>();

	/**
	 * context must be an Activity, because getView casts it to get a LayoutInflater; the same list
	 * goes to ArrayAdapter, so the item count and the rows read here come from one list.
	 */
	public TwoLineArrayAdapter(Context context, int layoutResourceId, ArrayList<NoteContract> notecontractlist)
	{
		super(context, layoutResourceId, notecontractlist);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.noteContractList = notecontractlist;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		NoteHolder holder = null;
		View row = convertView;
		if (row == null)
		{
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// attachToRoot is false because the ListView adds the row itself, while parent still
			// supplies the layout params.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new NoteHolder();
			holder.textViewTitle = (TextView) row.findViewById(R.id.textViewTitle);
			holder.textViewDate = (TextView) row.findViewById(R.id.textViewDate);
			holder.imageView_share = (ImageView) row.findViewById(R.id.imageView_share);
			holder.imageView_trash = (ImageView) row.findViewById(R.id.imageView_trash);
			holder.linearLayoutNoteTitle = (LinearLayout) row.findViewById(R.id.linearLayoutNoteTitle);

			row.setTag(holder);
		} else
		{
			// A recycled row still carries the holder created when it was first inflated.
			holder = (NoteHolder) row.getTag();
		}

		// Rows are recycled, so every text and tag is reset here from the note at this position;
		// skipping one would leave the previous note's data on the row.
		NoteContract note = noteContractList.get(position);
		
		
		
		holder.selectedNoteContract = note;
		
		holder.imageView_trash.setTag(holder.selectedNoteContract);
		holder.imageView_share.setTag(holder.selectedNoteContract);
		holder.linearLayoutNoteTitle.setTag(holder.selectedNoteContract);
		holder.textViewTitle.setText(note.Title);
		holder.textViewDate.setText(note.mDate);
		row.setTag(holder);

		return row;
	}

	/**
	 * Holds the child views of one row plus the note that row currently shows;
	 * selectedNoteContract changes each time the row is rebound.
	 */
	static class NoteHolder
	{
		TextView textViewTitle;
		TextView textViewDate;
		ImageView imageView_share;
		ImageView imageView_trash;
		LinearLayout linearLayoutNoteTitle;
		NoteContract selectedNoteContract;
	}



}
