/*
 * Dialog button handler for one Comment in CommentsActivity that starts a background task through
 * AsyncRunner and leaves the result to a callback bound to the host. Kind 0 runs a CommentLikeTask
 * with an ActionDispatcher that carries the comment, and every other kind runs an IndexedTask.
 */
package app.callbacks;

import android.content.DialogInterface;

import app.core.ActionDispatcher;
import app.support.AsyncRunner;
import app.api.ApiHelper;
import app.tasks.IndexedTask;

import com.braravio.app.ui.CommentsActivity;

public final class CommentsDialogListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final CommentsActivity host;
    public final Comment comment;

    public CommentsDialogListener(CommentsActivity host, Comment comment, int kind) {
        this.kind = kind;
        this.host = host;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Comment comment = this.comment;
        CommentsActivity host = this.host;
        switch (kind) {
            case 0: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                AsyncRunner.runAsync(new CommentLikeTask(comment, 0), new ActionDispatcher(host, 17, comment));
                return;
            }
            default: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                // The dialog's which argument is passed on, so the task gets the index of the
                // tapped item; kind 0 ignores it.
                AsyncRunner.runAsync(new IndexedTask(comment, which, 4), new ApiHelper(host, 13));
            }
        }
    }
}
