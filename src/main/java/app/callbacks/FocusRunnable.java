package app.callbacks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braravio.app.ui.HomeActivity;

/**
 * Focus request posted on a RecyclerView. Mode 0 focuses one child; other modes prefer the first
 * view when it is visible, otherwise the second.
 */
public final class FocusRunnable implements Runnable {
    public final int mode;
    public final RecyclerView view;

    public FocusRunnable(RecyclerView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                View findViewById = view.findViewById(2131361904);
                if (findViewById != null) {
                    findViewById.requestFocus();
                    return;
                }
                return;
            default:
                int i = HomeActivity.NAV_ID;
                View findViewById2 = view.findViewById(2131362170);
                // Falls back when the first view is missing or not VISIBLE.
                if (findViewById2 == null || findViewById2.getVisibility() != 0) {
                    findViewById2 = view.findViewById(2131362167);
                }
                if (findViewById2 != null) {
                    findViewById2.requestFocus();
                    return;
                }
                return;
        }
    }
}
