package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.braravio.app.MovixApp;

/**
 * Kind 1 (the only one): keeps MovixApp.currentActivity and MovixApp.inBackground. When the last
 * started activity stops the app is in the background; the next resumed activity then goes back
 * through the start screen (MovixApp.openStartScreen).
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final MovixApp app;
    public final int kind;
    public int started;

    public LifecycleTracker(MovixApp app, int kind) {
        this.app = app;
        this.kind = kind;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        app.currentActivity = activity;
        if (app.inBackground) {
            app.openStartScreen(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started = Math.max(0, started - 1);
        // A rotation stops and restarts the same screen: that is not going to the background.
        if (started == 0 && !activity.isChangingConfigurations()) {
            app.inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (app.currentActivity == activity) {
            app.currentActivity = null;
        }
    }
}
