/*
 * Lists, creates, restores and deletes JSON backups of all notes, kept in backups/<package name>
 * on external storage. refreshBackupList fills backupFiles from that folder and hands only the
 * .json names to the list. The row handlers map a tapped name back to a File in backupFiles and
 * store it in selectedFile, which restoreBackup and deleteBackup read from their dialogs. Backups
 * need the storage permission tracked by PermissionHelper, and database work uses the NoteDatabase
 * opened in onCreate, so onCreate must run before any handler.
 */
package com.telvimex.notepad.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvimex.notepad.MainApplication;
import com.telvimex.notepad.PermissionHelper;
import com.telvimex.notepad.R;
import com.telvimex.notepad.adapter.BackupAdapter;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class ActivityBackupRestore extends AppCompatActivity {

    ListView backupList;
    /**
     * Full sorted listing of the backup folder, non-JSON entries included; it stays null until
     * refreshBackupList finds the folder.
     */
    File[] backupFiles;
    private AdView adView;
    private NoteDatabase noteDatabase;
    /**
     * Set by the row handlers before their dialog opens, then read by restoreBackup and
     * deleteBackup.
     */
    private File selectedFile;

    // 0 hides the current notes and adds the backup, 1 adds only notes not already present, 2 cancels
    private void restoreBackup(DialogInterface dialog, int i) {
        // i is the position of the tapped item in array_restore_data.
        if (i == 2) {
            dialog.cancel();
            return;
        }
        try {
            if (selectedFile == null) {
                Toast.makeText(this, R.string.backup_file_not_get, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // The whole file is read into one buffer sized by its length cast to int.
            byte[] bytes = new byte[(int) selectedFile.length()];
            FileInputStream stream = new FileInputStream(selectedFile);
            try {
                stream.read(bytes);
            } finally {
                stream.close();
            }

            // Decoded with the platform default charset, the same one saveBackup uses with
            // getBytes.
            String json = new String(bytes);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<Note> type, so Gson builds Note
            // objects rather than generic maps.
            Type noteListType = new TypeToken<ArrayList<Note>>() {
            }.getType();
            ArrayList<Note> notesBackup = gson.fromJson(json, noteListType);
            // This snapshot is taken before any backup note is inserted, so mode 1 compares backup
            // notes only with notes that were already stored.
            ArrayList<Note> notes = noteDatabase.getNotes("");
            if (i == 0) {
                // Existing rows are updated with status 0, not deleted; every backup note is then
                // inserted, even one equal to an existing note.
                for (Note note : notes) {
                    note.status = 0;
                    noteDatabase.updateNote(note);
                }
                for (Note noteBackup : notesBackup) {
                    noteDatabase.addNote(noteBackup);
                }
            } else if (i == 1) {
                // A backup note is skipped only when some stored note matches its body, status,
                // priority, color and category; id and date are ignored. Example: a backup note
                // with the same body but a different color is inserted, while an identical copy is
                // not. Two equal notes inside the backup are both inserted, because each is
                // compared only with the snapshot.
                for (Note noteBackup : notesBackup) {
                    boolean should_save = true;
                    for (Note note : notes) {
                        if (noteBackup.body.equals(note.body) &&
                                noteBackup.status == note.status &&
                                noteBackup.priority == note.priority &&
                                noteBackup.color == note.color &&
                                noteBackup.category == note.category) {
                            should_save = false;
                            break;
                        }
                    }
                    if (should_save) {
                        noteDatabase.addNote(noteBackup);
                    }
                }
            }

            Toast.makeText(this, R.string.restore_data_success, Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            // Any read, parse or database failure lands here; notes inserted before the failure
            // stay in the database.
            Toast.makeText(this, R.string.backup_file_not_get, Toast.LENGTH_SHORT)
                    .show();
            Crashlytics.logException(e);
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    private void onBackupClick(View view) {
        backup();
    }

    private void showBackupList(ArrayList<String> backupFiles) {
        BackupAdapter adapter = new BackupAdapter(this, R.layout.backup_line_item, backupFiles);
        backupList.setAdapter(adapter);
    }

    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.cancel();
    }

    /**
     * Runs from the yes button of the delete confirmation.
     */
    private void deleteBackup(DialogInterface dialog, int which) {
        try {
            if (selectedFile == null) {
                Toast.makeText(this, R.string.backup_file_not_get, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            if(selectedFile.delete()) {
                Toast.makeText(this, R.string.backup_file_delete_success, Toast.LENGTH_SHORT)
                        .show();
                // Rebuilding the list drops the deleted name from both the view and backupFiles.
                refreshBackupList();
            } else {
                Toast.makeText(this, R.string.backup_file_delete_error, Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Without permission the empty-state text is shown. With permission but no folder, it returns
     * and leaves the views as they are.
     */
    private void refreshBackupList() {
        PermissionHelper ph = PermissionHelper.getInstance(this);
        if (ph.granted) {
            File backupFolder = new File(
                    Environment.getExternalStorageDirectory(),
                    "backups/" + getPackageName());
            if (!backupFolder.exists()) {
                return;
            }

            backupFiles = backupFolder.listFiles();
            // Files compare by path, and names built from the yyyy-MM-dd HH.mm.ss pattern sort in
            // time order, so the reversed sort lists the newest backup first.
            Arrays.sort(backupFiles, Collections.reverseOrder());
            ArrayList<String> backupFileNames = new ArrayList<String>();
            for (File file : backupFiles) {
                // Only .json names reach the list, so list positions don't match indexes in
                // backupFiles; the handlers therefore look files up by name.
                if (file.getPath().endsWith(".json")) {
                    backupFileNames.add(file.getName());
                }
            }
            showBackupList(backupFileNames);
            if (backupFileNames.size() > 0) {
                findViewById(R.id.tvNotSaveBackup).setVisibility(View.GONE);
                findViewById(R.id.listViewBackups).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tvNotSaveBackup).setVisibility(View.VISIBLE);
                findViewById(R.id.listViewBackups).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tvNotSaveBackup).setVisibility(View.VISIBLE);
            findViewById(R.id.listViewBackups).setVisibility(View.GONE);
        }
    }

    /**
     * Serializes the given notes to one JSON array and writes it to a new file named after the
     * current time, to the second.
     */
    public void saveBackup(Context context, ArrayList<Note> notes) {
        Gson gson = new Gson();
        String json = gson.toJson(notes);
        File backupFolder = new File(
                Environment.getExternalStorageDirectory(),
                "backups/" + context.getPackageName());
        // Stays true when the folder already exists; only a failed mkdirs leads to the retry
        // toast.
        boolean created = true;
        if (!backupFolder.exists()) {
            created = backupFolder.mkdirs();
        }
        if (created) {
            File file = new File(backupFolder, DateFormat.format("yyyy-MM-dd HH.mm.ss", new Date()).toString() + ".json");
            try {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    stream.write(json.getBytes());
                } finally {
                    stream.close();
                }
                // Refreshing after the write makes the new file appear at the top of the list.
                refreshBackupList();
            } catch (IOException e) {
                Toast.makeText(context, "Unable to write the backup file. Retry", Toast.LENGTH_SHORT)
                        .show();
                Log.e("Exception", "File write failed: " + e.toString());
            }

        } else {
            Toast.makeText(context, "Unable to create directory. Retry", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * The row's tag holds a file name, which is matched against backupFiles to pick the file the
     * dialog will delete.
     */
    public void deleteOnClickHandler(View view) {
        String filename = (String) view.getTag();
        for (File backupFile : backupFiles) {
            if (backupFile.getName().equals(filename)) {
                selectedFile = backupFile;
                break;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.do_you_really_want_to_delete_this_backup))
                .setTitle(getString(R.string.delete_backup))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), (dialog, i) -> deleteBackup(dialog, i))
                .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    dismissDialog(dialog, which);
                });
        builder.create().show();
    }

    /**
     * Called only when isNetworkAvailable is true, so adView stays null when offline and the
     * lifecycle methods skip it.
     */
    public void loadBanner() {
        adView = (AdView) findViewById(R.id.notepad_backup_restore_banner);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.testDeviceId))
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * When permission is missing it only asks for it. onRequestPermissionsResult doesn't start a
     * backup, so the user must tap again after granting.
     */
    public void backup() {
        if (PermissionHelper.getInstance(this).granted) {
            ArrayList<Note> notes = noteDatabase.getNotes("");
            saveBackup(this, notes);
        } else {
            PermissionHelper.getInstance(this).requestPermission(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        this.setTitle(R.string.category_item_backup_restore);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_actionbar));
        }

        // The database is opened here, before any handler can use it.
        this.noteDatabase = new NoteDatabase(this);
        noteDatabase.open();
        try {
            // The banner is made visible first and hidden again when offline; any failure here is
            // logged and the screen still loads.
            findViewById(R.id.notepad_backup_restore_banner).setVisibility(View.VISIBLE);
            if (MainApplication.isNetworkAvailable()) {
                this.loadBanner();
            } else {
                findViewById(R.id.notepad_backup_restore_banner).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // backupList has to be assigned before refreshBackupList, which sets its adapter.
        backupList = (ListView) findViewById(R.id.listViewBackups);
        backupList.setItemsCanFocus(false);
        refreshBackupList();
        findViewById(R.id.lnr_backup).setOnClickListener((view) -> {
            onBackupClick(view);
        });
    }

    /**
     * adView is null when no banner was loaded, hence the checks here and in onPause and onResume.
     */
    @Override
    public void onDestroy() {
        if (this.adView != null)
            this.adView.destroy();
        noteDatabase.close();
        super.onDestroy();
    }

    /**
     * The up arrow behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (this.adView != null)
            this.adView.pause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Passing the result on updates the helper's granted flag, which backup and
        // refreshBackupList read later.
        PermissionHelper.getInstance(this).onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null)
            this.adView.resume();

    }

    /**
     * The chosen item's position is passed to restoreBackup as i, so the order of
     * array_restore_data must match the modes handled there.
     */
    public void restoreOnClickHandler(View view) {
        String filename = (String) view.getTag();
        for (File backupFile : backupFiles) {
            if (backupFile.getName().equals(filename)) {
                selectedFile = backupFile;
                break;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(filename)
                .setItems(getResources().getStringArray(R.array.array_restore_data), (dialog, i) -> restoreBackup(dialog, i));
        builder.show();
    }
}
