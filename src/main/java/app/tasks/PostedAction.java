package app.tasks;

import android.view.View;

/** Small posted actions; kind picks the action. Kind 25: hides a faded-out view and restores its alpha. */
public final class PostedAction implements Runnable {
    public final Object target;
    public final int kind;

    public PostedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25: {
                View view = (View) target;
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                break;
            }
            case 27: {
                // Retries a failed first page of comments: the target is its CommentsLoadCallback.
                ((Runnable) target).run();
                break;
            }
        }
    }
}
