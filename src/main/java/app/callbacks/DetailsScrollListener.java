/*
 * Forwards every scroll change in the observed view tree to DetailsActivity.loadMoreIfNeeded,
 * which does the actual check, so that method must cope with frequent calls.
 */
package app.callbacks;

import android.view.ViewTreeObserver;

import com.braravio.app.ui.DetailsActivity;

public final class DetailsScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final DetailsActivity activity;

    public DetailsScrollListener(DetailsActivity detailsActivity) {
        this.activity = detailsActivity;
    }

    @Override
    public final void onScrollChanged() {
        int i = DetailsActivity.FLAG_NONE;
        this.activity.loadMoreIfNeeded();
    }
}
