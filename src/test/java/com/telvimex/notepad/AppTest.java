/*
 * Robolectric checks of how the application is wired. The editor runs under MainApplication with
 * its crash handler installed, and the three screens that carry a banner show it only while a
 * network is active. The instance-id service logs a token refresh without changing the token. Each
 * test builds its activities or service directly, with no shared fixture.
 */
package com.telvimex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telvimex.notepad.activity.ActivityBackupRestore;
import com.telvimex.notepad.activity.ActivityNoteEdit;
import com.telvimex.notepad.activity.ActivitySettings;
import com.telvimex.notepad.firebase.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void editorStartsUnderTheManifestsApplication() {
        ActivityNoteEdit activity = Robolectric.setupActivity(ActivityNoteEdit.class);

        assertTrue(activity.getApplication() instanceof MainApplication);
        // Checked after setupActivity, because starting the activity creates the application, and
        // the handler is expected once it exists.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MainApplication.CrashHandler);
        assertEquals(activity.getString(R.string.new_note), activity.getTitle());
    }

    @Test
    public void bannersShowOnlyWithANetwork() {
        // banners and screens are parallel: index i pairs each screen with its own banner id.
        int[] banners = {R.id.notepad_note_edit_banner, R.id.notepad_settings_banner, R.id.notepad_backup_restore_banner};
        List<Class<? extends Activity>> screens = Arrays.asList(ActivityNoteEdit.class, ActivitySettings.class, ActivityBackupRestore.class);
        for (int visibility : new int[]{View.VISIBLE, View.GONE}) {
            // The first pass uses Robolectric's default active network. The second clears it, so
            // every screen started afterwards must hide its banner with GONE.
            if (visibility == View.GONE) {
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            }
            for (int i = 0; i < banners.length; i++) {
                assertEquals(visibility, Robolectric.setupActivity(screens.get(i)).findViewById(banners[i]).getVisibility());
            }
        }
    }

    @Test
    public void instanceIdServiceHandlesATokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        // startCommand runs the service as the system would after creating it; the token read
        // before the call must equal the one read after.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        assertNotNull(token);
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
        assertTrue(ShadowLog.getLogsForTag("REG_TOKEN").stream().anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("Refreshed token")));
    }
}
