/*
 * Fades a header view as its scrolling container moves, using the vertical scroll offset of each
 * change event.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.DetailsActivity;

import app.ui.UiUtils;

public final class HeaderFadeListener implements View.OnScrollChangeListener {
    public final DetailsActivity activity;
    public final View headerView;

    public HeaderFadeListener(DetailsActivity detailsActivity, View view) {
        this.activity = detailsActivity;
        this.headerView = view;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        int i5 = DetailsActivity.FLAG_NONE;
        DetailsActivity detailsActivity = this.activity;
        detailsActivity.getClass();
        // Fades the header down to 20% opacity over the first 220dp of scrolling
        this.headerView.setAlpha(1.0f - (Math.min(1.0f, (float) i2 / UiUtils.dp(detailsActivity, 220)) * 0.8f));
    }
}
