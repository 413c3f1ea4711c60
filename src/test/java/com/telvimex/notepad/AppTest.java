package com.telvimex.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telvimex.notepad.activity.ActivityNoteEdit;
import com.telvimex.notepad.firebase.MyFirebaseInstanceIDService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void editorStartsUnderTheManifestsApplication() {
        ActivityNoteEdit activity = Robolectric.setupActivity(ActivityNoteEdit.class);

        assertTrue(activity.getApplication() instanceof MainApplication);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MainApplication.CrashHandler);
        assertEquals(activity.getString(R.string.new_note), activity.getTitle());
    }

    @Test
    public void instanceIdServiceHandlesATokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);

        assertNotNull(token);
        assertEquals(token, FirebaseInstanceId.getInstance().getToken());
        assertTrue(ShadowLog.getLogsForTag("REG_TOKEN").stream().anyMatch(log -> log.type == Log.DEBUG && log.msg.equals("Refreshed token")));
    }
}
