/*
 * Handles a rewarded ad that is requested at show time. A failed load reports 2. A successful load
 * is shown at once with an AdDismissCallback and a shared earned flag, the same way
 * InterstitialShowTask shows a preloaded ad.
 */
package app.support;

import app.callbacks.BaseActivity;
import app.dispatch.CallbackAdapter;
import app.dispatch.StatusReporter;

import com.google.android.gms.internal.ads.xc;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardedShowOnLoadCallback extends O2.b_2 {
    public final AtomicBoolean cancelled;
    public final BaseActivity activity;
    public final AtomicBoolean loaded;
    public final StatusReporter callback;

    public RewardedShowOnLoadCallback(
            AtomicBoolean cancelled,
            BaseActivity activity,
            AtomicBoolean loaded,
            StatusReporter callback) {
        this.cancelled = cancelled;
        this.activity = activity;
        this.loaded = loaded;
        this.callback = callback;
    }

    @Override
    public final void b(C2.j error) {
        callback.report(2);
    }

    @Override
    public final void d(Object premiado) {
        xc loadedAd = (xc) premiado;
        // If the request was cancelled or the activity closed while the ad loaded, the ad is
        // dropped unseen. Nothing is reported, loaded is not set, and the ad is not stored in
        // AdManager.rewardedAd.
        if (cancelled.get()
                || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        loaded.set(true);
        StatusReporter callback = this.callback;
        boolean[] earned = new boolean[]{false};
        loadedAd.c.v =
                new AdDismissCallback(callback, earned, activity);
        loadedAd.b(
                activity,
                new CallbackAdapter(earned, 27));
    }
}
