/*
 * Shows the rewarded ad held in AdManager.rewardedAd, or, when none is ready, loads one for
 * adUnitId and shows it through RewardedShowOnLoadCallback. Results reach the StatusReporter: 2
 * when the request was cancelled or the activity is gone, and the codes from AdDismissCallback
 * after a shown ad.
 */
package app.support;

import app.callbacks.BaseActivity;
import app.dispatch.CallbackAdapter;
import app.dispatch.StatusReporter;

import com.google.android.gms.internal.ads.xc;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InterstitialShowTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final BaseActivity activity;
    public final StatusReporter callback;
    public final AtomicBoolean loaded;
    public final String adUnitId;

    public InterstitialShowTask(
            AtomicBoolean cancelled,
            BaseActivity activity,
            StatusReporter callback,
            AtomicBoolean loaded,
            String adUnitId) {
        this.cancelled = cancelled;
        this.activity = activity;
        this.callback = callback;
        this.loaded = loaded;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        if (cancelled.get()
                || activity.isFinishing()
                || activity.isDestroyed()) {
            callback.report(2);
            return;
        }
        xc premiado = AdManager.rewardedAd;
        if (premiado != null) {
            // The slot is cleared before showing so the same ad is not handed out again. The
            // loadAds call in AdDismissCallback refills it.
            AdManager.rewardedAd = null;
            loaded.set(true);
            // This one-element array is shared by CallbackAdapter and AdDismissCallback, which
            // reports 1 or 3 depending on its value.
            boolean[] earned = new boolean[] {false};
            premiado.c.v =
                    new AdDismissCallback(callback, earned, activity);
            premiado.b(
                    activity,
                    new CallbackAdapter(earned, 27));
        } else {
            xc.a(
                    activity,
                    adUnitId,
                    new C2.e_2(new O1.j(3)),
                    new RewardedShowOnLoadCallback(cancelled, activity, loaded, callback));
        }
    }
}
