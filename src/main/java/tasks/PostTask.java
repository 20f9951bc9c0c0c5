package tasks;

import android.view.View;
import android.view.ViewGroup;

import app.callbacks.BaseActivity;
import app.support.AdManager;

/** Kind 6: the banner, asked before the screen had its width, is asked again once the content is laid out. */
public final class PostTask implements Runnable {
    public final BaseActivity activity;
    public final View content;
    public final ViewGroup adView;
    public final int kind;

    public PostTask(BaseActivity activity, View content, ViewGroup adView, int kind) {
        this.activity = activity;
        this.content = content;
        this.adView = adView;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Still without a width (never laid out), nothing is retried, so the check cannot loop.
        if (!activity.isFinishing() && !activity.isDestroyed() && content.getWidth() > 0) {
            AdManager.showBanner(activity, adView);
        }
    }
}
