/*
 * Click handler for CommentsActivity views, with the action fixed by the kind given at
 * construction. Kind 0 closes the activity, 1 and 2 turn the only-unread filter off and on, 3
 * submits a comment with both flags false, and any other value clears the reply target by passing
 * null.
 */
package app.callbacks;

import android.view.View;

import com.braravio.app.ui.CommentsActivity;

public final class CommentsActionListener implements View.OnClickListener {

    /**
     * Any value outside 0 to 3 takes the default branch, so an unrecognised kind clears the reply
     * target.
     */
    public final int kind;
    public final CommentsActivity host;

    public CommentsActionListener(CommentsActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        CommentsActivity host = this.host;
        switch (kind) {
            case 0: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                host.finish();
                break;
            }
            case 1: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                host.setOnlyUnread(false);
                break;
            }
            case 2: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                host.setOnlyUnread(true);
                break;
            }
            case 3: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                host.submitComment(false, false);
                break;
            }
            default: {
                String[] reasonKeys = CommentsActivity.SPAM_REASON_KEYS;
                host.setReplyTarget(null);
            }
        }
    }
}
