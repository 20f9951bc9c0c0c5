/*
 * Adapts a Runnable to a click listener, running the action once on every click whatever view was
 * clicked.
 */
package app.callbacks;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {

    public final int kind;
    public final Runnable action;

    public RunnableClickListener(Runnable action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        Runnable action = this.action;
        action.run();
    }
}
