/*
 * Deferred action on one TextView. Actions 0 and 1 both hide it with View.GONE, and any other
 * value requests focus for it instead.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.braravio.app.ui.PlayerActivity;

public final class ViewActionRunnable implements Runnable {

    public final int action;
    public final TextView view;

    public ViewActionRunnable(TextView view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        TextView view = this.view;
        switch (action) {
            case 0: {
                view.setVisibility(View.GONE);
                break;
            }

            case 1: {
                view.setVisibility(View.GONE);
                break;
            }

            default: {
                view.requestFocus();
            }
        }
    }
}
