/*
 * Finds the launcher activity through the package manager's launch intent instead of naming a
 * class, and starts it with that intent. It then prints the screen's title and class, followed by
 * the title and date of each list row. Nothing is asserted, so it fails only if starting or
 * reading the screen throws.
 */
package com.telvimex.notepad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app in Robolectric as the launcher does and prints its first screen. Left out of the
 * test run; the README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class Start {

    @Test
    public void start() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Class.forName must find the class the manifest names, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + activity.getTitle() + " (" + launcher.getSimpleName() + ")");
        ListView list = activity.findViewById(R.id.listViewNotes);
        ListAdapter adapter = list.getAdapter();
        System.out.println(adapter.getCount() + " notes");
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built straight from the adapter with no recycled view, the same way the
            // list would make it.
            View row = adapter.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.textViewTitle)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.textViewDate)).getText());
        }
    }
}
