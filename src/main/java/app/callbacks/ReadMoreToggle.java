/*
 * Applies the synopsis's expanded or collapsed state, taken from the activity's finished flag, to
 * the text, the extra view and the toggle label in one step.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.braravio.app.ui.DetailsActivity;

public final class ReadMoreToggle implements Runnable {
    public final DetailsActivity activity;
    public final TextView synopsisView;
    public final View moreView;
    public final boolean canExpand;
    public final TextView toggleLabel;

    public ReadMoreToggle(DetailsActivity detailsActivity, TextView textView, View view, boolean z, TextView textView2) {
        this.activity = detailsActivity;
        this.synopsisView = textView;
        this.moreView = view;
        this.canExpand = z;
        this.toggleLabel = textView2;
    }

    @Override
    public final void run() {
        DetailsActivity detailsActivity = this.activity;
        // Expanded removes the line limit and collapsed keeps 3 lines; moreView shows (0) only
        // when expanded and canExpand, otherwise it is gone (8), and the label names the opposite
        // action.
        this.synopsisView.setMaxLines(detailsActivity.finished ? Integer.MAX_VALUE : 3);
        this.moreView.setVisibility(detailsActivity.finished && this.canExpand ? 0 : 8);
        this.toggleLabel.setText(detailsActivity.finished ? "Ler menos" : "Ler mais");
    }
}
