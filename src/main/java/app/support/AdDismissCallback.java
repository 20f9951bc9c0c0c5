/*
 * Reports the outcome of a shown ad to a StatusReporter and then calls AdManager.loadAds so the
 * emptied ad slot is filled again. a() reports 1 when rewarded[0] was set and 3 otherwise, while
 * c() always reports 2.
 */
package app.support;

import app.callbacks.BaseActivity;
import app.dispatch.StatusReporter;

public final class AdDismissCallback extends C2.s_2 {
    public final StatusReporter callback;
    public final boolean[] rewarded;
    public final BaseActivity activity;

    public AdDismissCallback(StatusReporter callback, boolean[] rewarded, BaseActivity activity) {
        this.callback = callback;
        this.rewarded = rewarded;
        this.activity = activity;
    }

    @Override
    public final void a() {
        int mode = rewarded[0] ? 1 : 3;
        callback.report(mode);
        AdManager.loadAds(activity.getApplicationContext());
    }

    @Override
    public final void c() {
        callback.report(2);
        AdManager.loadAds(activity.getApplicationContext());
    }
}
