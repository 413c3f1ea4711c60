/*
 * Application subclass that stores itself in a static field when constructed, so static helpers
 * can reach a Context without being passed one. In onCreate it starts leak detection, starts
 * mobile ads with sound off, starts Crashlytics tagged with the user id, and starts Firebase. It
 * then wraps the earlier default uncaught-exception handler with CrashHandler. formatDateTime and
 * isNetworkAvailable both go through getInstance, which is set only once the constructor has run.
 */
package com.telvimex.notepad;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.text.format.DateFormat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

public class MainApplication extends Application {

    private final String tag = "MainApplication";

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Assigned in the constructor, before onCreate, so it is non-null for any later static call in
     * the process.
     */
    private static MainApplication instance = null;
    private Thread.UncaughtExceptionHandler crashHandler = new CrashHandler(this);

    public MainApplication() {
        instance = this;
    }

    /**
     * Joins the locale's date format and the locale's time format, separated by one space, for an
     * epoch-millisecond value.
     */
    public static String formatDateTime(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return DateFormat.getDateFormat(MainApplication.getInstance()).format(calendar.getTime()) + " " + DateFormat.getTimeFormat(MainApplication.getInstance()).format(calendar.getTime());
    }

    /**
     * Returns false when there is no ConnectivityManager or no active network, and true while the
     * active network is connected or connecting.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Installs LeakCanary and returns its watcher, except inside LeakCanary's own analyzer
     * process, where it returns the disabled watcher.
     */
    protected RefWatcher installLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this))
            return RefWatcher.DISABLED;
        else
            return LeakCanary.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.installLeakCanary();

        MobileAds.initialize(this, getString(R.string.notepad_ad_id));
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);

        Crashlytics crashlyticsKit = new Crashlytics();
        Fabric.with(this, crashlyticsKit);
        Crashlytics.setUserIdentifier(SettingsManager.getUserId());
        FirebaseApp.initializeApp(this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());


        // The previous handler must be captured before crashHandler is installed; in the reverse
        // order CrashHandler would delegate to itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    class CrashHandler implements Thread.UncaughtExceptionHandler {
        final MainApplication application;

        CrashHandler(final MainApplication application) {
            this.application = application;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            throwable.printStackTrace();
            // Lets the earlier handler report the crash; System.exit(2) then ends the process if
            // that call returns.
            application.defaultExceptionHandler.uncaughtException(thread, throwable);
            System.exit(2);
        }
    }
}
