package app.core;

import android.app.Activity;

/** The screen a posted action (DispatchTask kind 20) runs on. */
public final class ActivityRef {
    public final Activity activity;

    public ActivityRef(Activity activity) {
        this.activity = activity;
    }
}
