/*
 * Application subclass that builds the app-wide objects once per process and exposes them through
 * the static instance field, which other screens read as MovixApp.instance.container. onCreate
 * installs a crash handler first. It then creates the SessionManager and an ApiHelper over it,
 * starts a named background thread and registers a lifecycle tracker. openStartScreen relaunches
 * StartActivity from any other screen, throttled by lastStartTime.
 */
package com.braravio.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.work.Configuration;

import app.api.ApiHelper;
import app.base.ContextTask;
import app.lifecycle.LifecycleTracker;
import session.SessionManager;
import app.support.CrashReporter;

import com.braravio.app.ui.StartActivity;
import com.braravio.app.ui.UpdateActivity;

public class MovixApp extends Application implements Configuration.Provider {
    /**
     * Set in onCreate before any activity runs; until then it holds the static default, null.
     */
    public static MovixApp instance;
    public SessionManager container;
    public ApiHelper appServices;
    public Activity currentActivity;
    public boolean inBackground;
    public long lastStartTime;

    // Sends the user back to the start screen, at most once every 30 seconds
    public final void openStartScreen(Activity activity) {
        // Cleared even when one of the checks below skips the launch.
        this.inBackground = false;
        if (activity instanceof StartActivity || activity instanceof UpdateActivity) {
            return;
        }
        // elapsedRealtime counts from boot and ignores wall-clock changes, and 0 in lastStartTime
        // means no launch yet. Example: last launch at 100000 ms and now 125000 gives 25000 <
        // 30000, so it is skipped; at 131000 it launches.
        long l = SystemClock.elapsedRealtime();
        if (this.lastStartTime != 0L && l - this.lastStartTime < 30000L) {
            return;
        }
        this.lastStartTime = l;
        activity.startActivity(new Intent(activity, StartActivity.class).addFlags(268468224));
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Context context = this.getApplicationContext();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before the rest of setup so failures there reach CrashReporter, which is given
        // the previous default handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context, uncaughtExceptionHandler));
        instance = this;
        SessionManager sessionManager = new SessionManager(this);
        this.container = sessionManager;
        this.appServices = new ApiHelper(sessionManager, 11);
        Context context2 = this.getApplicationContext();
        new Thread(new ContextTask(context2, 3), "relatorio-falhas").start();
        this.registerActivityLifecycleCallbacks(new LifecycleTracker(this, 1));
    }

    // WorkManager initialises on demand from this configuration (no library manifest is merged).
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
