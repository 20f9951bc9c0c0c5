/*
 * Shows or hides the "more" control under a text view, depending on whether its text is cut off,
 * once the view has a layout to inspect.
 */
package app.callbacks;

import android.text.Layout;
import android.widget.TextView;

import com.braravio.app.ui.DetailsActivity;

public final class EllipsisCheckRunnable implements Runnable {
    public final DetailsActivity activity;
    public final TextView textView;
    public final TextView moreButton;
    public final boolean expandable;

    public EllipsisCheckRunnable(DetailsActivity detailsActivity, TextView textView, TextView textView2, boolean z) {
        this.activity = detailsActivity;
        this.textView = textView;
        this.moreButton = textView2;
        this.expandable = z;
    }

    @Override
    public final void run() {
        int i = DetailsActivity.FLAG_NONE;
        DetailsActivity detailsActivity = this.activity;
        Layout layout = this.textView.getLayout();
        // getLayout is null until the TextView has been laid out, so a run before layout treats
        // the text as not cut off.
        boolean ellipsized = false;
        // The text is cut off when its last line is ellipsized
        if (layout != null && layout.getLineCount() > 0) {
            ellipsized = layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
        }
        // 8 is View.GONE and 0 View.VISIBLE: the control is hidden only when finished is false,
        // the text is not ellipsized and the content is not expandable; finished false with an
        // ellipsized last line leaves it visible.
        this.moreButton.setVisibility(!detailsActivity.finished && !ellipsized && !this.expandable ? 8 : 0);
    }
}
