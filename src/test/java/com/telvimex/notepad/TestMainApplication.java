package com.telvimex.notepad;

import com.squareup.leakcanary.RefWatcher;

/**
 * Robolectric takes this in place of the manifest's MainApplication. LeakCanary installs once per
 * process, and each test makes a new application, so only that step is left out.
 */
public class TestMainApplication extends MainApplication {

    @Override
    protected RefWatcher installLeakCanary() {
        return RefWatcher.DISABLED;
    }
}
