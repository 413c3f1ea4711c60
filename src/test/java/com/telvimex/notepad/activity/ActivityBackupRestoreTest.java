/*
 * Robolectric tests of the backup screen against real files in backups/com.telvimex.notepad under
 * the emulated external storage, and against the shared notes database. start grants or denies the
 * write permission before building the activity, so the screen starts in the chosen state. tapRow
 * clicks a row control and returns the dialog it opens, and choose picks an item from the restore
 * dialog's list. Both idle the looper, so the work each click posts has run before the asserts.
 */
package com.telvimex.notepad.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.telvimex.notepad.R;
import com.telvimex.notepad.database.NoteDatabase;
import com.telvimex.notepad.model.Note;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityBackupRestoreTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private NoteDatabase database;
    private File folder;

    @Before
    public void setUp() {
        database = new NoteDatabase(RuntimeEnvironment.getApplication());
        database.open();
        // Tests seed the screen's list by writing files into this folder directly.
        folder = new File(Environment.getExternalStorageDirectory(), "backups/com.telvimex.notepad");
    }

    private static ActivityBackupRestore start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        }
        return Robolectric.buildActivity(ActivityBackupRestore.class).setup().get();
    }

    /**
     * addNote leaves note.id out, so the returned note keeps id 0; only body, status and color
     * matter here.
     */
    private Note store(String body, int status, int color) {
        Note note = new Note();
        note.body = body;
        note.status = status;
        note.color = color;
        database.addNote(note);
        return note;
    }

    private File writeBackup(String name, String content) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        return file;
    }

    private static List<String> listed(ActivityBackupRestore activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listViewBackups)).getAdapter();
        List<String> names = new ArrayList<>();
        // The null check makes a screen with no adapter count as an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /** Taps a control of the first backup row and returns the dialog it opens. */
    private static AlertDialog tapRow(ActivityBackupRestore activity, int controlId) {
        ListView list = activity.findViewById(R.id.listViewBackups);
        // getView without a recycled row builds a fresh row for position 0, whose controls carry
        // the file name as their tag, so the click reaches the activity's handler as a tap in the
        // list would.
        list.getAdapter().getView(0, null, list).findViewById(controlId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(ActivityBackupRestore activity, int item) {
        AlertDialog dialog = tapRow(activity, R.id.buttonRestore);
        dialog.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> bodies(int status) {
        List<String> bodies = new ArrayList<>();
        for (Note note : database.getNotes("")) {
            if (note.status == status) {
                bodies.add(note.body);
            }
        }
        // Sorted so the comparison ignores the database's date order; duplicates stay, and the
        // restore test depends on them.
        bodies.sort(null);
        return bodies;
    }

    @Test
    public void withoutPermissionBackupAsksFirstAndWritesOnceGranted() {
        ActivityBackupRestore activity = start(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotSaveBackup).getVisibility());
        activity.findViewById(R.id.lnr_backup).performClick();
        // Until a result arrives, the backup click only requests the permission, so the folder is
        // never created.
        assertArrayEquals(new String[]{WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(folder.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Request code 1 matches PermissionHelper's; this result grants write access, so the next
        // click writes one file.
        activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.lnr_backup).performClick();
        assertEquals(1, folder.listFiles().length);
    }

    @Test
    public void backupWritesAllNotesAndTheListShowsJsonFilesNewestFirst() throws IOException {
        store("visible", 1, 0);
        store("hidden", 0, 0);
        // Only .json names are listed, so notes.txt is present in the folder but left out.
        writeBackup("2020-01-01 00.00.00.json", "[]");
        writeBackup("notes.txt", "");
        ActivityBackupRestore activity = start(true);
        assertEquals(Arrays.asList("2020-01-01 00.00.00.json"), listed(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listViewBackups).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNotSaveBackup).getVisibility());

        activity.findViewById(R.id.lnr_backup).performClick();
        List<String> names = listed(activity);
        assertEquals(2, names.size());
        // The new backup is named by a date and time in the form yyyy-MM-dd HH.mm.ss.json and
        // lists ahead of the 2020 file.
        assertTrue(names.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d\\.json"));
        Note[] saved = new Gson().fromJson(new String(Files.readAllBytes(new File(folder, names.get(0)).toPath())), Note[].class);
        assertEquals(2, saved.length);
        // Hidden notes are written too, and keep status 0.
        assertEquals("hidden", saved[0].body);
        assertEquals(0, saved[0].status);
        assertEquals("visible", saved[1].body);
    }

    @Test
    public void restoreAddsMissingNotesOrReplacesTheVisibleOnes() throws IOException {
        store("kept", 1, 0);
        store("same body", 1, 0);
        // Backup notes with default status 1: one matches the stored "kept" note in every field,
        // the other has the same body as a stored note but color 3.
        Note same = new Note();
        same.body = "kept";
        Note recoloured = new Note();
        recoloured.body = "same body";
        recoloured.color = 3;
        writeBackup("backup.json", new Gson().toJson(Arrays.asList(same, recoloured)));
        ActivityBackupRestore activity = start(true);

        // Position 2 of the restore dialog leaves the table at its two notes.
        choose(activity, 2);
        assertEquals(2, database.getNotes("").size());

        // Position 1 merges: "kept" equals a stored note and is skipped, while the recoloured note
        // differs in color and is added, giving a second visible "same body".
        choose(activity, 1);
        assertEquals(activity.getString(R.string.restore_data_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("kept", "same body", "same body"), bodies(1));

        // Position 0 replaces: all three visible notes are hidden with status 0, not deleted, and
        // the backup's two notes are added as visible.
        choose(activity, 0);
        assertEquals(Arrays.asList("kept", "same body", "same body"), bodies(0));
        assertEquals(Arrays.asList("kept", "same body"), bodies(1));
    }

    @Test
    public void anUnreadableBackupLeavesTheNotesAsTheyWere() throws IOException {
        store("kept", 1, 0);
        // Truncated JSON, so the restore must end with the backup_file_not_get toast before any
        // note changes.
        writeBackup("broken.json", "[{\"body\": ");
        ActivityBackupRestore activity = start(true);
        choose(activity, 0);
        assertEquals(activity.getString(R.string.backup_file_not_get), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("kept"), bodies(1));
    }

    @Test
    public void deleteAsksAndRemovesTheFileFromDiskAndList() throws IOException {
        File file = writeBackup("backup.json", "[]");
        ActivityBackupRestore activity = start(true);
        tapRow(activity, R.id.buttonDelete).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(file.exists());

        tapRow(activity, R.id.buttonDelete).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so the deletion's follow-up, the toast and the list refresh, has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(activity.getString(R.string.backup_file_delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(listed(activity).isEmpty());
        // With the last backup gone, the empty message shows again, as on a screen that never had
        // backups.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNotSaveBackup).getVisibility());
    }
}
