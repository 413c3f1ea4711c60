package com.telvimex.notepad.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvimex.notepad.R;

import java.util.ArrayList;

/**
 * One row per backup file name. The restore and delete controls carry the name as their tag, and
 * the layout binds them by android:onClick to the handlers of the activity that shows the list.
 */
public class BackupAdapter extends ArrayAdapter<String> {

    private final int layoutResourceId;

    public BackupAdapter(Context context, int layoutResourceId, ArrayList<String> fileNames) {
        super(context, layoutResourceId, fileNames);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        String fileName = getItem(position);
        ((TextView) row.findViewById(R.id.textViewBackupName)).setText(fileName);
        row.findViewById(R.id.buttonRestore).setTag(fileName);
        row.findViewById(R.id.buttonDelete).setTag(fileName);
        return row;
    }
}
