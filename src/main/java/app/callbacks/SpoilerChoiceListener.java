/*
 * Answers the spoiler question dialog by submitting the pending comment again through the activity
 * held by the host callback.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class SpoilerChoiceListener implements DialogInterface.OnClickListener {
        public final CommentPostCallback host;
        public final int mode;

        public SpoilerChoiceListener(CommentPostCallback nc, int i) {
            this.mode = i;
            this.host = nc;
        }

        @Override public void onClick(DialogInterface dialog, int which) {
            // Mode 0 passes true as the first argument and any other mode passes false; the second
            // argument is always true.
            if (mode == 0) {
                host.activity.submitComment(true, true);
            } else {
                host.activity.submitComment(false, true);
            }
        }

    }
