/*
 * Runs onDone and then refills the ad slots through AdManager.loadAds. a() and c() do exactly the
 * same thing, so which one fires does not change what follows.
 */
package app.support;

import android.app.Activity;

public final class AdRunAfterCallback extends C2.s_2 {
    public final Runnable onDone;
    public final Activity activity;

    public AdRunAfterCallback(Runnable onDone, Activity activity) {
        this.onDone = onDone;
        this.activity = activity;
    }

    @Override
    public final void a() {
        onDone.run();
        AdManager.loadAds(activity.getApplicationContext());
    }

    @Override
    public final void c() {
        onDone.run();
        AdManager.loadAds(activity.getApplicationContext());
    }
}
